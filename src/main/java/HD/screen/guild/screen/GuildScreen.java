/*
 * Shows a guild's information panel: either the player's own guild, fetched from the server, or a
 * guild handed in for an invitation. The no-argument constructor registers GuildInfoReply and
 * sends the request, and a Later covers the screen and blocks input meanwhile. The reply parses
 * the guild and its members and sets finish. paint then runs logic each frame: it moves to the
 * guild list if no guild came back, or fills the plate and opens the announcement once. Most
 * buttons remove this module before loading the next guild screen, and the apply-list button is
 * added only for members whose purview includes inviting.
 */
package HD.screen.guild.screen;

import HD.data.ConstellationData;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

//帮会
public class GuildScreen extends engineModule.Module {
	/**
	 * Static, so it is shared across every GuildScreen; it is cleared after the announcement
	 * auto-opens and set again only by CloseBtn, so the announcement pops up once per close.
	 */
	public static boolean showNotice = true;// 是否显示公告
	/**
	 * Set by GuildInfoReply once the reply is parsed and polled by logic; if parsing throws it
	 * stays false and the Later keeps blocking input.
	 */
	private boolean finish;// 消息返回
	private Plate plate;
	private Later later;

	private GuildData guildData;// 帮会信息
	private boolean isInvie;// 邀请界面

