/*
 * Shows a paged list of expedition battle areas fetched from the server, and lets the player view
 * each area's rewards or unlock the first locked area with gems or materials. The constructor
 * starts the list request through ListDataReply and puts up a Later overlay. Each paint checks
 * whether the reply has finished; once it has, the Center list is rebuilt as AreaComponent rows
 * and the overlay is dropped, and until then all pointer input is ignored. Unlocking runs
 * UnlockBtn, then SelectedUnlockModeScreen, then PayAskRequestScreen, whose confirm locks the
 * screen, registers UnlockReply and sends the request. On success that reply calls refresh, which
 * re-requests the list. Both reply classes use the same key, 219.
 */
package HD.screen.newtype.expedition;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ExpeditionBattleAreaScreen extends MatrixChange {
	private InfoPlate plate;

	private Center center;
	/**
	 * One uniform factor, capped at 1, so the 800x518 plate fits the canvas without being
	 * enlarged.
	 */
	private float scale;

	/**
	 * Replaced on every refresh; its finish flag is what logic polls.
	 */
	private ListDataReply listDataReply;
	/**
	 * Non-null while a list request is outstanding; it is drawn as the loading overlay and also
	 * blocks every pointer handler.
	 */
	private Later later;

	public ExpeditionBattleAreaScreen() {
		plate = new InfoPlate(800, 518);
		center = new Center();
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(ExpeditionBattleAreaScreen.this);
				GameManage.loadModule(new ExpeditionScreen());
			}
		});
		// Example: a 640x480 canvas gives min(0.8, 480/518≈0.927) = 0.8; a 1280x720 canvas gives 1
		// on both axes, so the plate is drawn at full size.
		scale = Math.min(Math.min(1, GameCanvas.width / (float) plate.getWidth()),
				Math.min(1, GameCanvas.height / (float) plate.getHeight()));
		super.init();
		super.setContext(plate);
		// Creating the reply is what sends the list request, so loading starts here.
		listDataReply = new ListDataReply();
		later = new Later();
	}

	/**
	 * Width and height return the same factor, so the plate keeps its 800:518 aspect ratio.
	 */
	protected float getScaleWidth() {
		return scale;
	}

	protected float getScaleHeight() {
		return scale;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Polling happens during painting, before the overlay is drawn, so the frame that sees the
		// data no longer draws Later.
		logic();
		if (later != null) {
			later.paint(g);
		}
	}

	private void logic() {
		// Both conditions are needed: finish says data (or a failure) arrived, and the null check
		// makes the list build only once per request.
		if (later != null && listDataReply.finish) {
			later = null;
			center.list.create(listDataReply.list);
		}

	}

	/**
	 * Called after a successful unlock; the new reply sends a fresh request, and the new Later
	 * blocks input until the rebuilt list arrives.
	 */
	private void refresh() {
		listDataReply = new ListDataReply();
		later = new Later();
	}

	/**
	 * While Later is showing, presses, releases and drags never reach the plate.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerDragged(x, y);
	}

	/**
	 * One parsed area record; serical is used as the image name, the area-name lookup key and the
	 * index sent in the unlock request.
	 */
	private class MapData {
		public boolean unlock;
		public int level;
		public int price;
		public int serical;
		public Prop[] material;
		public Vector rewards = new Vector();
	}

	private class Center extends JObject {
		private List list;

		private NextPage nextPage;

		public Center() {
			// For the 800x518 plate this gives 752x422, and the list inside is 688x374.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 96, anchor);
			list = new List(getWidth() - 64, getHeight() - 48);
			nextPage = new NextPage(list);
		}

		public void paint(Graphics g) {
			// In lcdui anchor terms, 17 is TOP|HCENTER and 33 is BOTTOM|HCENTER, so the page
			// control sits centred under the list.
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			nextPage.position(list.getMiddleX(), getBottom() - 8, 33);
			nextPage.paint(g);
		}

		public void pointerPressed(int x, int y) {
			list.pointerPressed(x, y);
			nextPage.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			nextPage.pointerReleased(x, y);
		}

		/**
		 * Drags go only to the list; the page control reacts just to press and release.
		 */
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		private class List extends JObject {

			/**
			 * Rows per page; paging arithmetic and the 120 px row spacing in paint both assume
			 * this value.
			 */
			private final int PAGE_PROP_LIMIT = 3;

			/**
			 * Zero-based index of the page shown; create does not reset it.
			 */
			private int page;

			// 全部地图块
			private Vector all;

			// 现行地图块显示
			private Vector render;
			// 提示文字
			private CString info;

			public List(int width, int height) {
				initialization(x, y, width, height, anchor);
				all = new Vector();
				render = new Vector();
				info = new CString(Config.FONT_20, "");
				info.setInsideColor(0xc0c0c0);
			}

			/**
			 * Rebuilds every row from scratch. Only the first locked area in server order gets an
			 * unlock button. Example: unlock flags T,T,F,F give rows 0–1 no lock, row 2 a lock and
			 * a button, row 3 a lock only. Clearing render makes paint refill the current page on
			 * the next frame.
			 */
			public void create(Vector dataList) {
				render.removeAllElements();
				all.removeAllElements();
				boolean first = true;
				for (int i = 0; i < dataList.size(); i++) {
					MapData md = (MapData) dataList.elementAt(i);
					AreaComponent rect = new AreaComponent(md);
					// AreaComponent has three material slots, so each area may carry at most three
					// materials.
					rect.init(md.material);
					if (!md.unlock) {
						rect.lock();
						if (first) {
							rect.canUnlock();
							first = false;
						}
					}
					all.addElement(rect);
				}
			}

			public void paint(Graphics g) {
				// Lazy fill: whenever the current page has areas but fewer than three are on
				// screen, the page slice is rebuilt from all.
				if (page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT) {
					refresh();
				}
				// The hint text is drawn only when there are no areas at all.
				if (all.isEmpty()) {
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}
				for (int i = 0; i < render.size(); i++) {
					AreaComponent rect = (AreaComponent) render.elementAt(i);
					// Rows are 112 px tall, so a 120 px step leaves an 8 px gap.
					rect.position(getMiddleX(), getTop() + i * 120, 17);
					rect.paint(g);
				}
			}

			/**
			 * Only the first row under the pointer receives the press.
			 */
			public void pointerPressed(int x, int y) {
				for (Enumeration e = render.elements(); e.hasMoreElements();) {
					JObject par = (JObject) e.nextElement();
					if (par.collideWish(x, y)) {
						par.pointerPressed(x, y);
						break;
					}
				}
			}

			/**
			 * Every visible row gets the release so each can clear its pushed state, even if the
			 * pointer has moved away.
			 */
			public void pointerReleased(int x, int y) {
				for (Enumeration e = render.elements(); e.hasMoreElements();) {
					JObject par = (JObject) e.nextElement();
					par.pointerReleased(x, y);
				}
			}

			private void refresh() {
				render.removeAllElements();
				if (page * PAGE_PROP_LIMIT < all.size()) {
					// Example: 7 areas on page 2 start at index 6, and min(3, 7-6) = 1, so only
					// that row is shown.
					int pageCurLimit = Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT + pageCurLimit; i++) {
						JObject par = (JObject) all.elementAt(i);
						render.addElement(par);
					}
				}
			}

			/**
			 * Wraps from the first page to the last: with 7 areas, (7-1)/3 = 2. With no areas,
			 * Java's truncation makes (-1)/3 = 0 and the slice is empty.
			 */
			public void pageUp() {
				if (page > 0) {
					page--;
				} else {
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				render.removeAllElements();
				int pageCurLimit = Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT + pageCurLimit; i++) {
					JObject par = (JObject) all.elementAt(i);
					render.addElement(par);
				}
			}

			/**
			 * Wraps from the last page back to the first: with 7 areas on page 2, 3*3 = 9 is not
			 * below 7, so page becomes 0.
			 */
			public void pageDown() {
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page++;
				} else {
					page = 0;
				}
				render.removeAllElements();
				int pageCurLimit = Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < page * PAGE_PROP_LIMIT + pageCurLimit; i++) {
					JObject par = (JObject) all.elementAt(i);
					render.addElement(par);
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Ceiling of size/3: 7 areas give 3 pages, 6 give 2, and 0 give 0.
			 */
			public int getPageLimit() {
				return all.size() / PAGE_PROP_LIMIT + ((all.size() % PAGE_PROP_LIMIT == 0)
						? 0 : 1);
			}
		}

		/**
		 * Adapter that sends page-control events to the List; with no list it reports page 0 of 1.
		 */
		private class NextPage extends NextPageShell {

			private List list;

			public NextPage(List list) {
				super(400);
				this.list = list;
			}

			protected void pageUp() {
				if (list == null) {
					return;
				}
				list.pageUp();
			}

			protected void pageDown() {
				if (list == null) {
					return;
				}
				list.pageDown();
			}

			protected int getPage() {
				if (list == null) {
					return 0;
				}
				return list.getPage();
			}

			protected int getPageLimit() {
				if (list == null) {
					return 1;
				}
				return list.getPageLimit();
			}
		}
	}

	// width:736 height:112
	private class AreaComponent extends JObject {
		/**
		 * The area record this row draws; the button actions read serical, price and rewards from
		 * it.
		 */
		private MapData data;
		// 区域
		private ImageObject area;
		// 解锁费用文字
		private ImageObject wdMaterial;
		// 短线
		private ImageObject shortline;
		// 专长
		private JButton specialtyBtn;

		/**
		 * Three fixed slots; slots with no prop added stay empty.
		 */
		private MaterialRect[] material;
		// 缩放矩阵
		private Matrix matrix;
		// 未解锁
		private CString lock;
		// 宝石价格
		private GemPrice price;
		// 解锁或
		private CString or;
		// 锁图标
		private ImageObject imgLock;
		// 解锁按钮
		private JButton unlockBtn;
		// 平均等级文字
		private ImageObject wdlevel;
		// 平均等级数值
		private NumberC level;
		// 分割线
		private ImageObject line;

		public AreaComponent(MapData data) {
			initialization(x, y, 736, 112, anchor);
			this.data = data;
			// The area picture is chosen by the area's serical number.
			area = new ImageObject(getImage(data.serical + ".png", 0x0f));
			wdMaterial = new ImageObject(getImage("word_title_unlock_price.png", 7));
			shortline = new ImageObject(getImage("line5.png", 5));
			line = new ImageObject(getImage("line8.png", 5));
			material = new MaterialRect[3];
			for (int i = 0; i < material.length; i++) {
				material[i] = new MaterialRect();
			}
			matrix = new Matrix();
			// The area picture is drawn at 75 % of its size through this matrix, which is applied
			// at the end of the constructor.
			matrix.setScale(0.75f, 0.75f);
			price = new GemPrice(data.price);
			or = new CString(Config.FONT_22, "或");
			or.setInsideColor(0xffffff);
			wdlevel = new ImageObject(getImage("word_title_average_level.png", 7));
			level = new NumberC(String.valueOf(data.level));
			area.setMatrix(matrix);
			specialtyBtn = new SpecialtyBtn();
		}

		/**
		 * Fills slots from index 0; slots beyond material.length are left empty.
		 */
		public void init(Prop[] material) {
			for (int i = 0; i < material.length; i++) {
				this.material[i].add(material[i]);
			}
		}

		/**
		 * Creating imgLock and lock is what makes paint draw the lock icon and the red label.
		 */
		public void lock() {
			imgLock = new ImageObject(getImage("lock.png", 5));
			lock = new CString(Config.FONT_20, "未解锁");
			lock.setInsideColor(0xff0000);
		}

		/**
		 * Only one row per list gets this button, chosen in List.create.
		 */
		public void canUnlock() {
			unlockBtn = new UnlockBtn();
		}

		public void paint(Graphics g) {
			// 渲染区域图
			area.position(getLeft(), getTop(), 20);
			area.paint(g);
			wdMaterial.position(getLeft() + 240, getTop() + 4, 20);
			wdMaterial.paint(g);
			// 短线
			shortline.position(wdMaterial.getLeft(), wdMaterial.getBottom() + 8, 20);
			shortline.paint(g);
			// 宝石价格
			price.position(shortline.getLeft() + 8, shortline.getBottom() + 40, 6);
			price.paint(g);
			// 或
			or.position(shortline.getLeft() + 120, shortline.getBottom() + 40, 6);
			or.paint(g);
			// 区域所需材料
			for (int i = 0; i < this.material.length; i++) {
				// Slots are placed right to left: i=0 puts material[2] at right-104, then
				// material[1] at right-176 and material[0] at right-248, so slot 0 ends up
				// leftmost.
				this.material[material.length - 1 - i].position(getRight() - 104 - i * 72, shortline.getBottom() + 4, 24);
				this.material[material.length - 1 - i].paint(g);
			}
			// 专长
			specialtyBtn.position(getRight(), getBottom() - 6, 40);
			specialtyBtn.paint(g);
			//平均等级
			wdlevel.position(getLeft(), getBottom() - 40, 36);
			wdlevel.paint(g);
			level.position(wdlevel.getRight() + 8, wdlevel.getMiddleY(), 6);
			level.paint(g);
			if (imgLock != null) {
				imgLock.position(getLeft(), getBottom() - 14, 36);
				imgLock.paint(g);
				lock.position(imgLock.getRight() + 8, imgLock.getMiddleY(), 6);
				lock.paint(g);
			}
			if (unlockBtn != null) {
				unlockBtn.position(specialtyBtn.getMiddleX(), specialtyBtn.getTop(), 33);
				unlockBtn.paint(g);
			}
			line.position(getMiddleX(), getBottom(), 3);
			line.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Press priority: the detail button first; material slots only on rows without an
			// unlock button; otherwise the unlock button.
			if (specialtyBtn.collideWish(x, y)) {
				specialtyBtn.push(true);
			} else if (unlockBtn == null) {
				for (int i = 0; i < material.length; i++) {
					if (material[i].collideWish(x, y)) {
						material[i].push(true);
						break;
					}
				}
			} else if (unlockBtn.collideWish(x, y)) {
				unlockBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// An action fires only if the button was pressed and the release is still over it.
			if (specialtyBtn.ispush() && specialtyBtn.collideWish(x, y)) {
				specialtyBtn.action();
			} else if (unlockBtn != null) {
				if (unlockBtn.ispush() && unlockBtn.collideWish(x, y)) {
					unlockBtn.action();
				}
				unlockBtn.push(false);
			}
			// Releasing over any slot that holds a prop opens its info screen, whether or not that
			// slot was pressed; every slot is then un-pushed.
			for (int i = 0; i < material.length; i++) {
				if (material[i].collideWish(x, y)) {
					if (material[i].prop != null) {
						Image img = material[i].prop.getIcon();
						String name = material[i].prop.getName();
						String des = material[i].prop.getExplain();
						GameManage.loadModule(new ExItemInfoScreen(img, name, des));
					}
				}
				material[i].push(false);
			}
			specialtyBtn.push(false);
		}

		/**
		 * Opens the rewards screen, titled with the area name looked up by serical.
		 */
		private class SpecialtyBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new RewardsScreen(data.rewards, Mapclass.getAreaName(data.serical)));
			}
		}

		/**
		 * Passes the area serical and gem price on to the unlock-mode chooser.
		 */
		private class UnlockBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_btn_unlock.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new SelectedUnlockModeScreen(data.serical, data.price));
			}
		}
	}

	/**
	 * Collects the area list; finish becomes true on a parsed reply, a parse error or a failed
	 * send.
	 */
	private class ListDataReply implements NetReply {
		public boolean finish;
		public Vector<MapData> list;

		public ListDataReply() {
			list = new Vector<MapData>();
			try {
				// The reply is registered before the request goes out.
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) -37, (byte) 5);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed send still sets finish, so logic drops the overlay and builds an empty
				// list.
				finish = true;
			}
		}

		/**
		 * Same key as UnlockReply.
		 */
		public String getKey() {
			return String.valueOf(219);
		}

		/**
		 * Payload after one skipped byte: area count as a byte, then per area a short serical,
		 * short level, int price, a byte count of materials, a short count of rewards and a
		 * boolean unlock flag. Materials come before the reward count. Each prop is a UTF name,
		 * int icon code, byte type, short id, short amount and UTF explanation.
		 */
		public void readData(ByteArrayInputStream dataIn) {
			try {
				GameDataInputStream stream = new GameDataInputStream(dataIn);
				stream.readByte();
				// readByte is signed, so a count above 127 would read as negative and the loop
				// would not run.
				int len = stream.readByte();
				for (int i = 0; i < len; i++) {
					MapData md = new MapData();
					md.serical = stream.readShort();
					md.level = stream.readShort();
					md.price = stream.readInt();
					md.material = new Prop[stream.readByte()];
					for (int j = 0; j < md.material.length; j++) {
						Prop p = new Prop();
						p.setName(stream.readUTF());
						p.setIconCode(stream.readInt());
						p.setType(stream.readByte());
						p.setId(stream.readShort());
						p.setAmounts(stream.readShort());
						p.setExplain(stream.readUTF());
						p.create();
						md.material[j] = p;
					}
					int rewardLen = stream.readShort();
					for (int j = 0; j < rewardLen; j++) {
						Prop p = new Prop();
						p.setName(stream.readUTF());
						p.setIconCode(stream.readInt());
						p.setType(stream.readByte());
						p.setId(stream.readShort());
						p.setAmounts(stream.readShort());
						p.setExplain(stream.readUTF());
						p.create();
						md.rewards.addElement(p);
					}
					md.unlock = stream.readBoolean();
					// Server order is kept; List.create relies on it to pick the first locked
					// area.
					list.add(md);
				}
				stream.close();
				// Set after the whole payload parsed. If any read throws, finish is still set so
				// logic() clears the Later, with the areas read so far.
				finish = true;
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
			}
		}
	}

	/**
	 * Handles the server's answer to an unlock request sent by PayAskRequestScreen.confirm.
	 */
	private class UnlockReply implements NetReply {

		public String getKey() {
			return String.valueOf(219);
		}

		public void readData(ByteArrayInputStream dataIn) {
			// Deregisters itself by key before parsing, so each unlock request is answered once.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream stream = new GameDataInputStream(dataIn);
				stream.readByte();
				byte tag = stream.readByte();
				// Tag 0 refreshes assets and re-requests the list; 1, 4 and 8 show messages; 2 and
				// 3 open NotEnoughGemScreen with 1 and 0. Any other tag shows nothing, but the
				// screen lock is still released below.
				switch (tag) {
					case 0 :
						ASSETS.REFRESH();
						refresh();
						MessageBox.getInstance().sendMessage("解锁成功");
						break;
					case 1 :
						MessageBox.getInstance().sendMessage("解锁失败！！");
						break;
					case 2 :
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 3 :
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 4 :
						MessageBox.getInstance().sendMessage("声望不足");
						break;
					case 8 :
						MessageBox.getInstance().sendMessage("材料不足");
						break;
				}
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 关闭锁屏
			Config.UnlockScreen();
		}
	}

	/**
	 * Final confirm step; type 0 pays with materials and type 1 with gems, and price is shown only
	 * for gems.
	 */
	private class PayAskRequestScreen extends RequestScreen {
		private int mapIndex;
		private int type;
		// 如果是宝石解锁价格
		private int price;

		public PayAskRequestScreen(int mapIndex, int type, int price) {
			this.mapIndex = mapIndex;
			this.type = type;
			this.price = price;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			StringBuffer bf = new StringBuffer("确定进行此项操作吗？$");
			// Any non-zero type is treated as a gem payment in the prompt.
			if (type != 0) {
				bf.append("价格：").append("\u00a46666CC").append(price + "宝石");
			} else {
				bf.append("\u00a4FFFFFF").append("消耗").append("\u00a4FFFF00").append("相应材料");
			}
			return bf.toString();
		}

		/**
		 * Removes itself, then locks the screen until UnlockReply releases it.
		 */
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new UnlockReply());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				// Request body: byte 6, the area index and the payment type, sent on the same -37
				// channel the list request uses with byte 5. writeByte keeps only the low 8 bits
				// of mapIndex.
				gdos.writeByte(6);
				gdos.writeByte(mapIndex);
				gdos.writeByte(type);
				stream.send((byte) -37);
			} catch (Exception e) {
				e.printStackTrace();
				// When sending fails no reply will come, so the lock is released here.
				Config.UnlockScreen();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/**
	 * Asks whether to unlock with materials or gems, showing the gem price.
	 */
	private class SelectedUnlockModeScreen extends engineModule.Module {
		private AskFrame askFrame;
		private int mapindex;
		private int price;

		public SelectedUnlockModeScreen(int mapindex, int price) {
			this.mapindex = mapindex;
			this.price = price;
			init(price);
		}

		private void init(int gem) {
			StringBuffer bf = new StringBuffer("解锁该项需：$");
			bf.append("\u00a46666CC").append(gem + "宝石");
			bf.append("\u00a4FFFFFF").append("    或    ").append("\u00a4FFFF00").append("相应材料");
			askFrame = new AskFrame(bf.toString());
		}

		public void paint(Graphics g) {
			askFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			askFrame.paint(g);
		}

		public void pointerPressed(int x, int y) {
			askFrame.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			askFrame.pointerReleased(x, y);
		}

		private class AskFrame extends TripleAskFrame {

			public AskFrame(String str) {
				super(str);
			}

			public Image getFirstBtnImage() {
				return getImage("word_materials.png", 7);
			}

			public Image getSecondBtnImage() {
				return getImage("word_gem.png", 7);
			}

			/**
			 * The first button pays with materials (type 0) and the second with gems (type 1);
			 * each closes this chooser before opening the confirm prompt.
			 */
			public void firstEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
				// 材料
				GameManage.loadModule(new PayAskRequestScreen(mapindex, 0, price));
			}

			public void secondEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
				// 宝石
				GameManage.loadModule(new PayAskRequestScreen(mapindex, 1, price));
			}

			public void cancelEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
			}
		}
	}

	/**
	 * Pop-up listing one area's reward items; tapping an item opens its info.
	 */
	private class RewardsScreen extends engineModule.Module {
		private Plate plate;

		public RewardsScreen(Vector rewards, String name) {
			plate = new Plate(name, 280);
			plate.center.init(rewards);
		}

		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Presses outside the plate are ignored; releases and drags always pass through so the
			// plate can reset its state.
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}

		private class Plate extends InfoPlate {

			public Center center;

			public Plate(String name, int height) {
				// The plate is centred on the canvas with a height of 280.
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
				center = new Center();
				setTitle(new Title(name));
				setContext(center);
				setOnCloseListener(new EventConnect() {
					public void action() {
						GameManage.remove(RewardsScreen.this);
					}
				});
			}

			private class Center extends JObject {
				private List list;

				public Center() {
					// Inset from the plate: 48 px narrower and 120 px shorter.
					initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 120, anchor);
					list = new List(getWidth(), getHeight());
				}

				/**
				 * Each reward prop gets its own MaterialRect, in the order given.
				 */
				public void init(Vector rewards) {
					for (int i = 0; i < rewards.size(); i++) {
						Prop p = (Prop) rewards.elementAt(i);
						MaterialRect rect = new MaterialRect();
						rect.add(p);
						list.addOption(rect);
					}
				}

				public void paint(Graphics g) {
					list.position(getMiddleX(), getTop() + 4, 17);
					list.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
				}

				private class List extends PropComponentList {
					public List(int width, int height) {
						super(width, height);
						super.setRowDes(4);
						super.setColDes(12);
					}

					/**
					 * Items without a prop open nothing.
					 */
					protected void action(PropShellConnect conn) {
						if (conn.getProp() != null) {
							Image img = conn.getProp().getIcon();
							String name = conn.getProp().getName();
							String des = conn.getProp().getExplain();
							GameManage.loadModule(new ExItemInfoScreen(img, name, des));
						}
					}
				}
			}

			private class Title extends JObject {
				private CString text;

				public Title(String name) {
					// The title width is taken from the rendered text, so the title box grows with
					// the area name.
					text = new CString(Config.FONT_BLOD_ITALIC_28, "● 【" + name + "】特产一览表");
					text.setInsideColor(0xffffff);
					initialization(x, y, text.getWidth(), text.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					text.position(getMiddleX(), getMiddleY(), 3);
					text.paint(g);
				}
			}
		}
	}
}
