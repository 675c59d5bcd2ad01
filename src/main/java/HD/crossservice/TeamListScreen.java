/*
 * Shows the cross-server team list and drives its server exchanges. On creation, the inner Reply
 * asks the server for the player's own team. A successful answer fills the right-hand info panel
 * and then requests a window of ranked teams around that rank. The answer to that request becomes
 * pages of three TeamComponent rows on the left. Reply counts requests still waiting for an
 * answer; while any are outstanding, a lock overlay is painted and pointer input is dropped.
 * Buttons on the rows and in the info panel start a challenge, disband the team, or switch to
 * another module.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.RoleComponent;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class TeamListScreen extends engineModule.Module {
	/**
	 * Fields initialize in declaration order, so plate exists before Reply registers itself and
	 * can receive data that it writes into plate.
	 */
	private Plate plate = new Plate();
	private Reply reply = new Reply();
	/**
	 * Overlay painted while Reply still waits for a server answer.
	 */
	private Later lock = new Later();
	
	/**
	 * Only the own-team query is sent here; the team list follows from its answer in readData.
	 */
	public TeamListScreen() {
		reply.checkMyTeam();
	}
	
	public void reset() {
		plate.context.reset();
	}
	
	public void refresh() {
		reply.checkMyTeam();
	}
	
	/**
	 * Unregisters the network handler by the same key Reply returned when it was added, so no more
	 * answers reach this dismissed screen.
	 */
	public void end() {
		GameManage.net.removeReply(reply.getKey());
	}

	/**
	 * The plate is centred every frame, so a change in canvas size takes effect on the next paint.
	 */
	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
		if (!reply.finish) {
			lock.paint(g);
		}
	}

	/**
	 * This guard and the two below it drop all touches until every pending request is answered,
	 * matching the lock drawn in paint.
	 */
	public void pointerPressed(int x, int y) {
		if (!reply.finish) {
			return;
		}
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!reply.finish) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (!reply.finish) {
			return;
		}
		plate.pointerDragged(x, y);
	}
	
	/**
	 * 800x480 framed panel whose close listener removes the whole screen module.
	 */
	private class Plate extends InfoPlate {
		private Context context = new Context();
		
		public Plate() {
			super(800, 480);
			setContext(context);
			setOnCloseListener(new EventConnect() {
				public void action() {
					GameManage.remove(TeamListScreen.this);
				}
			});
			Image title = getImage("title_server_battle.png", 5);
			// Scales the title to 75% with integer maths; for example, a 200x40 image becomes
			// 150x30.
			title = Image.createImage(title, title.getWidth()*75/100, title.getHeight()*75/100);
			setTitle(new ImageObject(title));
		}
	}
	
	/**
	 * Splits the 784-wide content area into a 520-wide list pinned top-left and a 256-wide info
	 * panel pinned bottom-right, leaving an 8-pixel gap (520 + 256 = 776).
	 */
	private class Context extends JObject {
		private TeamListArea teamListArea;
		private InfoArea infoArea;
		
		public Context() {
			initialization(x, y, 784, 384, anchor);
			teamListArea = new TeamListArea();
			infoArea = new InfoArea();
		}
		
		public void reset() {
			teamListArea.reset();
			infoArea.reset();
		}
		
		public void paint(Graphics g) {
			teamListArea.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			teamListArea.paint(g);
			
			infoArea.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
			infoArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}
	
	/**
	 * Holds every TeamComponent in all and only the current page in render; page is zero-based.
	 */
	private class TeamListArea extends JObject {
		private int page;
		private final byte PAGE_LIMIT = 3;
		private Vector all;
		private Vector render;
		private JButton upBtn;
		private JButton downBtn;
		private CString tip;
		
		public TeamListArea() {
			initialization(x, y, 520, 384, anchor);
			all = new Vector();
			render = new Vector();
			upBtn = new Up();
			downBtn = new Down();
			tip = new CString(Config.FONT_16, "暂无可挑战的队伍");
			tip.setInsideColor(0xc0c0c0);
		}
		
		public void reset() {
			all.removeAllElements();
			render.removeAllElements();
			page = 0;
		}
		
		/**
		 * Appends to all without clearing it, so callers reset first, as readData does, or rows
		 * would be duplicated.
		 */
		public void init(Vector teams) {
			for (int i=0;i<teams.size();i++) {
				ServerTeamData team = (ServerTeamData)teams.elementAt(i);
				TeamComponent component = new TeamComponent();
				component.init(team);
				all.add(component);
			}
			refresh();
		}
		
		/**
		 * With no teams, only the centred tip is drawn and the arrow buttons are hidden.
		 */
		public void paint(Graphics g) {
			if (all.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				tip.paint(g);
				return;
			}
			for (int i=0;i<render.size();i++) {
				TeamComponent component = (TeamComponent)render.elementAt(i);
				component.position(getLeft(), getTop() + 112*i, Graphics.LEFT|Graphics.TOP);
				component.paint(g);
			}
			
			upBtn.position(getMiddleX() - 16, getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			upBtn.paint(g);
			downBtn.position(getMiddleX() + 16, getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			downBtn.paint(g);
			// Rebuilds render when a later page exists but the current one shows fewer than three
			// rows, so a part-filled page is refilled from all.
			if ((page+1)*PAGE_LIMIT < all.size() && render.size() < PAGE_LIMIT) {
				refresh();
			}
		}

		/**
		 * A press on an arrow is not passed to the rows; otherwise every visible row gets the
		 * press and checks the hit itself.
		 */
		public void pointerPressed(int x, int y) {
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			}else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			}else {
				for (int i=0;i<render.size();i++) {
					((TeamComponent)render.elementAt(i)).pointerPressed(x, y);
				}
			}
		}

		/**
		 * An action fires only when the same button was pressed and the release is still over it;
		 * both push flags are then cleared either way.
		 */
		public void pointerReleased(int x, int y) {
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			}else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			}else {
				for (int i=0;i<render.size();i++) {
					((TeamComponent)render.elementAt(i)).pointerReleased(x, y);
				}
			}
			upBtn.push(false);
			downBtn.push(false);
		}
		
		/**
		 * Copies the slice for the current page; when page*3 is past the end, render stays empty.
		 */
		private void refresh() {
			render.removeAllElements();
			if (page*PAGE_LIMIT < all.size()) {
				// Page end is capped by the remaining count; with 7 teams, page 2 covers indices 6
				// to 6 because min(3, 7-6) is 1.
				int end = page*PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT;i<end;i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}
		
		/**
		 * Does nothing on page 0; otherwise steps back and refills render with a full page.
		 */
		public void pageUp() {
			if (page > 0) {
				page--;
				render.removeAllElements();
				int end = page*PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT;i<end;i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}
		
		/**
		 * Advances only if at least one team lies beyond the current page; with 6 teams and page
		 * 1, 2*3 < 6 is false, so nothing happens.
		 */
		public void pageDown() {
			if ((page+1)*PAGE_LIMIT < all.size()) {
				render.removeAllElements();
				page++;
				int end = page*PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT;i<end;i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}
		
		/**
		 * Both arrow buttons copy the same image into a shaded canvas; they differ only in the
		 * transform argument passed to drawImage (2 here, 8 in Down).
		 */
		private class Up extends JButton {
			private ImageObject img;
			
			public Up() {
				try {
					Image img = getImage("arrowbtn.png", 5);
					Image gray = GameManage.shadeImage(img.getWidth(), img.getHeight());
					GameCanvas.flipConnect.drawImage(gray.getGraphics(), img, 0, 0, 2);
					this.img = new ImageObject(gray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				// While pressed, the arrow is drawn 2 pixels higher; Down moves it 2 pixels lower
				// instead.
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, Graphics.LEFT|Graphics.TOP);
				}else {
					img.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				}
				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageUp();
			}
		}
		
		private class Down extends JButton {
			private ImageObject img;
			
			public Down() {
				try {
					Image img = getImage("arrowbtn.png", 5);
					Image gray = GameManage.shadeImage(img.getWidth(), img.getHeight());
					GameCanvas.flipConnect.drawImage(gray.getGraphics(), img, 0, 0, 8);
					this.img = new ImageObject(gray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, Graphics.LEFT|Graphics.TOP);
				}else {
					img.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				}
				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageDown();
			}
		}
	}
	
	/**
	 * Right-hand panel: the player's own team details above, and the rank and join/disband buttons
	 * below.
	 */
	private class InfoArea extends JObject {
		private ImageObject bg;
		private TeamInfoArea info;
		private BtnArea btnArea;
		
		public InfoArea() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 256, 384).getImage();
			bg = new ImageObject(img);
			
			info = new TeamInfoArea();
			btnArea = new BtnArea();
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void reset() {
			info.reset();
			// Shows the join button again, as when no own team has been received.
			btnArea.sport(false);
		}
		
		/**
		 * Called once the server returns the player's own team; the action button then becomes the
		 * disband button.
		 */
		public void setData(ServerTeamData data) {
			info.setData(data);
			btnArea.sport(true);
		}
		
		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			bg.paint(g);
			
			info.position(bg.getMiddleX(), bg.getTop() + 8, Graphics.HCENTER|Graphics.TOP);
			info.paint(g);
			
			btnArea.position(bg.getMiddleX(), bg.getBottom() - 8, Graphics.HCENTER|Graphics.BOTTOM);
			btnArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			info.pointerPressed(x, y);
			btnArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
		}
		
		private class BtnArea extends JObject {
			private RankBtn rankBtn;
			private JButton sportBtn;
			
			public BtnArea() {
				rankBtn = new RankBtn();
				sportBtn = new JoinBtn();
				initialization(x, y, 240, 72, anchor);
			}
			
			/**
			 * Swaps in a new button instance, so any pressed state on the old button is discarded.
			 */
			public void sport(boolean flag) {
				sportBtn = flag ? new QuitBtn() : new JoinBtn();
			}
			
			public void paint(Graphics g) {
				sportBtn.position(getMiddleX(), getMiddleY() + 2, Graphics.VCENTER|Graphics.RIGHT);
				sportBtn.paint(g);
				
				rankBtn.position(getMiddleX(), getMiddleY() + 2, Graphics.VCENTER|Graphics.LEFT);
				rankBtn.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (rankBtn.collideWish(x, y)) {
					rankBtn.push(true);
				}else if (sportBtn.collideWish(x, y)) {
					sportBtn.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				if (rankBtn.ispush() && rankBtn.collideWish(x, y)) {
					rankBtn.action();
				}else if (sportBtn.ispush() && sportBtn.collideWish(x, y)) {
					sportBtn.action();
				}
				rankBtn.push(false);
				sportBtn.push(false);
			}
			
			private class RankBtn extends LagerGlassButton {
				public Image getWordImage() {
					return ImageReader.getImage("function_icon_play.png", 5);
				}
				
				/**
				 * Opens BattleListScreen for the player's own team, which needs data received from
				 * the server.
				 */
				public void action() {
					if (info.getData() != null) {
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new BattleListScreen(info.getData()));
					}else {
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
			}
			
			private class JoinBtn extends LagerGlassButton {
				public Image getWordImage() {
					return ImageReader.getImage("function_icon_match.png", 5);
				}
				
				/**
				 * Opens team editing only when the player has no registered team yet.
				 */
				public void action() {
					if (info.getData() == null) {
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new EditTeamScreen());
					}else {
						MessageBox.getInstance().sendMessage("您已有队伍参赛");
					}
				}
			}
			
			private class QuitBtn extends LagerGlassButton {
				public Image getWordImage() {
					return ImageReader.getImage("function_icon_disband.png", 5);
				}
				
				/**
				 * Asks for confirmation first; the disband request is sent only from confirm.
				 */
				public void action() {
					if (info.getData() != null) {
						GameManage.loadModule(new QuitRequestScreen());
					}else {
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
				
				private class QuitRequestScreen extends RequestScreen {
					
					public QuitRequestScreen() {
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER|Graphics.VCENTER);
					}
					
					/**
					 * The dialog closes before the request is sent; the answer arrives in
					 * Reply.readData with part 3.
					 */
					protected void confirm() {
						GameManage.remove(this);
						reply.quit();
					}
					
					protected void cancel() {
						GameManage.remove(this);
					}
					
					protected String getContext() {
						return "是否解散你的队伍？";
					}
				}
			}
		}
	}

	/**
	 * One 520x112 row showing rank, server and team name over five member slots, with detail and
	 * challenge buttons.
	 */
	private class TeamComponent extends Component {
		private ServerTeamData data;
		private TipWord[] title;
		private Vector member;
		private ImageObject line;
		private DetailedBtn detailedBtn;
		private BattleBtn battleBtn;
	
		public TeamComponent() {
			initialization(x, y, 520, 112, anchor);
			member = new Vector();
			line = new ImageObject(getImage("line2.png", 5));
			detailedBtn = new DetailedBtn();
			battleBtn = new BattleBtn();
		}
		
		public void init(ServerTeamData data) {
			this.data = data;
			Vector mercs = data.getMercenary();
			// Always builds exactly five slots: missing mercenaries become null slots, and entries
			// beyond the fifth are ignored.
			for (int i=0;i<5;i++) {
				if (i < mercs.size()) {
					addMember((Mercenary)mercs.elementAt(i));
				}else {
					addMember(null);
				}
			}
			// Index 0 holds the team name, so it is placed furthest right when drawn.
			title = new TipWord[3];
			CString value = new CString(Config.FONT_16, String.valueOf(data.getRank()));
			value.setInsideColor(0xffffff);
			title[2] = new TipWord("排名：", value);
			value = new CString(Config.FONT_16, data.getServerName());
			value.setInsideColor(0xffffff);
			title[1] = new TipWord("区服：", value);
			value = new CString(Config.FONT_16, data.getTeamName());
			value.setInsideColor(0xffffff);
			title[0] = new TipWord("战队：", value);
		}
		
		private void addMember(Mercenary merc) {
			RoleComponent comp = new RoleComponent(merc);
			member.add(comp);
		}
		
		public void paint(Graphics g) {
			line.position(getRight(), getTop() + 24, Graphics.RIGHT|Graphics.BOTTOM);
			line.paint(g);
			
			if (title != null) {
				for (int i=0;i<title.length;i++) {
					// Labels step left by 128 from right minus 184, so with a right edge at 520
					// they start at x = 336, 208 and 80.
					title[i].position(line.getRight() - 184 - i*128, line.getTop() + 2, Graphics.LEFT|Graphics.BOTTOM);
					title[i].paint(g);
				}
			}
			
			battleBtn.position(getLeft(), getBottom() - 2, Graphics.LEFT|Graphics.BOTTOM);
			battleBtn.paint(g);
			
			detailedBtn.position(getLeft(), battleBtn.getTop(), Graphics.LEFT|Graphics.BOTTOM);
			detailedBtn.paint(g);
			
			for (int i=0;i<member.size();i++) {
				RoleComponent comp = (RoleComponent)member.elementAt(i);
				// Slots start 80 pixels in, leaving room for the two stacked buttons, and are 72
				// pixels apart.
				comp.position(getLeft() + 80 + i*72, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
				comp.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (detailedBtn.collideWish(x, y)) {
				detailedBtn.push(true);
			}else if (battleBtn.collideWish(x, y)) {
				battleBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if (detailedBtn.ispush() && detailedBtn.collideWish(x, y)) {
				detailedBtn.action();
			}else if (battleBtn.ispush() && battleBtn.collideWish(x, y)) {
				battleBtn.action();
			}
			detailedBtn.push(false);
			battleBtn.push(false);
		}
		
		private class DetailedBtn extends BtnMatrix {
			
			public DetailedBtn() {
				super(72, 40, 0.85f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				GameManage.remove(TeamListScreen.this);
				GameManage.loadModule(new BattleListScreen(data));
			}
		}
		
		private class BattleBtn extends BtnMatrix {
			
			public BattleBtn() {
				super(72, 40, 0.85f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_battle.png", 7);
			}

			/**
			 * Sends a challenge for this row's team; the result comes back as part 4.
			 */
			public void action() {
				reply.battle(data.getTeamId());
			}
		}
		
	}
	
	/**
	 * Network handler for this screen. Every request sends under ORDER, with a leading sub-command
	 * byte that readData switches on for the answer.
	 */
	private class Reply implements NetReply {
		/**
		 * Number of requests still waiting for an answer; finish is true only once it drops to
		 * zero or below.
		 */
		private byte event;
		private boolean finish;
		private final byte ORDER = -70;
		
		public Reply() {
			GameManage.net.addReply(this);
		}

		public String getKey() {
			return String.valueOf(186);
		}
		
		/**
		 * Called after each send, so the lock stays up until the matching answer arrives.
		 */
		private void up() {
			finish = false;
			event++;
		}
		
		public void checkTeamList(int fromIndex, int toIndex) {
			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(6);
				// Negative start indices are clamped to zero; the end index is passed through
				// unchanged.
				gdos.writeInt(Math.max(0, fromIndex));
				gdos.writeInt(toIndex);
				stream.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void checkMyTeam() {
			try {
				GameManage.net.sendData(ORDER, (byte) 9);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void battle(String teamId) {
			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(4);
				gdos.writeUTF(teamId);
				stream.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void quit() {
			try {
				GameManage.net.sendData(ORDER, (byte) 3);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * The first byte selects the answer type: 3 disband, 4 challenge, 6 team list, 9 own team.
		 */
		public void readData(ByteArrayInputStream dataInput) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(dataInput);
				byte part = gdis.readByte();
				switch (part) {
				case 3:
					byte code = gdis.readByte();
					if (code == 0) {
						// Resolves to the outer screen's reset, which clears the list and restores
						// the join button after a successful disband.
						reset();
						MessageBox.getInstance().sendMessage("解散队伍成功！");
					}else {
						MessageBox.getInstance().sendMessage("解散队伍失败！");
					}
					break;
				case 4:
					code = gdis.readByte();
					switch (code) {
					case 0:
						Config.battleBack = TeamListScreen.this.getClass().getName();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("你尚未组建队伍");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("挑战队伍未找到");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("无法挑战自己的队伍");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("你正忙，不可发起挑战");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("你正在组队中，不可发起挑战");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					}
					break;
				// The server sends a count followed by that many team records; the old list is
				// dropped and page 0 is shown.
				case 6:
					int size = gdis.readInt();
					Vector teams = new Vector();
					for (int i=0;i<size;i++) {
						ServerTeamData team = new ServerTeamData(gdis);
						teams.addElement(team);
					}
					plate.context.teamListArea.reset();
					plate.context.teamListArea.init(teams);
					break;
				case 9:
					code = gdis.readByte();
					if (code == 0){
						ServerTeamData team = new ServerTeamData(gdis);
						plate.context.infoArea.setData(team);
						// Requests the window from rank - 20 to rank + 9; for rank 5 this becomes
						// 0 to 14 after clamping. Its up() runs before the decrement below, so the
						// lock stays: the counter goes 1, then 2, then 1, and reaches 0 only when
						// the list arrives.
						checkTeamList(team.getRank() - 20, team.getRank() + 9);
					}
					break;
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even if parsing threw, so a bad answer still counts as received.
			if (--event <= 0) {
				finish = true;
			}
			// Called after every answer, whatever its type or outcome.
			Config.UnlockScreen();
		}
		
		
	}
}