	public GuildScreen() {
		plate = new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		plate.addFunctionBtn(new AnnouncementBtn());

		later = new Later();
		try {
			GameManage.net.addReply(new GuildInfoReply());
			// The reply is registered before the request is sent so the answer cannot arrive with
			// no handler waiting for it.
			GameManage.net.sendData((byte) -76);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GuildScreen(GuildData guildData) {
		this.guildData = guildData;
		// isInvie must be set before the Plate is built, because the Plate constructor reads it to
		// decide whether to add the member, station and function buttons.
		isInvie = true;
		plate = new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		// The invitation path has no Later, so logic never runs and the plate is filled here
		// instead.
		plate.init(guildData);
	}

	/**
	 * logic runs before painting so the frame in which the reply finishes already shows the filled
	 * plate; the plate is skipped while guildData is null.
	 */
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		logic();
		if (guildData != null) {
			plate.paint(g);
		}
		if (later != null) {
			later.paint(g);
		}
	}

	private void logic() {
		// Runs once: clearing later both ends the waiting state and stops this block from
		// repeating on later frames.
		if (later != null && finish) {
			later = null;
			if (guildData == null) {
				GameManage.remove(this);
				GameManage.loadModule(new GuildListScreen());
			} else {
				plate.init(guildData);

				// The announcement auto-opens only if it has text other than whitespace.
				if (showNotice && guildData.getAnnouncement() != null
						&& !guildData.getAnnouncement().trim().equals("")) {
					showNotice = false;
					GameManage
							.loadModule(new GuildAnnouncementScreen(guildData));
				}
			}
		}
	}

	/**
	 * Every pointer handler returns early while the Later exists, so nothing can be pressed before
	 * the guild data is loaded.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Title title;
		private Center center;
		private RightBottom rb;
		private LeftBottom lb;

		public Plate(int style) {
			// Centred on the screen (anchor 3 is HCENTER|VCENTER in MIDP Graphics).
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, style, 3);

			Image skin = GameManage.shadeImage(232, 30);
			skin.getGraphics()
					.drawImage(getImage("strip7.png", 5), 0, 0, 20);

			title = new Title();
			center = new Center();
			rb = new RightBottom();
			lb = new LeftBottom();

			setTitle(title);
			setContext(center);
			setBottomContext(rb, skin);
			if (!isInvie) {
				setLeftBottomContext(lb);
			}
		}

		public void init(GuildData guildData) {
			title.set(guildData.getName());
			center.init(guildData);
			// An invitation carries no members, so it shows no position of the role's.
			if (!isInvie) {
				// Shows the role's own position name, looked up by the role's name in the member
				// list.
				rb.init(guildData.getMemberInfo(MapManage.role.getName())
						.getPurviewName());
			}
		}

		private class Title extends JObject {
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, "");
				word.setInsideColor(0xffffff);

				initialization(x, y, 240, 32, anchor);
			}

			private void set(String newValue) {
				word.setString(newValue);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}

		private class Center extends JObject {
			private GuildInfoComponent[] components;
			private GuildData data;

			/**
			 * Column spacing and row spacing of the info grid; paint uses the same 40 and 280
			 * values as literals.
			 */
			private final int COL = 40, ROW = 280;

			public Center() {
				initialization(x, y, 560, 184, anchor);

				components = new GuildInfoComponent[8];
				components[0] = new GuildInfoComponent(
						getImage("word_title_guildmember.png", 7));
				components[1] = new GuildInfoComponent(
						getImage("word_title_guildlevel.png", 7));
				components[2] = new GuildInfoComponent(
						getImage("word_title_guildleader.png", 7));
				components[3] = new GuildInfoComponent(
						getImage("word_title_guildterritory.png", 7));
				components[4] = new GuildInfoComponent(
						getImage("word_title_guildalliance.png", 7));
				components[5] = new GuildInfoComponent(null);
				components[6] = new GuildInfoComponent(
						getImage("word_title_guildhostility.png", 7));
				// Slots 5 and 7 have no label image; they hold a second alliance and a second
				// hostile guild under slots 4 and 6.
				components[7] = new GuildInfoComponent(null);
			}

			public void init(GuildData guildData) {
				data = guildData;
				components[0].setContext(guildData.getMemberAmount() + "/"
						+ guildData.getMemberLimit());
				components[1].setContext(String.valueOf(guildData.getLevel()));
				components[2].setContext(guildData.getLeader());
				components[3].setContext(String.valueOf(guildData
						.getAreaAmount()));
				// Only the first and last entries are shown. With alliances A, B and C, slot 4
				// shows A, slot 5 shows C, and B is not shown; with a single entry, slot 5 is
				// blank.
				components[4]
						.setContext(guildData.getAlliance().isEmpty() ? ""
								: (String) guildData.getAlliance()
										.firstElement());
				components[5]
						.setContext(guildData.getAlliance().size() > 1 ? (String) guildData
								.getAlliance().lastElement()
								: "");
				components[6]
						.setContext(guildData.getHostile().isEmpty() ? ""
								: (String) guildData.getHostile()
										.firstElement());
				components[7]
						.setContext(guildData.getHostile().size() > 1 ? (String) guildData
								.getHostile().lastElement()
								: "");
			}

			public void paint(Graphics g) {
				for (int i = 0; i < components.length; i++) {
					// Slots 0 to 3 fill the left column and 4 to 7 the right. For example, i = 5
					// gives x = left + 280 and y = top + 40.
					components[i].position(getLeft() + i / 4 * 280 + 0, getTop() + 0
							+ i % 4 * 40, 20);
					components[i].paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (components[6].collideWish(x, y)) {
					components[6].push(true);
				} else if (components[7].collideWish(x, y)) {
					components[7].push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				// An action fires only if the slot was pressed and the release is still over it;
				// either hostility slot opens the full hostility list anchored at slot 6's centre.
				if (components[6].ispush() && components[6].collideWish(x, y)) {
					if (data != null) {
						GameManage.loadModule(new HostileListScreen(data
								.getHostile(), components[6].getMiddleX(),
								components[6].getMiddleY()));
					}

				} else if (components[7].ispush()
						&& components[7].collideWish(x, y)) {
					if (data != null) {
						GameManage.loadModule(new HostileListScreen(data
								.getHostile(), components[6].getMiddleX(),
								components[6].getMiddleY()));
					}
				}

				// Both slots are released on every pointer-up, so a press that slid away does not
				// stay pushed.
				components[6].push(false);
				components[7].push(false);
			}

			// 敌对帮会列表
			private class HostileListScreen extends engineModule.Module {
				/**
				 * Set by a press outside the frame; the next release then closes this popup.
				 */
				private boolean push;
				private int sx, sy;
				private ImageObject bg;
				private JList list;
				private JSlipC slip;

				public HostileListScreen(Vector hostile, int sx, int sy) {
					this.sx = sx;
					this.sy = sy;

					Image sk = new ViewFrame(getImage("rect5.png", 5), 160,
							240).getImage();
					bg = new ImageObject(sk);
					// The list is inset 40 px horizontally and 64 px vertically inside the 160×240
					// frame.
					list = new JList(bg.getWidth() - 40, bg.getHeight() - 64);
					list.setDelay(8);

					slip = new JSlipC(list.getHeight() * 5 / 7);

					for (int i = 0; i < hostile.size(); i++) {
						String content = (String) hostile.elementAt(i);
						CString word = new CString(Config.FONT_20, content);
						word.setInsideColor(0xffffff);
						list.addOption(word);
					}
				}

				public void paint(Graphics g) {
					// sx, sy is the frame's top-left corner (anchor 20 is TOP|LEFT), taken from
					// the centre of the tapped slot.
					bg.position(sx, sy, 20);
					bg.paint(g);

					list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					list.paint(g);

					// The scroll indicator needs list.firstElement(), so it is drawn only when
					// there is at least one entry.
					if (!list.isEmpty()) {
						slip.position(list.getRight() + 16,
								list.getMiddleY(), 3);
						slip.updataradio(list.getTop(), list.firstElement()
								.getTop(), list.getTotalHeight(), list
								.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					}
					if (!bg.collideWish(x, y)) {
						push = true;
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);

					if (push) {
						push = false;
						GameManage.remove(this);
					}

				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);

					// Dragging the list restarts the scroll indicator's timer.
					if (list.isDragged()) {
						slip.startTime();
					}
				}
			}
		}

		private class RightBottom extends JObject {
			private CString post;
			private ImageObject word = new ImageObject(
					getImage("word_post.png", 7));

			public RightBottom() {
				initialization(x, y, 160, 24, anchor);
			}

			public void init(String position) {
				post = new CString(Config.FONT_ITALIC_22, position);
				post.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);

				if (post != null) {
					post.position(word.getRight() + 8, word.getMiddleY(), 6);
					post.paint(g);
				}
			}
		}

		private class LeftBottom extends JObject {
			private Vector btns;
			/**
			 * Horizontal spacing between buttons; the panel width is DES times the button count, 3
			 * × 128 = 384.
			 */
			private final int DES = 128;

			public LeftBottom() {
				btns = new Vector();
				btns.addElement(new MemberBtn());
				btns.addElement(new StationBtn());
				btns.addElement(new FunctionBtn());

				initialization(x, y, DES * btns.size(), 64, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					btn.position(getLeft() + i * DES, getMiddleY(), 6);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Only the first button under the pointer is pushed.
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton set = (JButton) btns.elementAt(i);
					// A button acts only if it was pushed and the release is still over it; every
					// button is then unpushed.
					if (set.ispush() && set.collideWish(x, y)) {
						set.action();
					}
					set.push(false);
				}
			}
		}
	}

