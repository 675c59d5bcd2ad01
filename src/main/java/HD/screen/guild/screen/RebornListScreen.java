/*
 * Shows a guild building's guards that are waiting to be revived, with a detail panel for a chosen
 * guard. Every request goes out on channel 0xe8, and its reply handler registers under key "232",
 * the same value in decimal. Building the screen sends the list request (type 13); until that
 * reply is handled, the Later lock blocks all pointer input. Tapping a row requests that guard's
 * details (type 14) for the info plate; the first row's revive button requests a price (type 15),
 * opens a confirmation, and on confirm sends the revive request (type 16). A successful revive, or
 * the first row's countdown reaching zero, calls refresh, which rebuilds the list from a new
 * request.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class RebornListScreen extends engineModule.Module {
	/** 共用锁 **/
	private Later later;
	/** 共用序号 **/
	private int code;
	/** 佣兵信息 **/
	private MercenaryInfoPlate mercenaryInfoPlate;
	/** 待复活列表 **/
	private GuarderListPlate guarderListPlate;
	/** 待复活列表数据 **/
	private GuarderListData guarderListData;

	/**
	 * The list data is created after init so that both plates already exist when its reply arrives
	 * and fills them.
	 */
	public RebornListScreen(int c) {
		init(c);
		guarderListData = new GuarderListData();
	}

	private void init(int c) {
		code = c;
		later = new Later();
		creatMainUI();
	}

	private void creatMainUI() {
		mercenaryInfoPlate = new MercenaryInfoPlate();
		guarderListPlate = new GuarderListPlate();
	}

	public void paint(Graphics g) {
		// Positions are recomputed every frame from the current canvas size: 8 pixels in from the
		// right and left edges, at half the canvas height.
		mercenaryInfoPlate.position(GameCanvas.width - 8, GameCanvas.height >> 1, 10);
		mercenaryInfoPlate.paint(g);
		guarderListPlate.position(8, GameCanvas.height >> 1, 6);
		guarderListPlate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// logic runs after painting, so the frame in which finish turns true still draws the lock.
		logic();
	}

	/**
	 * 逻辑运行
	 */
	private void logic() {
		if (later != null) {
			// finish is set once a reply is handled or the request or reply fails. Until then later
			// stays set, and every pointer event is ignored.
			if (guarderListData != null && guarderListData.finish) {
				later = null;
			}
		}
	}

	public void pointerPressed(int px, int py) {
		if (later != null) {
			return;
		}
		// A press goes only to the first plate it hits, checking the info plate first. Release and
		// drag go to both plates, so a press that started in either one is cleared wherever the
		// pointer ends.
		if (mercenaryInfoPlate.collideWish(px, py)) {
			mercenaryInfoPlate.pointerPressed(px, py);
		} else if (guarderListPlate.collideWish(px, py)) {
			guarderListPlate.pointerPressed(px, py);
		}
	}

	public void pointerReleased(int px, int py) {
		if (later != null) {
			return;
		}
		mercenaryInfoPlate.pointerReleased(px, py);
		guarderListPlate.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py) {
		if (later != null) {
			return;
		}
		mercenaryInfoPlate.pointerDragged(px, py);
		guarderListPlate.pointerDragged(px, py);
	}

	public void end() {
		if (mercenaryInfoPlate != null) {
			mercenaryInfoPlate.clear();
		}
		if (guarderListPlate != null) {
			guarderListPlate.clear();
		}
	}

	/**
	 * 退出界面
	 */
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * 刷新数据
	 */
	private void refresh(){
		// A new Later blocks input before the new list request is sent. Old rows are dropped and
		// the info plate is emptied, so no stale guard stays on screen.
		later = new Later();
		guarderListData = new GuarderListData();
		guarderListPlate.reset();
		mercenaryInfoPlate.init(null);
	}

	/******
	 * 数据查看
	 *****/

	private class GuarderListData {
		/** 完成状态 **/
		public boolean finish;
		/** 待复活列表 **/
		private Vector guarders;

		/**
		 * Sends the list request as soon as it is built: the reply is registered first, then type
		 * byte 13 followed by the building code. If writing the request throws, finish is set at
		 * once so logic still releases the lock.
		 */
		public GuarderListData() {
			guarders = new Vector();
			try {
				GameManage.net.addReply(new GuarderListReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(bout);
				dout.writeByte(13);
				dout.writeInt(code);
				byte[] out = bout.toByteArray();
				bout.close();
				dout.close();
				GameManage.net.sendData((byte) 0xe8, out);
			} catch (IOException e) {
				e.printStackTrace();
				finish = true;
			}
		}

		/**
		 * Parses the list reply. Only type 13 is handled; any other type just closes the stream
		 * and sets finish.
		 */
		private class GuarderListReply implements NetReply {

			public String getKey() {
				return String.valueOf(232);
			}

			public void readData(ByteArrayInputStream in) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream din = new GameDataInputStream(in);
					// Each reply starts with a type byte and a result byte. Result 0 is success,
					// and 1 to 4 show an error message.
					byte type = din.readByte();
					byte result = din.readByte();
					switch (type) {
					case 13:
						switch (result) {
						case 0:
							// Each guard entry is read in this fixed order: int code, name, job
							// byte, master name, a byte count of action ints followed by those
							// ints, a level byte, and a long remaining revive time in
							// milliseconds.
							int len = din.readInt();
							for (int i = 0; i < len; i++) {
								Guarder guarder = new Guarder();
								guarder.setCode(din.readInt());
								guarder.setName(din.readUTF());
								guarder.setJob(din.readByte());
								guarder.setMaster(din.readUTF());
								int len1 = din.readByte();
								guarder.setActionData(actions(din, len1));
								// The level byte is masked so it is read unsigned: a byte of -56
								// gives level 200 instead of a negative value.
								guarder.setLevel(din.readByte() & 0xff);
								guarder.setRebornTime(din.readLong());
								guarders.addElement(guarder);
							}
							// The collected guards are handed to the plate only after the whole
							// reply has been parsed. If parsing throws partway, this is skipped
							// and the list stays empty, but finish is still set.
							guarderListPlate.init(guarders);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("没有公会");
							break;
						}
						break;
					}
					din.close();
					// finish is set on every path through this handler, including unknown types
					// and error results, so input is unblocked after any reply that reaches it.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
					finish = true;
				}
			}

			/**
			 * 读取人物动作信息
			 */
			private int[] actions(GameDataInputStream in, int len) throws IOException {
				// Reads exactly len ints in stream order. A negative len makes the allocation
				// throw, and the caller's catch turns that into finish.
				int[] action = new int[len];
				for (int i = 0; i < len; i++) {
					action[i] = in.readInt();
				}
				return action;
			}
		}
	}

	/******
	 * 人物信息
	 *****/

	private class GuarderInfoReply implements NetReply {

		public String getKey() {
			return String.valueOf(232);
		}

		public void readData(ByteArrayInputStream in) {
			// The screen locked by sendCheck is unlocked before parsing, so an unreadable reply
			// still releases it.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream din = new GameDataInputStream(in);
				byte type = din.readByte();
				byte result = din.readByte();
				switch (type) {
				case 14:
					switch (result) {
					case 0:
						// Fields are read strictly in stream order; moving any read shifts every
						// later field.
						Guarder guarder = new Guarder();
						guarder.setCode(din.readInt());
						guarder.setMaster(din.readUTF());
						guarder.setTeamName(din.readUTF());
						guarder.setRebornTime(din.readLong());
						guarder.setId(din.readInt());
						// Ids from 10000 up to 14999 mark the guard as a boss: id 12000 is a boss,
						// but 15000 is not.
						guarder.boss(guarder.getId() >= 10000 && guarder.getId() < 15000);
						guarder.setName(din.readUTF());
						int len1 = din.readByte();
						guarder.setActionData(actions(din, len1));
						guarder.setStr(din.readShort());
						guarder.setCon(din.readShort());
						guarder.setSpi(din.readShort());
						guarder.setWis(din.readShort());
						guarder.setAgi(din.readShort());
						guarder.setLuk(din.readShort());
						guarder.setConstellation(din.readUTF());
						// Here the job arrives as a string and is converted to a job type, whereas
						// the list reply sends it as a byte.
						guarder.setJob(JobData.getJobType(din.readUTF()));
						guarder.setType(din.readByte());
						guarder.setLevel(din.readByte() & 0xff);
						guarder.setExp(din.readInt());
						guarder.setNextexp(din.readInt());
						guarder.setHp(din.readShort());
						guarder.setMaxhp(din.readShort());
						guarder.setMp(din.readShort());
						guarder.setMaxmp(din.readShort());
						guarder.setAtk(din.readShort());
						guarder.setDef(din.readShort());
						guarder.setMag(din.readShort());
						guarder.setInv(din.readShort());
						guarder.setHit(din.readShort());
						guarder.setAvo(din.readShort());
						guarder.setRat(din.readShort());
						// These nine values arrive as ints and are cast to short, keeping only the
						// low 16 bits: 70000 becomes 4464.
						guarder.setLoa((short) din.readInt());
						guarder.setPar((short) din.readInt());
						guarder.setCtk((short) din.readInt());
						guarder.setSwi((short) din.readInt());
						guarder.setFoc((short) din.readInt());
						guarder.setMed((short) din.readInt());
						guarder.setSna((short) din.readInt());
						guarder.setCom((short) din.readInt());
						guarder.setEve((short) din.readInt());
						// The skill count reuses len1. Each skill is read as id, name, level, icon
						// and type, and its study level is fixed at 1 rather than read.
						len1 = din.readByte();
						for (int j = 0; j < len1; j++) {
							Skill skill = new Skill();
							skill.setId(din.readShort());
							skill.setName(din.readUTF());
							skill.setLevel(din.readByte());
							skill.setIcon(din.readShort());
							skill.setType(din.readByte());
							skill.setStudyLevel((short) 1);
							guarder.addSkill(skill);
						}
						guarder.setGrowthStr(din.readShort());
						guarder.setGrowthCon(din.readShort());
						guarder.setGrowthSpi(din.readShort());
						guarder.setGrowthWis(din.readShort());
						guarder.setGrowthAgi(din.readShort());
						guarder.setGrowthLuk(din.readShort());
						guarder.setLoyalty(din.readByte());
						guarder.setWater(din.readInt());
						guarder.setFire(din.readInt());
						guarder.setWind(din.readInt());
						guarder.setSoil(din.readInt());
						// The info plate is filled only on success; an error result leaves the
						// previously shown guard in place.
						mercenaryInfoPlate.init(guarder);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
						break;
					}
					break;
				}
				// Unlike the list reply, this handler has no finish flag; releasing the screen
				// lock above is its only state change besides the plate.
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 读取人物动作信息
		 */
		private int[] actions(GameDataInputStream in, int len) throws IOException {
			int[] action = new int[len];
			for (int i = 0; i < len; i++) {
				action[i] = in.readInt();
			}
			return action;
		}
	}

	/******
	 * 待复活人物
	 *****/

	/**
	 * 待复活人物队列
	 */
	private class RoleInfoRect extends Component {
		/** 计时信息 **/
		private NumberC nTime;
		/** 复活按钮 **/
		private RebornBtn rebornBtn;
		/** 计时 **/
		private long count;
		/** 数据 **/
		private Guarder guarder;
		/** 背景 **/
		private ImageObject bg, shadow, word, rebornTitle;
		/** 待复活主角 **/
		private ActRole role;
		/** 名字 **/
		private CString name;
		/** 职业 **/
		private CString job;
		/** 等级 **/
		private LevelF level;

		/**
		 * Row height is fixed at 72, matching the shared background frame built in
		 * GuarderListArea. The figure is built from the guard's cloth, hair and weapon, and soul
		 * mode is set when the type is 3.
		 */
		public RoleInfoRect(Image bgImage, Guarder g, int w) {
			initialization(x, y, w, 72, anchor);
			guarder = g;
			bg = new ImageObject(bgImage);
			role = new ActRole(guarder.getCloth(), guarder.getHair(), guarder.getWeapon());
			role.soul(guarder.getType() == 3);
			shadow = new ImageObject(getImage("shadow.png", 5));
			name = new CString(Config.FONT_18, guarder.getName());
			name.setInsideColor(0xffffff);
			job = new CString(Config.FONT_18, JobData.getName(guarder.getJob()));
			job.setInsideColor(JobData.getJobColorInt(guarder.getJob()));
			level = new LevelF();
			level.set(String.valueOf(guarder.getLevel()));
			word = new ImageObject(getImage("word_waitforreborn.png", 7));
			rebornTitle = new ImageObject(getImage("word_rebornlasttime.png", 7));
		}

		/**
		 * 能否复活
		 */
		public void canReborn() {
			// Called only for the first row, so only that row gets a countdown and a revive
			// button; the other rows show the waiting image. count holds the clock time of the
			// last countdown step.
			nTime = new NumberC(getLastTime(guarder.getRebornTime()));
			count = System.currentTimeMillis();
			rebornBtn = new RebornBtn();
		}

		public void paint(Graphics g) {
			// A pressed row draws its background offset by one pixel as press feedback.
			if (ispush()) {
				bg.position(getLeft() + 1, getMiddleY() + 1, 6);
			} else {
				bg.position(getLeft(), getMiddleY(), 6);
			}
			bg.paint(g);
			if (rebornBtn != null) {
				rebornBtn.position(getRight(), getMiddleY() - 4, 10);
				rebornBtn.paint(g);
			}
			role.position(bg.getLeft() + 56, bg.getMiddleY(), 3);
			shadow.position(role.getMiddleX(), role.getBottom() - 4, 3);
			shadow.paint(g);
			role.paint(g);
			name.position(bg.getLeft() + 96, bg.getMiddleY() - 6, 36);
			name.paint(g);
			job.position(name.getLeft(), bg.getMiddleY() + 6, 20);
			job.paint(g);
			level.position(bg.getLeft() + 208, name.getMiddleY(), 6);
			level.paint(g);
			if (nTime != null) {
				rebornTitle.position(bg.getRight() - 64, name.getMiddleY() + 2, 10);
				rebornTitle.paint(g);
				// The countdown text is drawn from rebornTime, which is then reduced by the
				// milliseconds since count, and count moves to now. For example, with rebornTime
				// 5000 and 40 ms between frames it becomes 4960. Because elapsed time is measured
				// from count, any gap between frames is caught up on the next paint.
				nTime.setNumber(getLastTime(guarder.getRebornTime()), bg.getRight() - 16, job.getBottom(), 40);
				nTime.paint(g);
				guarder.setRebornTime(guarder.getRebornTime() - (System.currentTimeMillis() - count));
				count = System.currentTimeMillis();
			} else {
				word.position(bg.getRight() - 16, job.getBottom(), 40);
				word.paint(g);
			}
		}

		/**
		 * 获取剩余时间
		 */
		private String getLastTime(long nt) {
			// Converts milliseconds to whole seconds and formats them as HH:MM:SS, omitting the
			// hour part when it is zero; hours are taken modulo 24. For example, 3725000 gives
			// 3725 s and "01:02:05", 125000 gives "02:05", and anything under 1000 gives
			// "00:00:00".
			nt = nt / 1000;
			if (nt > 0) {
				StringBuffer sb = new StringBuffer();
				int hour = (int) (nt / 3600) % 24;
				int minute = (int) (nt / 60) % 60;
				int second = (int) (nt % 60);
				if (hour > 0) {
					sb.append(hour < 10 ? "0" + hour : hour).append(":");
				}
				sb.append(minute < 10 ? "0" + minute : minute).append(":");
				sb.append(second < 10 ? "0" + second : second);
				return sb.toString();
			}
			return "00:00:00";
		}

		/**
		 * A press on the row background takes priority over the button. The button only exists on
		 * the first row, hence the null check.
		 */
		public void pointerPressed(int px, int py) {
			if (bg.collideWish(px, py)) {
				push(true);
			} else if (rebornBtn != null && rebornBtn.collideWish(px, py)) {
				rebornBtn.push(true);
			}
		}

		public void pointerReleased(int px, int py) {
			// Releasing on the background after pressing it requests this guard's details.
			// Otherwise the button fires only if it was pressed and the release is still on it.
			// The row's press state is cleared in every case.
			if (ispush() && bg.collideWish(px, py)) {
				sendCheck(guarder.getCode());
			} else if (rebornBtn != null) {
				if (rebornBtn.ispush() && rebornBtn.collideWish(px, py)) {
					rebornBtn.action();
				}
				rebornBtn.push(false);
			}
			push(false);
		}

		public boolean isNull() {
			return guarder == null;
		}

		public Guarder getData() {
			return guarder;
		}

		/******
		 * 复活
		 *****/

		private class RebornBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_reborn.png", 7);
			}

			/**
			 * Locks the screen, registers a price reply that carries this row's guard, then sends
			 * type 15 with only the building code. The guard is kept just for the confirmation
			 * text, since the request itself does not name it.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new RebornPriceReply(guarder));
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					GameDataOutputStream dout = new GameDataOutputStream(bout);
					dout.writeByte(15);
					dout.writeInt(code);
					byte[] out = bout.toByteArray();
					bout.close();
					dout.close();
					GameManage.net.sendData((byte) 0xe8, out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class GuarderListPlate extends InfoPlate {
		/** 中心 **/
		public Center center;

		/**
		 * A 612 by 480 plate with a close button, a title image and the Center as its content; the
		 * Center takes its size from this plate.
		 */
		public GuarderListPlate() {
			super(612, 480);
			addFunctionBtn(new CloseBtn());
			// 设置标题
			setTitle(new ImageObject(getImage("word_title_guarderrebornlis.png", 7)));
			// 设置中心
			setContext(center = new Center());
		}

		public void init(Vector v) {
			center.init(v);
		}
		
		public void reset(){
			center.reset();
		}

		private class Center extends JObject {
			private GuarderListArea guarderListArea;

			public Center() {
				// The content area is the plate size minus 24 in width and 96 in height.
				initialization(x, y, GuarderListPlate.this.getWidth() - 24, GuarderListPlate.this.getHeight() - 96, anchor);
				guarderListArea = new GuarderListArea(getWidth(), getHeight());
			}

			/**
			 * Rows are added in the order the server listed them.
			 */
			public void init(Vector v) {
				for (int i = 0; i < v.size(); i++) {
					guarderListArea.add((Guarder) v.elementAt(i));
				}
			}

			public void reset() {
				guarderListArea.reset();
			}

			public void paint(Graphics g) {
				guarderListArea.position(getMiddleX(), getMiddleY(), 3);
				guarderListArea.paint(g);
			}

			public void pointerPressed(int px, int py) {
				if (guarderListArea.collideWish(px, py)) {
					guarderListArea.pointerPressed(px, py);
				}
			}

			public void pointerReleased(int px, int py) {
				guarderListArea.pointerReleased(px, py);
			}

			public void pointerDragged(int px, int py) {
				guarderListArea.pointerDragged(px, py);
			}

			private class GuarderListArea extends JObject {
				private JList list;
				private Image bg;

				public GuarderListArea(int w, int h) {
					initialization(x, y, w, h, anchor);
					list = new JList(getWidth(), getHeight());
					list.setDelay(8);
					// One background image, 96 narrower than the list and 72 high, is built once
					// and shared by every row.
					bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 96, 72).getImage();
				}

				public void add(Guarder g) {
					RoleInfoRect cr = new RoleInfoRect(bg, g, getWidth());
					// canReborn is called only while the list is still empty, so only the first
					// guard can count down and be revived from this screen.
					if (list.isEmpty()) {
						cr.canReborn();
					}
					list.addOption(cr);
				}

				public void reset(){
					list.removeAllElements();
				}
				
				public void paint(Graphics g) {
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
					if (!list.isEmpty()) {
						// When the first row's remaining time reaches zero or below, refresh
						// refetches the whole list. Its reset empties the list, so this check
						// cannot fire again until new rows arrive.
						if (((RoleInfoRect) list.firstElement()).getData().getRebornTime() <= 0) {
							refresh();
						}
					}
				}

				public void pointerPressed(int px, int py) {
					if (list.collideWish(px, py)) {
						list.pointerPressed(px, py);
					}
				}

				public void pointerReleased(int px, int py) {
					list.pointerReleased(px, py);
				}

				public void pointerDragged(int px, int py) {
					list.pointerDragged(px, py);
				}
			}
		}
	}

	private class CloseBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		/**
		 * exit removes this whole screen module through GameManage.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	/******
	 * 获取复活价格
	 *****/

	private class RebornPriceReply implements NetReply {
		private Guarder guarder;

		public RebornPriceReply(Guarder g) {
			guarder = g;
		}

		public String getKey() {
			return String.valueOf(232);
		}

		public void readData(ByteArrayInputStream in) {
			// Releases the lock taken in RebornBtn.action. On success, the price and the guard go
			// to a confirmation dialog that is loaded as its own module.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream din = new GameDataInputStream(in);
				byte type = din.readByte();
				byte result = din.readByte();
				switch (type) {
				case 15:
					switch (result) {
					case 0:
						int money = din.readInt();
						GameManage.loadModule(new RebornRequestScreen(guarder, money));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class RebornRequestScreen extends RequestScreen {
		private Guarder guarder;
		private int money;

		public RebornRequestScreen(Guarder g, int m) {
			guarder = g;
			money = m;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			// Each "¤" in the text is followed by a six-digit hex colour value: the job's colour
			// for the name, 6666cc for the gem amount, and ffffff for the text around them.
			return new StringBuffer().append("复活守卫『¤").append(JobData.getJobColor(guarder.getJob())).append(guarder.getName()).append("¤ffffff』需『¤").append(
					"6666cc").append(money + "宝石").append("¤ffffff』，确定复活吗？").toString();
		}

		/** 确认 **/
		protected void confirm() {
			// The dialog removes itself first, then locks the screen and sends type 16 with the
			// building code; GuarderRebornReply releases the lock.
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new GuarderRebornReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(bout);
				dout.writeByte(16);
				dout.writeInt(code);
				byte[] out = bout.toByteArray();
				bout.close();
				dout.close();
				GameManage.net.sendData((byte) 0xe8, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 取消 **/
		protected void cancel() {
			GameManage.remove(this);
		}

		private class GuarderRebornReply implements NetReply {

			public String getKey() {
				return String.valueOf(232);
			}

			public void readData(ByteArrayInputStream in) {
				// On success the list is reloaded from the server through refresh. Result 6 opens
				// the not-enough-gem screen instead of showing a message.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream din = new GameDataInputStream(in);
					byte type = din.readByte();
					byte result = din.readByte();
					switch (type) {
					case 16:
						switch (result) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("复活守卫成功!");
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有公会");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
							break;
						case 6:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						default:
							MessageBox.getInstance().sendMessage("复活佣兵发生未知错误");
							break;
						}
						break;
					}
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests one guard's details with type 14, the building code, then the chosen guard's code;
	 * GuarderInfoReply unlocks the screen when the reply arrives.
	 */
	private void sendCheck(int guarderCode) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new GuarderInfoReply());
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			GameDataOutputStream dout = new GameDataOutputStream(bout);
			dout.writeByte(14);
			dout.writeInt(code);
			dout.writeInt(guarderCode);
			byte[] out = bout.toByteArray();
			bout.close();
			dout.close();
			GameManage.net.sendData((byte) 0xe8, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
