/*
 * Shows a team's cross-server battle records a page at a time and lets the player ask to watch
 * one. The constructor stores the team and calls init, which builds the Plate panel and requests
 * the first page. send registers a one-shot BattleListReply, locks the screen and writes the
 * request. The reply's readData parses the records, moves start and rebuilds the rows through
 * Context.init. The Up and Down buttons page by calling send with start moved by LIMIT, and each
 * row's watch button calls watch with that row's absolute index; readData unlocks the screen when
 * it finishes.
 */
package HD.crossservice;

import HD.BackScreen;
import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.RoleImage;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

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

public class BattleListScreen extends BackScreen {

	/**
	 * Records from the last reply that carried any; backRefresh and Context.init rebuild the rows
	 * from it. It stays null until such a reply arrives.
	 */
	protected Vector list;
	protected Plate plate;
	/**
	 * Index of the first record on the shown page, 0 at first; rows are numbered from it and
	 * Up/Down page from it. Only readData changes it.
	 */
	private int start;
	/**
	 * Start sent with the last list request. It becomes start once that reply brings records.
	 */
	private int pendingStart;
	/**
	 * Page step: send asks for startid and startid + LIMIT, e.g. 0 and 3 for the first page, and
	 * Up/Down move start by this much.
	 */
	private final byte LIMIT = 3;
	protected ServerTeamData data;

	/**
	 * data is set before init runs, because both the Plate title and send read it; with a null
	 * team no request goes out and the list shows its empty tip.
	 */
	public BattleListScreen(ServerTeamData team) {

		this.data = team;
		init();
	}

	@Override
	public void backRefresh() {
		// Rebuilds the rows from the records last received, without a new request.
		plate.context.init(list);

	}

	protected void init() {

		plate = new Plate();

		// start is still 0 here, so the first page is requested.
		send(start);
	}