	//成员btn
	private class MemberBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_member.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildMemberScreen(guildData));
		}
	}
	//工作站btn
	private class StationBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("function_icon_station.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildStationScreen());
		}
	}
	//功能btn
	private class FunctionBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("function_icon_function.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Does nothing unless the role's name is found in the member list.
			if (guildData.getMemberInfo(MapManage.role.getName()) == null)
				return;
			exit();
			GameManage.loadModule(new GuildFunctionListScreen(guildData));
		}
	}
	//关闭按钮
	private class CloseBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			// Re-arms the one-time automatic announcement for the next time this screen opens.
			GuildScreen.showNotice = true;
		}
	}
	//介绍btn
	private class IntroductionBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_introduction.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildIntroductionScreen(guildData,
					isInvie));
		}
	}
	//公告btn
	private class AnnouncementBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_announcement.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Opens over this screen without removing it, unlike the other buttons.
			GameManage.loadModule(new GuildAnnouncementScreen(guildData));
		}
	}

	//帮会信息组件
	private class GuildInfoComponent extends Component {
		private ImageObject word, line;
		private CString context;

		public GuildInfoComponent(Image itemNameImage) {
			// A null image gives a slot with no label; only the line and the text are drawn.
			if (itemNameImage != null) {
				word = new ImageObject(itemNameImage);
			}
			line = new ImageObject(getImage("line4.png", 5));
			context = new CString(Config.FONT_20, "");
			context.setInsideColor(0xffffff);

			initialization(x, y, 256, 28, anchor);
		}

		public void setContext(String newObj) {
			context.setString(newObj);
		}

		public void paint(Graphics g) {
			if (word != null) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}

			// The underline is anchored by its bottom-right corner (anchor 40 is BOTTOM|RIGHT) at
			// the component's bottom-right.
			line.position(getRight(), getBottom(), 40);
			line.paint(g);

			if (context != null) {
				// The value sits 24 px in from the line's left end and 2 px above it, anchored
				// bottom-left (anchor 36).
				context.position(line.getLeft() + 24, line.getTop() - 2, 36);
				context.paint(g);
			}
		}
	}

	//帮会全部信息请求
	private class GuildInfoReply implements NetReply {

		public String getKey() {
			return String.valueOf(180);
		}

		public void readData(ByteArrayInputStream bis) {
			// The handler removes itself first, so it handles exactly one reply.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream in = new GameDataInputStream(bis);
				byte result = in.readByte();

				// Any nonzero result leaves guildData null; finish is still set, so logic then
				// switches to the guild list.
				if (result == 0) {
					guildData = new GuildData();
					// Fields are read in a fixed order, and each read must match the order in
					// which the reply is written.
					guildData.setName(in.readUTF());
					guildData.setLevel(in.readInt());
					guildData.setRank(in.readInt());
					guildData.setMemberAmount(in.readInt());
					guildData.setMemberLimit(in.readInt());
					guildData.setIntroduction(in.readUTF());
					guildData.setAnnouncement(in.readUTF());
					guildData.setLeader(in.readUTF());
					guildData.setAreaAmount(in.readByte());
					int allianceN = in.readInt();
					for (int i = 0; i < allianceN; i++) {
						guildData.addAlliance(in.readUTF());
					}
					int hostileN = in.readInt();
					for (int i = 0; i < hostileN; i++) {
						guildData.addHostile(in.readUTF());
					}
					Vector vec = new Vector();
					int memberN = in.readInt();
					for (int i = 0; i < memberN; i++) {
						GuildMember member = new GuildMember();
						member.setName(in.readUTF());
						member.setPurviewLevel(in.readInt());
						boolean online = in.readBoolean();
						member.setOnline(online);
						// Offline members carry only name, purview level and online flag; the
						// remaining fields are present only when online is true.
						if (online) {
							member.setLevel(in.readShort());
							// Masking with 0xff reads these bytes as unsigned, 0 to 255.
							member.setJob(in.readByte() & 0xff);
							member.setJobLevel(in.readByte() & 0xff);
							member.setConstellation(ConstellationData
									.getConstellation(in.readByte() & 0xff));
							member.setPurview(in.readInt());
							member.setPurviewName(in.readUTF());

							if (member.getName().equals(
									MapManage.role.getName())) {
								// Tests the INVITE_MEMBER bit of the role's own purview; the added
								// button sends its own request as soon as it is constructed.
								if ((member.getPurview() & GuildData.INVITE_MEMBER) == GuildData.INVITE_MEMBER) {
									plate.addFunctionBtn(new ApplyListBtn());
								}
							}
						}
						vec.addElement(member);
					}
					Vector result2 = sort(vec);
					for (int i = 0; i < result2.size(); i++) {
						GuildMember member = (GuildMember) result2.elementAt(i);
						guildData.addMember(member);
					}
				}

				finish = true;
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 按等级升序排列玩家
		private Vector sort(Vector content) {
			// Binary insertion sort by level, ascending. An equal level goes to the right of
			// existing entries, so members with the same level keep their arrival order.
			Vector components = new Vector();
			if (!content.isEmpty()) {
				components.addElement(content.firstElement());
			}
			for (int i = 1; i < content.size(); i++) {
				GuildMember member = (GuildMember) content.elementAt(i);
				boolean flag = true;
				int begin = 0, end = components.size() - 1, middle = 0;
				while (begin <= end) {
					// Parses as (begin + end) >> 1, because + binds tighter than >>.
					middle = begin + end >> 1;
					GuildMember middleMember = (GuildMember) components
							.elementAt(middle);
					// 与中间元素比较
					if (member.getLevel() < middleMember.getLevel()) {
						end = middle - 1;
						flag = true;
					} else {
						begin = middle + 1;
						flag = false;
					}
				}
				// flag records the last comparison. Inserting 20 into [10, 20, 30]: middle 1, not
				// less, so begin becomes 2 and flag is false; middle 2, less than 30, so end
				// becomes 1 and flag is true. It is inserted at 2, giving [10, 20, 20, 30].
				if (flag) {
					components.insertElementAt(content.elementAt(i), middle);
				} else {
					components.insertElementAt(content.elementAt(i),
							middle + 1);
				}
			}
			return components;
		}
		
	}

	//帮会申请列表btn
	private class ApplyListBtn extends GlassButton {
		private ImageObject tips;

		public ApplyListBtn() {
			try {
				GameManage.net.addReply(new ApplyListReply());
				// Asks for the apply list summary; the reply is accepted only if its first byte
				// echoes the 5 sent here.
				GameManage.net.sendData((byte) -77, (byte) 5);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void tips() {
			tips = new ImageObject(getImage("roundtips.png", 5));
		}

		public void paint(Graphics g) {
			super.paint(g);

			if (tips != null) {
				// The badge is centred 20 px in from the top-right corner of the button
				// background.
				tips.position(bg.getRight() - 20, bg.getTop() + 20, 3);
				tips.paint(g);
			}
		}

		public Image getWordImage() {
			return getImage("word_apply.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildApplyListScreen());
		}

		// 帮会玩家申请列表请求
		private class ApplyListReply implements NetReply {

			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bis) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream in = new GameDataInputStream(bis);
					int type = in.readByte();

					if (type == 5) {
						byte result = in.readByte();
						if (result == 0) {
							int applyAmount = in.readInt();
							if (applyAmount > 0) {
								// A badge appears only when at least one application is pending;
								// with zero it stays hidden.
								tips();
							}
						}
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
