/*
 * Edits one expedition team by letting the player choose its mercenaries, skills and map, then
 * sends the choices to the server. The constructor copies the team's slots and starts a list
 * request through MercenaryListReply. Until that reply sets its finish flag, the Later overlay is
 * painted and all pointer input is dropped. After that, logic fills the Center lists once. Tapping
 * a list entry puts it in the first free unlocked slot and marks the entry as used, and tapping a
 * filled slot empties it and frees the entry again. ConfirmBtn checks the team and calls
 * sendEditor, and holding a mercenary or skill for over 700 ms opens a detail screen.
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ExpeditionEditorScreen extends MatrixChange {

	/**
	 * Written as a byte in the save request to say which team is being edited.
	 */
	private int teamIndex;
	/**
	 * Working copies of the team's mercenary slots. Center reads them every frame for the fight
	 * point and price totals.
	 */
	private ExRolePlane[] role;
	private AbilityObject[] skillRect;
	/**
	 * One frame image shared by every GuarderBlock that logic builds. At 124x104 it fits inside
	 * the guard list's 128x112 cells.
	 */
	private Image imgBlock;
	private Center center;
	private InfoPlate plate;
	private CString tips;
	/**
	 * The same factor is used for width and height, so the plate keeps its shape and is never
	 * scaled above 1.
	 */
	private float scale;

	private MercenaryListReply mercenaryListReply;
	/**
	 * Stays non-null while the list request is pending. It is painted over the screen and blocks
	 * pointer input until logic sets it to null.
	 */
	private Later later;

	public ExpeditionEditorScreen(int teamIndex, ExRolePlane[] role, AbilityObject[] skillRect) {
		this.teamIndex = teamIndex;
		// The slots are copied into new planes so edits made here touch only the copies. Both
		// role and skill slots keep their lock state.
		this.role = new ExRolePlane[role.length];
		for (int i = 0; i < this.role.length; i++) {
			this.role[i] = new ExRolePlane();
			this.role[i].lock(role[i].islocked());
			if (role[i].getData() != null)
				this.role[i].add(role[i].getData());
		}
		this.skillRect = new AbilityObject[skillRect.length];
		for (int i = 0; i < this.skillRect.length; i++) {
			this.skillRect[i] = new AbilityObject();
			this.skillRect[i].lock(skillRect[i].islocked());
			if (skillRect[i].getData() != null)
				this.skillRect[i].add(skillRect[i].getData());
		}
		// Built once here, not once per block, because every mercenary block uses the same frame.
		imgBlock = new ViewFrame(ImageReader.getImage("rect5.png", 5), 124, 104).getImage();
		center = new Center();
		plate = new InfoPlate(920, 600);
		plate.setContext(center);
		
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				ExpeditionEditorScreen.this.exit();
			}
		});
		plate.addFunctionBtn(new ConfirmBtn());
		tips = new CString(Config.FONT_14, "小贴士：长按人物可查看详细信息");
		tips.setInsideColor(0xffff00);
		// The plate is shrunk only when it does not fit. For example, on an 800x480 screen the
		// factors are 800/920 ≈ 0.87 and 480/600 = 0.8, so the scale is 0.8. On a larger screen
		// both factors are capped at 1.
		scale = Math.min(Math.min(1, (float) GameCanvas.width / plate.getWidth()), Math.min(1, (float) GameCanvas.height
				/ plate.getHeight()));
		super.init();
		super.setContext(plate);
		// Creating the reply registers it and sends the list request at once. The Later created
		// next covers the screen until the answer arrives.
		mercenaryListReply = new MercenaryListReply();
		later = new Later();
	}

	@Override
	protected float getScaleWidth() {
		return scale;
	}

	@Override
	protected float getScaleHeight() {
		return scale;
	}

	/**
	 * Slots are tried from left to right, and the first one that is empty and unlocked takes the
	 * mercenary. It returns false when every slot is filled or locked, so guardEvent leaves the
	 * list block unlit.
	 */
	private boolean addGuarder(Mercenary m) {
		for (int i = 0; i < role.length; i++) {
			if (role[i].getData() == null && !role[i].islocked()) {
				role[i].add(m);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same first-free-slot rule as addGuarder, applied to the skill slots.
	 */
	private boolean addAbility(ExAbility a) {
		for (int i = 0; i < skillRect.length; i++) {
			if (skillRect[i].getData() == null && !skillRect[i].islocked()) {
				skillRect[i].add(a);
				return true;
			}
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Runs after the normal paint so the lists are filled from the paint loop. Later is
		// cleared inside, so the filling happens only once.
		logic();
		if (later != null)
			later.paint(g);
	}

	private void logic() {
		// finish is also set when the reply reports an error or fails to parse. In that case the
		// lists stay empty and maps stays null, and Center shows its no-map message.
		if (later != null && mercenaryListReply.finish) {
			for (int i = 0; i < mercenaryListReply.mercenary.size(); i++) {
				Fighter m = (Fighter) mercenaryListReply.mercenary.elementAt(i);
				GuarderBlock guarder = new GuarderBlock(imgBlock);
				guarder.add(m);
				// A block that the server marks as locked starts lit, and guardEvent ignores lit
				// blocks, so that mercenary cannot be picked.
				guarder.light(m.isLock());
				center.guardlist.add(guarder);
			}
			for (int i = 0; i < mercenaryListReply.ability.size(); i++) {
				ExAbility a = (ExAbility) mercenaryListReply.ability.elementAt(i);
				AbilityObject uncompleteAbility = new AbilityObject();
				uncompleteAbility.add(a);
				// Locked skills start locked in the list, and skillEvent refuses locked entries.
				uncompleteAbility.lock(a.isLock());
				center.skilllist.add(uncompleteAbility);
			}
			// Shows the first map's name. mapIndex starts at 0, so it matches the shown map.
			center.setMaps(mercenaryListReply.maps);
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Touches are dropped while the mercenary list is still loading.
		if (later != null)
			return;
		super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		super.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		super.pointerDragged(x, y);
	}

	/**
	 * Replaces this screen with a new ExpeditionScreen. The close button and a successful save
	 * reply both come here.
	 */
	private void exit() {
		GameManage.remove(this);
		GameManage.loadModule(new ExpeditionScreen());
	}

	/**
	 * Request layout under opcode 0xdb: byte 2, team index byte, mercenary count byte and each
	 * nCode as a long, skill count byte and each code as a long, then the map serial byte. Empty
	 * slots are skipped, so slots [A, empty, B] write the count 2 followed by A and B. The screen
	 * stays locked until the reply handler unlocks it.
	 */
	private void sendEditor() {
		try {
			Config.lockScreen();
			SendStream s = new SendStream();
			GameDataOutputStream gdos = s.getGdos();
			gdos.writeByte(2);
			Vector roleCodes = new Vector();
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					roleCodes.addElement(new Long(role[i].getData().getnCode()));
				}
			}
			gdos.writeByte(teamIndex);
			gdos.writeByte(roleCodes.size());
			for (int i = 0; i < roleCodes.size(); i++)
				gdos.writeLong(((Long) roleCodes.elementAt(i)).longValue());
			Vector abilityCodes = new Vector();
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].getData() != null) {
					abilityCodes.addElement(new Long(skillRect[i].getData().getCode()));
				}
			}
			gdos.writeByte(abilityCodes.size());
			for (int i = 0; i < abilityCodes.size(); i++)
				gdos.writeLong(((Long) abilityCodes.elementAt(i)).longValue());
			gdos.writeByte(center.getMapData().serical);
			// The handler is registered before sending so that a fast response always finds it.
			GameManage.net.addReply(new ExpeditionEditorReply(center.getMapData().serical, roleCodes, abilityCodes));
			s.send((byte) 0xdb);
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was sent, so no reply will come to unlock the screen. It is unlocked here
			// instead.
			Config.UnlockScreen();
		}
	}

	/**
	 * The body of the plate. It has the slot row at the top, a summary row with fight point, price
	 * and map selector, the mercenary list on the left and the skill list on the right.
	 */
	private class Center extends JObject {

		/**
		 * Index into maps. changeMap moves it in both directions and wraps around at the ends.
		 */
		public int mapIndex;

		/**
		 * Long-press tracker for a press on a team slot. It is replaced on each press and cleared
		 * on release.
		 */
		private OnLongClick onLongClick;
		private ImageObject line, wdFightpoint, wdMap, wdPrice, wdExpeditionSkill, shortLine;
		private NumberC fightpoint;
		private CString map;
		private GoldPrice price;
		private SelectArrow leftArrow, rightArrow;
		public List guardlist;
		private NextPage guardNextPage;
		private ImageObject guardline;
		public List skilllist;
		private NextPage skillNextPage;
		private ImageObject skillline;
		private ImageObject vLine;
		private MapData[] maps;
		private CString noMap;

		public Center() {
			// 896x496 leaves a margin inside the 920x600 plate.
			initialization(x, y, 896, 496, anchor);

			line = new ImageObject(getImage("line8.png", 5));
			wdFightpoint = new ImageObject(getImage("word_title_totalfightpoint.png", 7));
			wdMap = new ImageObject(getImage("word_title_battlearea.png", 7));
			wdPrice = new ImageObject(getImage("word_title_price.png", 7));
			wdExpeditionSkill = new ImageObject(getImage("word_title_specialskill.png", 7));
			shortLine = new ImageObject(getImage("line4.png", 5));

			fightpoint = new NumberC("0");
			map = new CString(Config.FONT_20, "");
			map.setInsideColor(0xffffff);
			price = new GoldPrice(0);
			price.changeSide();

			// The direction values 1 and 0 are passed unchanged to Arrow for the left and right
			// buttons.
			leftArrow = new SelectArrow(1);
			rightArrow = new SelectArrow(0);

			// Shows 8 mercenaries per page, 4 columns of 128x112 cells, so each page is a 4x2
			// grid.
			guardlist = new List("没有可派遣的佣兵", 512, getHeight() - 256, 8, 4, 128, 112);
			guardlist.setEvent(new Event() {
				public void action(JObject o) {
					guardEvent(o);
				}
			});
			guardNextPage = new NextPage(guardlist);
			guardline = new ImageObject(getImage("line11.png", 5));

			// Shows 12 skills per page, 4 columns of 72x74 cells, so each page is a 4x3 grid.
			skilllist = new List("无可用配置的技能", 271, getHeight() - 288, 12, 4, 72, 74);
			skilllist.setEvent(new Event() {
				public void action(JObject o) {
					skillEvent(o);
				}
			});
			skillNextPage = new NextPage(skilllist);
			skillline = new ImageObject(getImage("line5.png", 5));

			// The vertical divider is the short line image turned by 90 degrees.
			vLine = new ImageObject(new Image(Image.rotationImage(getImage("line4.png", 5).getBitmap(), 90)));

			// Painted in place of the whole panel when the server sent no maps.
			noMap = new CString(Config.FONT_22, "还未开启任何可远征区域$请至“区域”界面解锁远征区域", 296, 6);
			noMap.setInsideColor(0xc0c0c0);
		}

		/**
		 * Only the label of the first map is set, and mapIndex is not reset. A null or empty array
		 * leaves the label as it was.
		 */
		public void setMaps(MapData[] maps) {
			this.maps = maps;
			if (maps != null && maps.length > 0) {
				MapData m = maps[0];
				if (m != null) {
					map.setString(m.mapName + "[Lv." + m.level + "]");
				}
			}
		}

		/**
		 * Returns null only when no map array was set. Otherwise it returns the entry at mapIndex.
		 */
		public MapData getMapData() {
			if (maps != null)
				return maps[mapIndex];
			else
				return null;
		}

		/**
		 * Wraps in both directions. With 3 maps, next from index 2 goes to 0, and previous from
		 * index 0 goes to 2. It is only reached from pointerReleased, after that method's no-map
		 * check has passed.
		 */
		private void changeMap(boolean isNext) {
			if (isNext) {
				if (mapIndex < maps.length - 1)
					mapIndex++;
				else
					mapIndex = 0;
			} else {
				if (mapIndex > 0)
					mapIndex--;
				else
					mapIndex = maps.length - 1;
			}
			if (maps != null) {
				MapData m = maps[mapIndex];
				if (m != null) {
					map.setString(m.mapName + "[Lv." + m.level + "]");
				}
			}
		}

		/**
		 * A lit block is already in use and is skipped. The block is lit only after addGuarder
		 * succeeds, so when the team is full it stays selectable.
		 */
		private void guardEvent(JObject o) {
			if (o instanceof GuarderBlock) {
				GuarderBlock guardBlock = (GuarderBlock) o;
				if (guardBlock.getData() != null && !guardBlock.islight() && addGuarder(guardBlock.getData())) {
					guardBlock.light(true);
				}
			}

		}

		/**
		 * Only entries with state 0 that are not locked can be placed. The list entry is then
		 * locked so it cannot be added twice.
		 */
		private void skillEvent(JObject o) {
			if (o instanceof AbilityObject) {
				AbilityObject a = (AbilityObject) o;
				if (a.getData() != null && a.getData().getState() == 0 && !a.islocked()
						&& addAbility(a.getData())) {
					a.lock(true);
				}
			}
		}

		/**
		 * Adds up the fight points of the filled slots. It is recomputed every frame, so it
		 * follows each edit at once.
		 */
		private int getFightPoint() {
			int point = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null)
					point += role[i].getData().getFightPoint();
			}
			return point;
		}

		/**
		 * The price is the selected map's price times the number of filled slots. For example, 3
		 * mercenaries on a map priced 50 gives 150. It returns 0 when there are no maps or the
		 * entry is null.
		 */
		private int getPrice() {
			int c = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null)
					c++;
			}

			if (maps != null) {
				MapData map = maps[mapIndex];
				if (map == null)
					return 0;
				return map.price * c;
			} else
				return 0;
		}

		/**
		 * The whole layout is placed again each frame, relative to the panel edges and to elements
		 * placed earlier in the frame. The order of the steps below therefore matters.
		 */
		public void paint(Graphics g) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				noMap.position(getMiddleX(), getMiddleY(), 3);
				noMap.paint(g);
				return;
			}
			
			for (int i = 0; i < role.length; i++) {
				// Mercenary slots start 32 px from the left edge and are 92 px apart.
				role[i].position(getLeft() + 32 + i * 92, getTop(), 20);
				role[i].paint(g);
			}
			line.position(getMiddleX(), getTop() + 176, 3);
			line.paint(g);

			wdFightpoint.position(getLeft() + 32, line.getBottom() - 24, 36);
			wdFightpoint.paint(g);
			fightpoint.setNumber(String.valueOf(getFightPoint()));
			fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint.getMiddleY(), 6);
			fightpoint.paint(g);
			wdPrice.position(getLeft() + 264, line.getBottom() - 24, 36);
			wdPrice.paint(g);
			price.setPrice(getPrice());
			price.position(wdPrice.getRight() + 16, wdPrice.getMiddleY(), 6);
			price.paint(g);

			wdMap.position(getLeft() + 544, line.getBottom() - 24, 36);
			wdMap.paint(g);
			map.position(wdMap.getRight() + 120, wdMap.getMiddleY(), 3);
			map.paint(g);
			leftArrow.position(map.getMiddleX() - 88, map.getMiddleY(), 10);
			leftArrow.paint(g);
			rightArrow.position(map.getMiddleX() + 88, map.getMiddleY(), 6);
			rightArrow.paint(g);

			wdExpeditionSkill.position(getRight() - 384, getTop() + 12, 20);
			wdExpeditionSkill.paint(g);
			shortLine.position(wdExpeditionSkill.getLeft(), wdExpeditionSkill.getBottom() + 4, 20);
			shortLine.paint(g);
			// Skill slots are placed from right to left. The last slot sits 32 px from the right
			// edge and each earlier one 72 px further left, all aligned just above the bottom of
			// the first mercenary slot.
			for (int i = 0; i < skillRect.length; i++) {
				skillRect[skillRect.length - 1 - i].position(getRight() - 32 - i * 72, role[0].getBottom() - 2,
						40);
				skillRect[skillRect.length - 1 - i].paint(g);
			}

			guardlist.position(getLeft() + 32, line.getBottom() + 16, 20);
			guardlist.paint(g);
			guardline.position(guardlist.getLeft(), guardlist.getBottom() + 2, 20);
			guardline.paint(g);
			guardNextPage.position(guardlist.getMiddleX(), guardline.getBottom() + 8, 17);
			guardNextPage.paint(g);

			vLine.position(getLeft() + 568, guardlist.getMiddleY(), 3);
			vLine.paint(g);

			skilllist.position(getRight() - 32, line.getBottom() + 24, 24);
			skilllist.paint(g);
			skillline.position(skilllist.getRight(), guardline.getMiddleY(), 10);
			skillline.paint(g);
			skillNextPage.position(skilllist.getMiddleX(), guardNextPage.getMiddleY(), 3);
			skillNextPage.paint(g);

			// There is no timer, so the long-press time is checked once per frame here.
			if (onLongClick != null)
				onLongClick.logic();
		}

		/**
		 * Presses go to both lists and both pagers, mark an arrow or a slot as pressed, and start
		 * long-press timing on a filled slot. The mercenary loop stops at the first hit and the
		 * skill loop returns on its first hit.
		 */
		public void pointerPressed(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0)
				return;
			
			guardlist.pointerPressed(x, y);
			guardNextPage.pointerPressed(x, y);

			skilllist.pointerPressed(x, y);
			skillNextPage.pointerPressed(x, y);

			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			}
			for (int i = 0; i < role.length; i++) {
				if (role[i].collideWish(x, y)) {
					role[i].push(true);
					if (role[i].getData() != null)
						onLongClick = new OnLongClick(role[i], role[i].getData().getnCode());
					break;
				}
			}
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].collideWish(x, y)) {
					skillRect[i].push(true);
					if (skillRect[i].getData() != null)
						onLongClick = new OnLongClick(skillRect[i], skillRect[i].getData().getCode());
					return;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0)
				return;
			
			guardlist.pointerReleased(x, y);
			guardNextPage.pointerReleased(x, y);

			skilllist.pointerReleased(x, y);
			skillNextPage.pointerReleased(x, y);

			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				changeMap(false);
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				changeMap(true);
			}
			leftArrow.push(false);
			rightArrow.push(false);
			for (int i = 0; i < role.length; i++) {
				// A tap counts only when the slot was pressed and the release lands on it too.
				// Emptying a slot also frees its entry in the list so it can be chosen again. An
				// empty locked slot shows a message instead.
				if (role[i].ispush() && role[i].collideWish(x, y)) {
					if (role[i].getData() != null) {
						guardlist.unlockGuarder(role[i].getData().getnCode());
						role[i].clean();
					} else if (role[i].islocked())
						MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
				}
				role[i].push(false);
			}
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].ispush() && skillRect[i].collideWish(x, y)) {
					if (skillRect[i].getData() != null) {
						skilllist.unlockAbility(skillRect[i].getData().getCode());
						skillRect[i].clean();
					} else if (skillRect[i].islocked())
						MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
				}
				skillRect[i].push(false);
			}
			// Releasing always cancels a pending long press, so a release before 700 ms opens no
			// detail screen.
			onLongClick = null;
		}

		/**
		 * Only the mercenary list receives drags.
		 */
		public void pointerDragged(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0)
				return;
			
			guardlist.pointerDragged(x, y);
		}

		/**
		 * A 32x32 button that shows the pressed image while it is held.
		 */
		private class SelectArrow extends Component {

			private Arrow off;
			private Arrow on;

			public SelectArrow(int direction) {
				off = new Arrow(getImage("arrow3.png", 5), direction);
				on = new Arrow(getImage("arrow4.png", 5), direction);
				initialization(x, y, 32, 32, anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
				}
			}
		}

		/**
		 * A paged grid. all holds every entry and render holds only the entries on the current
		 * page, which are the ones painted and touched.
		 */
		private class List extends JObject {
			private Event event;
			private OnLongClick onLongClick;
			private int page;
			private int PAGE_PROP_LIMIT, // 每页显示的元素数量
					RATE, // 总列数
					COL_RATE, // 每个元素的长
					ROW_RATE; // 每个元素的宽
			private Vector all, render;
			private CString info;

			public List(String info, int w, int h, int PAGE_PROP_LIMIT, int RATE, int COL_RATE, int ROW_RATE) {
				initialization(x, y, w, h, anchor);

				this.PAGE_PROP_LIMIT = PAGE_PROP_LIMIT;
				this.RATE = RATE;
				this.COL_RATE = COL_RATE;
				this.ROW_RATE = ROW_RATE;

				all = new Vector();
				render = new Vector();

				this.info = new CString(Config.FONT_20, info);
				this.info.setInsideColor(0xc0c0c0);
			}

			public void setEvent(Event event) {
				this.event = event;
			}

			public void add(JObject j) {
				// render is not updated here. paint refills it later when the current page is not
				// full.
				all.add(j);
			}

			/**
			 * Casts every entry to GuarderBlock, so it applies only to the mercenary list. It
			 * unlights the first entry whose nCode matches.
			 */
			public void unlockGuarder(long nCode) {
				for (int i = 0; i < all.size(); i++) {
					GuarderBlock guarder = (GuarderBlock) all.elementAt(i);
					if (guarder.getData() != null && guarder.getData().getnCode() == nCode) {
						guarder.light(false);
						break;
					}
				}
			}

			public void unlockAbility(long code) {
				for (int i = 0; i < all.size(); i++) {
					AbilityObject a = (AbilityObject) all.elementAt(i);
					if (a.getData() != null && a.getData().getCode() == code) {
						a.lock(false);
						break;
					}
				}
			}

			public void paint(Graphics g) {
				// Refills the page when more entries exist than are shown. For example, with 10
				// entries, 8 per page, page 0 and render empty, refresh loads 8. This is how
				// entries added by logic after construction first appear.
				if (page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT) {
					refresh();
				}
				if (all.isEmpty()) {
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				} else {
					for (int i = 0; i < render.size(); i++) {
						JObject j = (JObject) render.elementAt(i);
						// Entry i goes to column i % RATE and row i / RATE. In the mercenary list,
						// i = 5 gives column 1 and row 1, an offset of (128, 112).
						j.position(getLeft() + i % RATE * COL_RATE, getTop() + i / RATE * ROW_RATE, 20);
						j.paint(g);
					}
				}
				if (onLongClick != null)
					onLongClick.logic();
			}

			public void pointerPressed(int x, int y) {
				// Only entries on the visible page are tested, and the first hit wins.
				Enumeration<Component> e = render.elements();
				while (e.hasMoreElements()) {
					Component object = e.nextElement();
					if (object instanceof GuarderBlock) {
						GuarderBlock g = (GuarderBlock) object;
						if (g.collideWish(x, y)) {
							g.push(true);
							if (g.getData() != null)
								onLongClick = new OnLongClick(g, g.getData().getnCode());
							break;
						}
					} else if (object instanceof AbilityObject) {
						AbilityObject a = (AbilityObject) object;
						if (a.collideWish(x, y)) {
							a.push(true);
							if (a.getData() != null) {
								onLongClick = new OnLongClick(a, a.getData().getCode());
							}
							break;
						}
					}
				}
			}

			/**
			 * The event fires only when the release lands on the same entry that was pressed.
			 * Every visible entry's pressed state is cleared afterwards.
			 */
			public void pointerReleased(int x, int y) {
				Enumeration<Component> e = render.elements();
				while (e.hasMoreElements()) {
					Component object = e.nextElement();
					if (object instanceof GuarderBlock) {
						GuarderBlock g = (GuarderBlock) object;
						if (g.ispush() && g.collideWish(x, y)) {
							if (event != null)
								event.action(g);
						}
					} else if (object instanceof AbilityObject) {
						AbilityObject a = (AbilityObject) object;
						if (a.ispush() && a.collideWish(x, y)) {
							if (event != null)
								event.action(a);
						}
					}
					object.push(false);
				}
				onLongClick = null;
			}

			/**
			 * Copies the current page, from page × limit up to the limit or the end of all.
			 */
			private void refresh() {
				render.removeAllElements();
				if (page * PAGE_PROP_LIMIT < all.size()) {
					for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT
							+ Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i++) {
						JObject j = (JObject) all.elementAt(i);
						render.addElement(j);
					}
				}
			}

			/**
			 * Going back from the first page wraps to the last page, (size - 1) / limit. For
			 * example, 10 entries at 8 per page gives page 1. With an empty list, -1 / 8 truncates
			 * to 0 and the copy loop runs zero times.
			 */
			public void pageUp() {
				if (page > 0) {
					page--;
				} else
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				render.removeAllElements();
				for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i++) {
					JObject j = (JObject) all.elementAt(i);
					render.addElement(j);
				}
			}

			/**
			 * Going past the last page wraps back to page 0.
			 */
			public void pageDown() {
				if ((page + 1) * PAGE_PROP_LIMIT < all.size())
					page++;
				else
					page = 0;
				render.removeAllElements();
				for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i++) {
					JObject j = (JObject) all.elementAt(i);
					render.addElement(j);
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Page count rounded up. 10 entries at 8 per page gives 1 + 1 = 2 pages, and an empty
			 * list gives 0.
			 */
			public int getPageLimit() {
				return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
		}

		/**
		 * Connects the page buttons of NextPageShell to one List. The 240 is passed to the shell
		 * unchanged.
		 */
		private class NextPage extends NextPageShell {
			private List list;

			public NextPage(List list) {
				super(240);
				this.list = list;
			}

			protected void pageUp() {
				if (list == null)
					return;
				list.pageUp();
			}

			protected void pageDown() {
				if (list == null)
					return;
				list.pageDown();
			}

			protected int getPage() {
				if (list == null)
					return 0;
				return list.getPage();
			}

			protected int getPageLimit() {
				if (list == null)
					return 1;
				return list.getPageLimit();
			}
		}
	}

	/**
	 * Sends the mercenary list request from its constructor. logic polls finish and then reads the
	 * three result fields.
	 */
	private class MercenaryListReply implements NetReply {

		public boolean finish;
		public MapData[] maps;
		public Vector mercenary, ability;

		public MercenaryListReply() {
			mercenary = new Vector();
			ability = new Vector();
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 0xdb, (byte) 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {
			return String.valueOf(0xdb);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removes its registration by key before parsing, so it handles only one response.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte result = gdis.readByte();
				// Any non-zero result leaves both vectors empty and maps null.
				if (result == 0) {
					// Each fighter is read in this order: nCode, id, job, name, a byte-counted int
					// array, level, fight point and lock flag.
					int fighterCount = gdis.readInt();
					for (int i = 0; i < fighterCount; i++) {
						Fighter g = new Fighter();
						g.setnCode(gdis.readLong());
						g.setId(gdis.readInt());
						g.setJob(gdis.readByte());
						g.setName(gdis.readUTF());
						byte actionLength = gdis.readByte();
						int[] actionData = new int[actionLength];
						for (int j = 0; j < actionData.length; j++)
							actionData[j] = gdis.readInt();
						g.setActionData(actionData);
						g.setLevel(gdis.readByte());
						g.setFightPoint(gdis.readInt());
						g.lock(gdis.readBoolean());
						mercenary.addElement(g);
					}
					int abilityCount = gdis.readShort();
					for (int i = 0; i < abilityCount; i++) {
						ExAbility a = new ExAbility();
						a.setCode(gdis.readLong());
						a.setName(gdis.readUTF());
						a.setTeamCode(gdis.readLong());
						a.setSerical(gdis.readShort());
						a.setState(gdis.readByte());
						a.lock(gdis.readBoolean());
						a.create();
						// Skills with state 0 are added at the end. Others are put at the front,
						// so they lead the list in reverse order of arrival.
						if (a.getState() == 0)
							ability.addElement(a);
						else
							ability.insertElementAt(a, 0);
					}
					maps = new MapData[gdis.readByte()];
					for (int i = 0; i < maps.length; i++) {
						MapData map = new MapData();
						map.mapName = gdis.readUTF();
						map.serical = gdis.readByte();
						map.level = gdis.readInt();
						map.price = gdis.readInt();
						maps[i] = map;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after an error, so the screen never keeps waiting once a response has
			// arrived.
			finish = true;
		}
	}

	/**
	 * A Mercenary with the lock flag from the server. logic lights the block of a locked fighter.
	 */
	private class Fighter extends Mercenary {

		private boolean islock;

		public void lock(boolean locked) {
			islock = locked;
		}

		public boolean isLock() {
			return islock;
		}
	}

	/**
	 * serical is sent back in the save request. level is the lowest mercenary level allowed, and
	 * price is charged per mercenary.
	 */
	private class MapData {

		public String mapName;
		public byte serical;
		public int level;
		public int price;
	}

	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		/**
		 * Checks in order that maps exist, that at least one slot is filled, and that every filled
		 * slot's level is at least the map level. For example, a level 9 mercenary on a level 10
		 * map is rejected before anything is sent.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0)
				return;
			
			int filled = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null)
					filled++;
			}
			if (filled <= 0) {
				MessageBox.getInstance().sendMessage("必须有一位佣兵才可远征");
				return;
			}
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					Mercenary m = role[i].getData();
					MapData map = center.getMapData();
					if (map != null && m.getLevel() < map.level) {
						MessageBox.getInstance().sendMessage("出战佣兵等级不可不小于战斗地图的等级");
						return;
					}
				}
			}
			sendEditor();
		}

	}

	private class ExpeditionEditorReply implements NetReply {

		private byte mapSerial;
		private Vector ncodes, abilityCodes;

		/**
		 * Keeps the map serial and the code lists sent in the save request.
		 */
		public ExpeditionEditorReply(byte mapSerial, Vector ncodes, Vector abilityCodes) {
			this.mapSerial = mapSerial;
			this.ncodes = ncodes;
			this.abilityCodes = abilityCodes;
		}

		@Override
		public String getKey() {
			return String.valueOf(0xdb);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				// State 0 closes the editor, and state 3 opens NotEnoughGemScreen. The other
				// listed states show a message, and unlisted states show nothing.
				switch (state) {
				case 0:
					exit();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("编辑队伍失败");
					break;
				case 3:
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 5:
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("地图信息错误");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("队伍信息错误");
					break;
				case 9:
					MessageBox.getInstance().sendMessage("出战佣兵数量异常");
					break;
				case 10:
					MessageBox.getInstance().sendMessage("该队伍正在远征中");
					break;
				case 14:
					MessageBox.getInstance().sendMessage("特技信息错误");
					break;
				case 15:
					MessageBox.getInstance().sendMessage("特技不存在");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks the screen locked by sendEditor in every case, including a parse failure.
			Config.UnlockScreen();
		}
	}

	/**
	 * Tracks one press. time is when the press began, and isok makes the action run at most once
	 * per press.
	 */
	private class OnLongClick {

		public long time;
		private Component c;
		private boolean isok;
		private long ncode;

		public OnLongClick(Component c, long ncode) {
			time = System.currentTimeMillis();
			this.c = c;
			this.ncode = ncode;
		}

		public void logic() {
			// For mercenaries, the details are requested with opcode 0x43 (byte 1 then the nCode).
			// The reply is read into a Mercenary and its equipment and shown in
			// MercenaryInfoScreen.
			if (c instanceof GuarderBlock || c instanceof ExRolePlane) {
				if (!isok && System.currentTimeMillis() - time > 700) {
					isok = true;
					Config.lockScreen();
					// Registered before the request is sent. It removes itself once its response
					// arrives.
					GameManage.net.addReply(new NetReply() {

						public String getKey() {
							return String.valueOf(0x43);
						}

						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								gdis.readByte();
								byte state = gdis.readByte();
								switch (state) {
								case 0:
									Mercenary m = new Mercenary();
									m.setId(gdis.readInt());
									m.setName(gdis.readUTF());
									byte actionLength = gdis.readByte();
									int[] actionData = new int[actionLength];
									for (int j = 0; j < actionData.length; j++)
										actionData[j] = gdis.readInt();
									m.setActionData(actionData);
									m.setStr(gdis.readInt());
									m.setCon(gdis.readInt());
									m.setSpi(gdis.readInt());
									m.setWis(gdis.readInt());
									m.setAgi(gdis.readInt());
									m.setLuk(gdis.readInt());
									m.setConstellation(gdis.readUTF());
									m.setJob(JobData.getJobType(gdis.readUTF()));
									m.setType(gdis.readByte());
									m.setLevel(gdis.readByte());
									m.setExp(gdis.readInt());
									m.setNextexp(gdis.readInt());
									m.setHp(gdis.readInt());
									m.setMaxhp(gdis.readInt());
									m.setMp(gdis.readInt());
									m.setMaxmp(gdis.readInt());
									m.setAtk(gdis.readShort());
									m.setDef(gdis.readShort());
									m.setMag(gdis.readShort());
									m.setInv(gdis.readShort());
									m.setHit(gdis.readShort());
									m.setAvo(gdis.readShort());
									m.setRat(gdis.readShort());
									m.setLoa((short) gdis.readInt());
									m.setPar((short) gdis.readInt());
									m.setCtk((short) gdis.readInt());
									m.setSwi((short) gdis.readInt());
									m.setFoc((short) gdis.readInt());
									m.setMed((short) gdis.readInt());
									m.setSna((short) gdis.readInt());
									m.setCom((short) gdis.readInt());
									m.setEve((short) gdis.readInt());

									// These passive skill, buff, equipment-template and
									// equipment-skill values are read and thrown away to move the
									// stream on to the growth stats.
									byte pskillLength = gdis.readByte();
									for (int i = 0; i < pskillLength; i++) {
										short pskillId = gdis.readShort();
									}
									byte buffLength = gdis.readByte();
									for (int i = 0; i < buffLength; i++) {
										short buffId = gdis.readShort();
										byte type = gdis.readByte();
										int continueTime = gdis.readInt();
										int remainTime = gdis.readInt();
										byte overlay = gdis.readByte();
									}
									short equipTmpLength = gdis.readShort();
									for (int i = 0; i < equipTmpLength; i++) {
										short equipTmpId = gdis.readShort();
									}
									byte equipSkillLength = gdis.readByte();
									for (int i = 0; i < equipSkillLength; i++) {
										short equipSkillId = gdis.readShort();
										byte type = gdis.readByte();
										byte cast = gdis.readByte();
									}
									m.setGrowthStr(gdis.readShort());
									m.setGrowthCon(gdis.readShort());
									m.setGrowthSpi(gdis.readShort());
									m.setGrowthWis(gdis.readShort());
									m.setGrowthAgi(gdis.readShort());
									m.setGrowthLuk(gdis.readShort());
									m.setLoyalty(gdis.readByte());
									m.setWater(gdis.readInt());
									m.setFire(gdis.readInt());
									m.setWind(gdis.readInt());
									m.setSoil(gdis.readInt());
									// Equipment is placed by the slot that ItemData.getSide gives
									// for its category. Slots with no equipment stay null.
									Equipment[] ey = new Equipment[6];
									int equipLength = gdis.readByte();
									for (int i = 0; i < equipLength; i++) {
										Equipment e = new Equipment();
										e.setCode(gdis.readInt());
										e.setName(gdis.readUTF());
										e.setType(gdis.readByte());

										e.setAmounts(gdis.readByte() & 0xff);
										e.setIconCode(gdis.readInt());
										e.setFunction(gdis.readByte());
										e.setGrade(gdis.readByte());
										e.setSellPrice(gdis.readShort());

										e.setEquiplevel(gdis.readByte());
										e.setSlot(gdis.readByte());

										e.setAtk(gdis.readShort());
										e.setMag(gdis.readShort());
										e.setDef(gdis.readShort());
										e.setInv(gdis.readShort());
										e.setCri(gdis.readShort());
										e.setHit(gdis.readShort());
										e.setAvo(gdis.readShort());
										e.setRat(gdis.readShort());
										e.setStr(gdis.readShort());
										e.setCon(gdis.readShort());
										e.setSpi(gdis.readShort());
										e.setWis(gdis.readShort());
										e.setAgi(gdis.readShort());
										e.setLuk(gdis.readShort());
										e.setCate(gdis.readByte());
										e.setDurable(gdis.readShort());
										e.setMaxDurable(gdis.readShort());
										e.create();
										ey[ItemData.getSide(e.getCate())] = e;
									}
									gdis.close();
									MercenaryInfoScreen sc = new MercenaryInfoScreen(m);
									sc.addEquipment(ey);
									GameManage.loadModule(sc);
									// Clears the pressed look of the held slot or block after the
									// detail screen is loaded.
									c.push(false);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Unlocks the screen locked when the request was sent, whatever the
							// state or outcome.
							Config.UnlockScreen();
						}
					});
					try {
						SendStream s = new SendStream();
						GameDataOutputStream gdos = s.getGdos();
						gdos.writeByte(1);
						gdos.writeLong(ncode);
						s.send((byte) 0x43);
					} catch (Exception e) {
						e.printStackTrace();
						// The request was never sent, so no reply will unlock the screen. It is
						// unlocked here instead.
						Config.UnlockScreen();
					}
				}
			} else if (c instanceof AbilityObject) {
				// Skill details are already on the client, so the info screen opens directly with
				// no network request.
				if (!isok && System.currentTimeMillis() - time > 700) {
					isok = true;
					ExAbility ea = ((AbilityObject) c).getData();
					Image icon = ea.getIcon();
					String name = ea.getName();
					String desc = ea.getExplain();
					ExItemInfoScreen ieis = new ExItemInfoScreen(icon, name, desc);
					GameManage.loadModule(ieis);
					c.push(false);
				}
			}
		}
	}

	/**
	 * Callback that List calls with the entry when a tap is released on it.
	 */
	private interface Event {
		public void action(JObject o);
	}
}