	protected void send(int startid) {
		// Without a team there is no id to send, so nothing is requested and the screen is not
		// locked.
		if (data == null) {
		
			return;
		}
		// Recorded when the request goes out and taken as start only when the reply brings
		// records. BattleTeamListArea.init numbers rows from start.
		this.pendingStart = startid;
		// Registered before the request is written so the answer has a handler; its key 186 is the
		// same number as the command byte -70 read unsigned (256 - 70 = 186).
		GameManage.net.addReply(new BattleListReply());
		Config.lockScreen();
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			// Sub-command 8 asks for a page of this team's records; readData's case 8 parses the
			// answer.
			gdos.writeByte(8);
			gdos.writeUTF(data.getTeamId());
			gdos.writeInt(startid);
			// End of the requested range: for startid 3 this writes 3 and then 6.
			gdos.writeInt(startid + LIMIT);
			stream.send((byte) -70);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the handler is dropped and the screen unlocked here, since no reply will
			// arrive to do it.
			GameManage.net.removeReply(String.valueOf(186));
			Config.UnlockScreen();
		}
	}

	/**
	 * Asks to watch the record at absolute index id (start + row) with sub-command 7 and the team
	 * id; a reply of 7 with status 0 stores this screen in Config.battleBackModule, and other
	 * statuses show a message.
	 */
	protected void watch(int id) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte(7);
			gdos.writeUTF(data.getTeamId());
			gdos.writeInt(id);
			stream.send((byte) -70);
		} catch (Exception e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(186));
			Config.UnlockScreen();
		}
	}

	@Override
	public void paint(Graphics g) {
		// Re-centred on the canvas every frame, so the panel follows any change of canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * 800 by 480 panel holding the Context; closing it loads TeamListScreen and clears
	 * Config.battleBackModule, which a successful watch reply sets.
	 */
	protected class Plate extends InfoPlate {

		private Context context;

		public Plate() {
			super(800, 480);
			context = new Context();
			this.setContext(context);
			this.setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					GameManage.remove(BattleListScreen.this);
					GameManage.loadModule(new TeamListScreen());
					Config.battleBackModule=null;
				}
			});

			// The text title needs the team name, so without a team the panel gets none.
			if (data != null) {
				CString ctitle = new CString(Config.FONT_BLOD_ITALIC_28, " · " + data.getTeamName() + "的战斗记录");
				ctitle.setInsideColor(0xffffff);
				this.setTitle(ctitle);
			}
		}
	}

	/**
	 * 784 by 384 body: the 520-wide record list at its top left and the 256-wide team info at its
	 * bottom right, 776 px together. Every pointer event goes to both areas, and each does its own
	 * hit-testing.
	 */
	private class Context extends JObject {

		private BattleTeamListArea teamListArea;
		private InfoArea infoArea;

		public Context() {
			initialization(x, y, 784, 384, anchor);
			teamListArea = new BattleTeamListArea();
			infoArea = new InfoArea();
			if (data != null) {
				infoArea.setData(data);
			}
		}

		/**
		 * Called after each reply with records, and from backRefresh; also refreshes the info area
		 * from data.
		 */
		public void init(Vector v) {

			teamListArea.init(v);
			if (data != null) {
				infoArea.setData(data);
			}
		}

		@Override
		public void paint(Graphics g) {
			teamListArea.position(getLeft(), getTop(), 20);
			teamListArea.paint(g);
			infoArea.position(getRight(), getBottom(), 40);
			infoArea.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}

	}
	
	/**
	 * Shows the current page's rows stacked 112 px apart with Up and Down buttons beneath them, or
	 * a grey tip when there are no rows.
	 */
	private class BattleTeamListArea extends JObject {

		private int page;

		private Vector render;

		private JButton upBtn;
		private JButton downBtn;
		private CString tip;

		public BattleTeamListArea() {

			initialization(x, y, 520, 384, anchor);
			render = new Vector<BattleListScreen.BattleTeamComponent>();

			upBtn = new Up();
			downBtn = new Down();
			tip = new CString(Config.FONT_16, "暂无任何战斗记录");
			tip.setInsideColor(0xc0c0c0);
		}

		public void init(Vector vector) {

			// Old rows are cleared first so a new page replaces the previous one instead of being
			// appended.
			render.removeAllElements();

			for (int i = 0; i < vector.size(); i++) {
				BattleTeamInfoData data = (BattleTeamInfoData) vector.elementAt(i);

				// Rows carry absolute indexes: with start 3 they are 3, 4 and 5, and watch sends
				// these unchanged.
				BattleTeamComponent b = new BattleTeamComponent(data, start + i);

				render.add(b);
			}

		}

		@Override
		public void paint(Graphics g) {
			// With no rows the tip takes the place of both the rows and the paging buttons.
			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), 3);
				tip.paint(g);
				return;
			}

			for (int i = 0; i < render.size(); i++) {
				BattleTeamComponent b = (BattleTeamComponent) render.elementAt(i);
				// Three rows (LIMIT) fill 336 of the area's 384 px, leaving 48 px at the bottom
				// where the buttons are drawn.
				b.position(getLeft(), getTop() + i * 112, 20);
				b.paint(g);
			}

			// The two buttons sit 16 px either side of the middle, on the bottom edge.
			upBtn.position(getMiddleX() - 16, getBottom(), 40);
			upBtn.paint(g);
			downBtn.position(getMiddleX() + 16, getBottom(), 36);
			downBtn.paint(g);

		}

		@Override
		public void pointerPressed(int x, int y) {

			// Buttons are tested first; rows receive the press only when neither button was hit.
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			} else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent comp = (BattleTeamComponent) render.elementAt(i);
					comp.pointerPressed(x, y);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only when the same button was pressed and the release is still on
			// it; both flags are cleared afterwards in every case, so a press never carries into
			// the next touch.
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent comp = (BattleTeamComponent) render.elementAt(i);
					comp.pointerReleased(x, y);
				}
			}

			upBtn.push(false);
			downBtn.push(false);
		}

		/**
		 * Next-page button: arrowbtn.png drawn through flipConnect into a shaded buffer of the
		 * same size, shifted 2 px down while pressed.
		 */
		private class Down extends JButton {

			private ImageObject img;

			public Down() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image bg = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(bg.getGraphics(), image, 0, 0, 0x08);
					img = new ImageObject(bg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, 20);
				} else {
					img.position(getLeft(), getTop(), 20);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// No upper bound is checked: past the last page the reply has no records, a
				// message shows and start stays, e.g. start 6 asks for 9 and remains 6.
				send(start + LIMIT);
			}

		}

		/**
		 * Previous-page button built the same way as Down with a different draw transform, shifted
		 * 2 px up while pressed.
		 */
		private class Up extends JButton {

			private ImageObject img;

			public Up() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image bg = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(bg.getGraphics(), image, 0, 0, 0x02);
					img = new ImageObject(bg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, 20);
				} else {
					img.position(getLeft(), getTop(), 20);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Does nothing on the first page; otherwise steps back LIMIT, clamped at 0, so
				// start 3 gives 0 and start 2 also gives 0.
				if (start > 0) {
					send(Math.max(0, start - LIMIT));
				}
			}

		}

	}

	/**
	 * A row of role portraits for one side of a battle, each drawn over a 52 by 72 frame and
	 * spaced 50 px apart.
	 */
	private class Members extends JObject {
		private Vector roles = new Vector();
		private ImageObject bg = null;
		public Members() {
			bg=new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5),52,72).getImage());
		}

		public void add(Mercenary mercenary) {
			RoleImage image = new RoleImage();
			image.init(mercenary);
			roles.add(image);
			// Width grows with each role as n * 50 - 12, so three roles make 138 px; height stays
			// 64.
			initialization(x, y, roles.size() * 50 - 12, 64, anchor);
		}

		@Override
		public void paint(Graphics g) {

			for (int i = 0; i < roles.size(); i++) {
				RoleImage image = (RoleImage) roles.elementAt(i);
				image.position(getLeft() + 20 + i * 50, this.getBottom(), 33);
				bg.position(image.getMiddleX(), image.getBottom()-4, 33);
				bg.paint(g);
				image.paint(g);
			}
		}

		/**
		 * Draws a Lv. label over each slot, shifted by addx and addy. With isReverse, slot i shows
		 * role size - 1 - i, so three roles read 2, 1, 0, matching the right side, whose portraits
		 * are drawn from a buffer through flipConnect.
		 */
		public void drawLevel(Graphics g, int addx, int addy, boolean isReverse) {
			for (int i = 0; i < roles.size(); i++) {
				int i2 = isReverse ? roles.size() - i - 1 : i;
				RoleImage image = (RoleImage) roles.elementAt(i2);
				Tool.shadowString(g, Config.FONT_12, "Lv." + image.getData().getLevel(), getLeft() + addx + 4 + i * 50,
						getBottom() + addy - 60, 36, 0xffffff, 0xcccccc);
			}
		}

	}

	/**
	 * 256 by 384 frame sized from its background image, showing the team's details; pointer events
	 * are passed to the TeamInfoArea inside it.
	 */
	private class InfoArea extends JObject {

		private ImageObject bg;
		private TeamInfoArea info;

		public InfoArea() {

			Image image = new ViewFrame(ImageReader.getImage("rect12.png", 5), 256, 384).getImage();
			bg = new ImageObject(image);

			info = new TeamInfoArea();

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void setData(ServerTeamData data) {
			info.setData(data);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), 20);
			bg.paint(g);

			info.position(bg.getMiddleX(), bg.getTop() + 8, 17);
			info.paint(g);

		}

		@Override
		public void pointerPressed(int x, int y) {
			info.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}

	}

	/**
	 * One 520 by 112 record row: time and match type on top, team names with servers, both member
	 * rows around a vs mark, win/loss labels and a watch button. index is the record's absolute
	 * position and is passed to watch.
	 */
	private class BattleTeamComponent extends Component {

		private BattleTeamInfoData data;
		private int index;

		private RgbObject bg;
		private ImageObject line;
		private Members left;
		private Members right;
		private Image imgBuff;
		private Graphics gBuff;

		private VS vs;

		private CString battletime;
		private CString battletype;
		private CString leftinfo;
		private CString rightinfo;

		private WatchBtn watchBtn;
		private CString leftState;
		private CString rightState;

		public BattleTeamComponent(BattleTeamInfoData data, int index) {
			initialization(x, y, 520, 112, anchor);
			this.data = data;
			this.index = index;
			// 48 px strip along the row's bottom in ARGB 0x33000000, black at alpha 0x33 (about
			// 20%).
			bg = new RgbObject(this.getWidth(), 48, 0x33000000);
			line = new ImageObject(getImage("line11.png", 5));

			left = new Members();

			for (int i = 0; i < data.leftTeam.size(); i++) {
				Mercenary mercenary = (Mercenary) data.leftTeam.elementAt(i);
				left.add(mercenary);
			}
			right = new Members();
			for (int i = 0; i < data.rightTeam.size(); i++) {
				Mercenary mercenary = (Mercenary) data.rightTeam.elementAt(i);
				right.add(mercenary);
			}

			// Built after the right members are added, so it fits their final size plus 24 px on
			// every side; three roles give 186 by 112.
			imgBuff = GameManage.shadeImage(right.getWidth() + 48, right.getHeight() + 48);

			gBuff = imgBuff.getGraphics();

			vs = new VS();

			battletime = new CString(Config.FONT_14BLODIT, Tool.getTimeInCnMeticulous(data.battletime));
			battletime.setInsideColor(0xffffff);

			// battletype 1 picks the first label; any other value picks the second.
			battletype = new CString(Config.FONT_14BLODIT, "赛事类型：¤0505ff" + (data.battletype == 1 ? "周赛" : "日赛"));
			battletype.setInsideColor(0xffffff);

			leftinfo = new CString(Config.FONT_14BLODIT, data.leftTeamName + "<¤aff301" + data.leftTeamServer + "¤ffffff>");
			leftinfo.setInsideColor(0xffffff);

			rightinfo = new CString(Config.FONT_14BLODIT, data.rightTeamName + "<¤aff301" + data.rightTeamServer + "¤ffffff>");
			rightinfo.setInsideColor(0xffffff);

			watchBtn = new WatchBtn();

			// result is read from the left team's side: 1 means left won, 2 means right won, and
			// any other value shows a draw on both sides.
			switch (data.result) {
			case 1:
				leftState = new CString(Config.FONT_12BLODIT, "胜利");
				leftState.setInsideColor(0xffff00);
				rightState = new CString(Config.FONT_12BLODIT, "败北");
				rightState.setInsideColor(0xff0000);
				break;
			case 2:
				leftState = new CString(Config.FONT_12BLODIT, "败北");
				leftState.setInsideColor(0xff0000);
				rightState = new CString(Config.FONT_12BLODIT, "胜利");
				rightState.setInsideColor(0xffff00);
				break;
			default:
				leftState = new CString(Config.FONT_12BLODIT, "平局");
				leftState.setInsideColor(0xffffff);
				rightState = new CString(Config.FONT_12BLODIT, "平局");
				rightState.setInsideColor(0xffffff);
				break;
			}
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), this.getBottom(), 33);
			bg.paint(g);

			line.position(getMiddleX(), this.getBottom(), 33);
			line.paint(g);

			vs.position(getMiddleX(), this.getBottom() - 40, 3);
			vs.paint(g);

			left.position(getMiddleX() - 12, this.getBottom(), 40);
			left.paint(g);
			left.drawLevel(g, 0, 0, false);

			// The right members are painted centred into the buffer every frame; the buffer's left
			// edge is then placed at middle + 12 - 24, taking back the 24 px margin, and the
			// levels use that same offset in reversed order.
			right.position(imgBuff.getWidth() >> 1, imgBuff.getHeight() >> 1, 3);
			right.paint(gBuff);
			GameCanvas.flipConnect.drawImage(g, imgBuff, getMiddleX() + 12 - 24, this.getBottom() - imgBuff.getHeight() + 24, 1);
			right.drawLevel(g, getMiddleX() + 12 - 24, this.getBottom() - imgBuff.getHeight() + 24, true);
			gBuff.createBitmap();

			battletime.position(getLeft(), getTop() + 2, 20);
			battletime.paint(g);

			battletype.position(getRight(), getTop() + 2, 24);
			battletype.paint(g);

			leftinfo.position(getLeft(), getBottom() - 78, 36);
			leftinfo.paint(g);

			rightinfo.position(getRight(), getBottom() - 78, 40);
			rightinfo.paint(g);

			// 战况
			leftState.position(left.getRight() - 16, getBottom() - 76, 40);
			leftState.paint(g);

			rightState.position(getMiddleX() + 12 + 16, getBottom() - 76, 36);
			rightState.paint(g);

			// 战况详情按钮
			watchBtn.position(getMiddleX(), getBottom() - 76, 33);
			watchBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (watchBtn.collideWish(x, y)) {
				watchBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Watch fires only if the press began on the button and the release stays on it.
			if (watchBtn.ispush() && watchBtn.collideWish(x, y)) {
				watchBtn.action();
			}

			watchBtn.push(false);
		}

		/**
		 * 40 by 24 image button whose action requests playback of this row's record through
		 * watch(index).
		 */
		private class WatchBtn extends BtnMatrix {

			public WatchBtn() {
				super(40, 24, 0.5f);
			}

			@Override
			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			@Override
			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			@Override
			public Image getContext() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				watch(index);
			}

		}

	}

	/**
	 * Yellow vs mark placed between the two member rows, sized to its text.
	 */
	private class VS extends JObject {

		private CString text;

		public VS() {

			text = new CString(Config.FONT_22BLODIT, "vs");
			text.setStyle(4);
			text.setColor(0xffff00, 0xf0f0f0);
			initialization(x, y, text.getWidth(), text.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			text.position(getMiddleX(), getMiddleY(), 3);
			text.paint(g);
		}

	}

	/**
	 * One-shot handler under key 186, shared by list and watch requests; readData tells them apart
	 * by the first byte: 7 and 13 answer watch requests, 8 and 12 carry record pages.
	 */
	protected class BattleListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(186);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removed first so it handles a single reply; the next send or watch registers a fresh
			// one.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				byte type = gdis.readByte();
				switch (type) {
				case 7:
				case 13:
					type = gdis.readByte();
					switch (type) {
					case 0:
						// This stored screen is cleared again when the Plate is closed.
						Config.battleBackModule=BattleListScreen.this;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("队伍不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("索引错误");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}

					break;
				case 8:
					type = gdis.readByte();
					switch (type) {
					case 0:
						int size = gdis.readInt();
						if (size > 0) {
							// An empty reply goes to the else below and leaves list, rows and
							// start as they were.
							start = pendingStart;
							list = new Vector();
							for (int i = 0; i < size; i++) {
								BattleTeamInfoData data = new BattleTeamInfoData(gdis);
								list.add(data);
							}
							plate.context.init(list);
						} else {
							MessageBox.getInstance().sendMessage("没有更多的战斗记录了");
						}

						break;
					case 1:
						MessageBox.getInstance().sendMessage("您还没有队伍参赛");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				// Same page layout as case 8, answering the sub-command 12 request that
				// BestBattleListScreen sends.
				case 12:
					type = gdis.readByte();
					switch (type) {
					case 0:
						int size = gdis.readInt();
						if (size > 0) {
							start = pendingStart;
							list = new Vector();
							for (int i = 0; i < size; i++) {
								BattleTeamInfoData data = new BattleTeamInfoData(gdis);
								list.add(data);
							}
							plate.context.init(list);
						} else {
							MessageBox.getInstance().sendMessage("没有更多的战斗记录了");
						}

						break;
					case 1:
						MessageBox.getInstance().sendMessage("您还没有队伍参赛");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}

					break;

				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try so the screen unlocks even when parsing throws or the first byte
			// matches no case.
			Config.UnlockScreen();
		}

	}

}
