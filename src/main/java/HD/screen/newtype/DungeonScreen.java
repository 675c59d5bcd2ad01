/*
 * Shows a dungeon browser. On opening, it requests the dungeon list with message 49, sorts the
 * reply by difficulty and splits it into two tabs of row components, shown four to a page. A Later
 * overlay is drawn and blocks input until the list reply has been handled or the feature is found
 * closed. After a row is selected, the transfer button asks the server for a cost with message 65,
 * shows a confirmation and then sends the transfer request. Each row's three reward boxes open a
 * module that fetches and lists that box's props over message 49.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.MercenaryTitleData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.FunctionMenu;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.DungeonItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 副本
 *
 */
public class DungeonScreen extends engineModule.Module {

	/**
	 * Holds all the content; its finish flag is what releases the overlay.
	 */
	private Dungeon dungeon = new Dungeon();
	/**
	 * Non-null while the list is pending. It is set to null once and never recreated, so the input
	 * gates below stay open for the rest of the module's life.
	 */
	private Later later = new Later();

	public DungeonScreen() {
	}

	/**
	 * Logic runs after drawing, so the overlay drawn in the frame where finish turns true is gone
	 * from the next frame on.
	 */
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		dungeon.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
		logic();
	}

	private void logic() {
		// The Later overlay stays until the dungeon list reply has been handled, or until the
		// feature is found closed.
		if (later != null && dungeon.finish()) {
			later = null;
		}
	}

	/**
	 * While the overlay exists, all input is ignored. Presses reach the plate only inside its
	 * bounds, while releases and drags are passed on without a bounds check.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		if (dungeon.collideWish(x, y)) {
			dungeon.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		dungeon.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		dungeon.pointerDragged(x, y);
	}

	public void end() {
		dungeon.clear();
	}

	/**
	 * Holds the tab lists, paging, transfer button and list request. When restriction 9 is closed,
	 * list, transBtn, nextPage and both tab buttons stay null and request is set instead, so every
	 * method that touches them returns early when request is non-null.
	 */
	private class Dungeon extends NormalTitlePlate {

		private CString explain;
		private ImageObject titleIcon;
		private ExitBtn exitBtn;
		private List list;
		private TransBtn transBtn;
		private NextPage nextPage;
		private JButton btnNormal;
		private JButton btnRandom;
		/**
		 * Components are built once per reply: type 0 rows go to vecNormal and every other type to
		 * vecRandom. Switching tabs refills the list from these without rebuilding them.
		 */
		private Vector vecNormal;
		private Vector vecRandom;
		/**
		 * The tab currently shown. It is -1 until the first addList, so that call is not skipped
		 * by the same-tab check.
		 */
		private int type;
		private Request request;
		/**
		 * Set by the reply handler, or at once when the feature is closed; the outer screen reads
		 * it each frame through finish().
		 */
		private boolean finish;

		public Dungeon() {
			super();
			type = -1;
			vecNormal = new Vector();
			vecRandom = new Vector();
			titleIcon = new ImageObject(getImage("screen_title_dungeon_larger.png", 5));
			exitBtn = new ExitBtn();
			explain = new CString(Config.FONT_16, "小提示：竞速副本首领等级大于40级才有几率招募哦~");
			explain.setInsideColor(0x77ff00);
			// Restriction 9 gates the feature. new Data() sends the list request, and its reply
			// builds the rows later.
			if (RestrictLogic.isOpen(9)) {
				list = new List(getMiddleX(), getTop() + 98, 840, 362, 17);
				transBtn = new TransBtn();
				nextPage = new NextPage(list);
				btnNormal = new NormalButton();
				btnRandom = new RandomButton();
				new Data();
			} else {
				request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(9));
				finish = true;
			}
		}

		/**
		 * Runs from the reply with the list already in ascending difficulty. Walking it from the
		 * end fills each tab in descending order, e.g. levels 0, 1, 3 give rows 3, 1, 0. All rows
		 * share one frame image sized to the list width. It ends by showing tab 0.
		 */
		private void create(Data data) {
			Image frame = new LinearFrame(getImage("rect7.png", 5), list.getWidth()).getImage();
			DungeonData ddata;
			DungeonComponent c;
			for (int i = data.dungeonData.size() - 1; i >= 0; i--) {
				c = new DungeonComponent(frame);
				ddata = (DungeonData) data.dungeonData.elementAt(i);
				c.set(ddata);
				if (c.data.type == 0) {
					vecNormal.addElement(c);
				} else {
					vecRandom.addElement(c);
				}
			}
			addList(0);
		}

		/**
		 * Pressing the tab already shown does nothing and keeps the current page. Otherwise the
		 * list and its page are reset and every component of the chosen tab is appended to the
		 * backing store, to be paged in on the next paint.
		 */
		private void addList(int type) {
			if (this.type == type) {
				return;
			}
			this.type = type;
			list.removeAllElements();
			Vector components = type == 0 ? vecNormal : vecRandom;
			DungeonComponent c;
			for (int i = 0; i < components.size(); i++) {
				c = (DungeonComponent) components.elementAt(i);
				list.addOption(c);
			}
		}

		public boolean finish() {
			return finish;
		}

		/**
		 * The title icon and exit button are placed first because the hint and the transfer button
		 * are positioned relative to them. The tab buttons sit at the list's left edge near the
		 * bottom, with the pager right-aligned to the list on the same row.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			titleIcon.position(getLeft() + 128, getTitleBottom() - 44, HCENTER | VCENTER);
			titleIcon.paint(g);
			exitBtn.position(getTitleRight() - 16, getTitleMiddleY(), RIGHT | VCENTER);
			exitBtn.paint(g);
			explain.position(titleIcon.getRight(), titleIcon.getBottom() - 6, LEFT | BOTTOM);
			explain.paint(g);
			if (request == null) {
				transBtn.position(exitBtn.getLeft(), exitBtn.getMiddleY(), RIGHT | VCENTER);
				transBtn.paint(g);
				list.paint(g);
				btnNormal.position(list.getLeft(), getBottom() - 24, LEFT | BOTTOM);
				btnNormal.paint(g);
				btnRandom.position(btnNormal.getRight() + 24, btnNormal.getBottom(), LEFT | BOTTOM);
				btnRandom.paint(g);
				nextPage.position(list.getRight(), btnNormal.getMiddleY(), RIGHT | VCENTER);
				nextPage.paint(g);
			} else {
				request.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
				request.paint(g);
			}
		}

		/**
		 * The exit button is tested before the closed-feature check, so leaving still works when
		 * only the notice is shown. Only the first control hit, in this order, receives the press.
		 */
		public void pointerPressed(int x, int y) {
			if (exitBtn.collideWish(x, y)) {
				exitBtn.push(true);
			}
			if (request != null) {
				return;
			}
			if (transBtn.collideWish(x, y)) {
				transBtn.push(true);
			} else if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else if (nextPage.collideWish(x, y)) {
				nextPage.pointerPressed(x, y);
			} else if (btnNormal.collideWish(x, y)) {
				btnNormal.push(true);
			} else if (btnRandom.collideWish(x, y)) {
				btnRandom.push(true);
			}
		}

		/**
		 * A button fires only if it was pressed and the release lands on it. When none fires, the
		 * release goes to both the list and the pager. Push flags of the exit, tab and transfer
		 * buttons are cleared afterwards, so a press that slid off does not linger.
		 */
		public void pointerReleased(int x, int y) {
			if (exitBtn.ispush() && exitBtn.collideWish(x, y)) {
				exitBtn.action();
			}
			exitBtn.push(false);
			if (request != null) {
				return;
			}
			if (transBtn.ispush() && transBtn.collideWish(x, y)) {
				transBtn.action();
			} else if (btnNormal.ispush() && btnNormal.collideWish(x, y)) {
				btnNormal.action();
			} else if (btnRandom.ispush() && btnRandom.collideWish(x, y)) {
				btnRandom.action();
			} else {
				list.pointerReleased(x, y);
				nextPage.pointerReleased(x, y);
			}
			btnNormal.push(false);
			btnRandom.push(false);
			transBtn.push(false);
		}

		public void pointerDragged(int x, int y) {
			if (request != null) {
				return;
			}
			list.pointerDragged(x, y);
		}

		public void released() {
			if (titleIcon != null) {
				titleIcon.clear();
			}
			if (transBtn != null) {
				transBtn.clear();
			}
			if (exitBtn != null) {
				exitBtn.clear();
			}
			if (list != null) {
				list.clear();
			}
		}

		private class ExitBtn extends FunctionMenu implements EventConnect {

			public ExitBtn() {
				super();
				setImage(getImage("function_icon_exit.png", 5));
				setEvent(this);
			}

			/**
			 * Plays the back sound and loads no module, which leaves this screen.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		private class NormalButton extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_fixed.png", 5);
			}

			/**
			 * Shows type-0 rows; RandomButton does the same with 1, the tab that holds every other
			 * type.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				addList(0);
			}
		}

		private class RandomButton extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_random.png", 5);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				addList(1);
			}
		}

		/**
		 * Pages over all, PAGE_PROP_LIMIT rows at a time. The base list holds only the rows of the
		 * current page, while all holds every row of the current tab.
		 */
		private class List extends PreciseList {

			private int page;
			private DungeonComponent selected;
			private final int PAGE_PROP_LIMIT = 4; // 每页允许的副本数量
			private Vector all;
			private JSlipC slip;
			private CString info;

			public List(int x, int y, int width, int height, int space) {
				super(x, y, width, height, space);
				all = new Vector();
				slip = new JSlipC(getHeight());
				info = new CString(Config.FONT_20, "该区域没有副本");
				info.setInsideColor(0xc0c0c0);
			}

			/**
			 * Appends to the backing store only; nothing becomes visible until paint calls
			 * refresh.
			 */
			public void addOption(JObject obj) {
				all.addElement(obj);
			}

			/**
			 * Resets the page and both stores; used when switching tabs.
			 */
			public void removeAllElements() {
				page = 0;
				super.removeAllElements();
				all.removeAllElements();
			}

			/**
			 * The scroll indicator is drawn when the page has rows, the empty-area text otherwise.
			 */
			public void paint(Graphics g) {
				super.paint(g);
				if (!isEmpty()) {
					slip.position(getRight() + 4, getMiddleY(), LEFT | VCENTER);
					slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				} else {
					info.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
					info.paint(g);
				}
				// addOption only appends to all. Visible rows are loaded here while the page starts
				// inside all and fewer than PAGE_PROP_LIMIT rows are shown.
				if (page * PAGE_PROP_LIMIT < all.size() && size() < PAGE_PROP_LIMIT) {
					refresh();
				}
			}

			public DungeonComponent getSelected() {
				return selected;
			}

			/**
			 * Rebuilds the visible rows for page. Example: 6 rows on page 1 give max = 4 + min(4,
			 * 2) = 6, so indices 4 and 5 are shown.
			 */
			private void refresh() {
				super.removeAllElements();
				if (page * PAGE_PROP_LIMIT < all.size()) {
					int max = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < max; i++) {
						super.addOption((Component) all.elementAt(i));
					}
				}
			}

			/**
			 * The row under the finger is marked pushed only when isDragged() reports true after
			 * the base handling.
			 */
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				if (isDragged()) {
					DungeonComponent o = (DungeonComponent) getObject(x, y);
					if (o != null) {
						o.push(true);
					}
				}
			}

			/**
			 * A row becomes selected when overDraggedHeight(y) is false and that row is pushed.
			 * The previous selection is unpushed and uncoloured first, so at most one row is
			 * highlighted. Every visible row's push flag is cleared at the end.
			 */
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				if (!overDraggedHeight(y)) {
					DungeonComponent o = (DungeonComponent) getObject(x, y);
					if (o != null && o.ispush()) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						o.selected(true);
						selected = o;
					}
				}
				Vector v = getOptions();
				int size = v.size();
				for (int i = 0; i < size; i++) {
					((DungeonComponent) v.elementAt(i)).push(false);
				}
			}

			/**
			 * Once overDraggedHeight holds, the selected row loses its pushed offset;
			 * slip.startTime is called while dragging.
			 */
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				if (overDraggedHeight(y)) {
					if (selected != null) {
						selected.push(false);
					}
				}
				if (isDragged()) {
					slip.startTime();
				}
			}

			/**
			 * From page 0 this wraps to the last page. Example: 10 rows on page 0 give page (10 -
			 * 1) / 4 = 2, which shows indices 8 and 9 since max = 8 + min(4, 2) = 10. With no
			 * rows, page becomes (-1) / 4 = 0 and nothing is added.
			 */
			public void pageUp() {
				if (page > 0) {
					page--;
				} else {
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				super.removeAllElements();
				int max = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < max; i++) {
					super.addOption((Component) all.elementAt(i));
				}
			}

			/**
			 * Advances while the next page still starts inside all, otherwise wraps to 0. With 10
			 * rows on page 2, 3 * 4 = 12 is not below 10, so page becomes 0.
			 */
			public void pageDown() {
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page += 1;
				} else {
					page = 0;
				}
				super.removeAllElements();
				int max = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < max; i++) {
					super.addOption((Component) all.elementAt(i));
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Rows divided by four, rounded up: 10 rows give 2 + 1 = 3, 8 give 2, and 0 give 0.
			 */
			public int getPageLimit() {
				return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
		}

		/**
		 * Forwards pager actions to the list. Without a list, the null checks report page 0 and a
		 * limit of 1.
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

		/**
		 * Starts a transfer for the selected row in two round trips on message 65: subcode 0 asks
		 * for the cost and subcode 1 carries out the transfer.
		 */
		private class TransBtn extends FunctionMenu implements EventConnect {

			public TransBtn() {
				super();
				setImage(getImage("function_icon_move.png", 5));
				setEvent(this);
			}

			/**
			 * Nothing is sent without a selected row. The screen is locked and PriceReply is
			 * registered before the request goes out, so the reply has a handler; PriceReply
			 * unlocks the screen.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (list.getSelected() != null) {
					DungeonData data = list.getSelected().getData();
					if (data == null) {
						return;
					}
					try {
						Config.lockScreen();
						GameManage.net.addReply(new PriceReply(data));
						ByteArrayOutputStream ou = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(ou);
						out.writeByte(0);
						out.writeInt(data.code);
						byte[] date = ou.toByteArray();
						ou.close();
						out.close();
						GameManage.net.sendData((byte) 65, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * Sends subcode 1 with the dungeon code after registering DungeonTransferReply, under
			 * the same key that PriceReply used and removed when it finished.
			 */
			private void trans(int code) {
				try {
					GameManage.net.addReply(new DungeonTransferReply());
					ByteArrayOutputStream ou = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(ou);
					out.writeByte(1);
					out.writeInt(code);
					byte[] date = ou.toByteArray();
					ou.close();
					out.close();
					GameManage.net.sendData((byte) 65, date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Handles the cost reply, keyed "65" like DungeonTransferReply.
			 */
			private class PriceReply implements NetReply {

				private DungeonData data;

				public PriceReply(DungeonData data) {
					this.data = data;
				}

				public String getKey() {
					return String.valueOf(65);
				}

				/**
				 * Unlocks first, so the screen is usable whatever the outcome. A cost of 0 leads
				 * to QAskModule and any other cost to PriceRequest. The handler removes itself at
				 * the end, also after a read failure.
				 */
				public void readData(ByteArrayInputStream in) {
					Config.UnlockScreen();
					try {
						GameDataInputStream input = new GameDataInputStream(in);
						byte flag = input.readByte(); // 分类号
						int cost = input.readInt();
						if (cost == 0) {
							GameManage.loadModule(new QAskModule(data.name, data.code));
						} else {
							GameManage.loadModule(new PriceRequest(data));
						}
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}

			/**
			 * Confirmation for a transfer with a cost. Confirm closes this module through
			 * loadModule(null), locks the screen and sends the transfer, whose reply unlocks it.
			 */
			private class PriceRequest extends engineModule.Module {

				private DungeonData data;
				private AskScreen ask;

				public PriceRequest(DungeonData data) {
					this.data = data;
					StringBuffer sb = new StringBuffer("传送至副本『¤ffcc33");
					sb.append(data.name);
					sb.append("¤ffffff』需消耗『¤ba55d8时空水晶¤ffffff』（特权用户不消耗）$确定这样做吗？");
					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, AskScreen.VCENTER | AskScreen.HCENTER) {
						public void confirm() {
							GameManage.loadModule(null);
							Config.lockScreen();
							trans(PriceRequest.this.data.code);
						}

						public void cancel() {
							GameManage.loadModule(null);
						}
					};
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
			}

			/**
			 * Confirmation for a free transfer. It removes itself with GameManage.remove before
			 * sending, without locking the screen.
			 */
			private class QAskModule extends engineModule.Module {

				private int code;
				private AskScreen ask;

				public QAskModule(String name, int code) {
					this.code = code;
					StringBuffer sb = new StringBuffer("传送至『");
					sb.append("¤00ffff" + name);
					sb.append("¤ffffff』，确定这样做吗？");
					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, AskScreen.VCENTER | AskScreen.HCENTER) {
						public void confirm() {
							GameManage.remove(QAskModule.this);
							trans(QAskModule.this.code);
						}

						public void cancel() {
							GameManage.remove(QAskModule.this);
						}
					};
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

			}

			/**
			 * Reads a flag byte, then a result code: 0 closes this screen through
			 * loadModule(null), 1 and 2 post a message, and other codes show nothing.
			 */
			private class DungeonTransferReply implements NetReply {

				public String getKey() {
					return String.valueOf(65);
				}

				public void readData(ByteArrayInputStream in) {
					Config.UnlockScreen();
					try {
						GameDataInputStream input = new GameDataInputStream(in);
						byte flag = input.readByte();
						byte fun = input.readByte();
						switch (fun) {
						case 0: // 传送成功
							GameManage.loadModule(null);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("该副本已经崩塌");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("『¤ba55d8时空水晶¤ffffff』不足");
							break;
						}
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * One row: a background frame, the name with an optional remaining-time line, difficulty
		 * and level range around a divider, area and entry coordinates, and a reward area of three
		 * boxes. The text objects are built in set, so paint draws only the frame until set has
		 * run.
		 */
		private class DungeonComponent extends Component {

			private ImageObject bg;
			private CString name;
			private CString breakTime;
			private CString level;
			private CString lv;
			private CString area;
			private CString position;
			private ImageObject line;
			private RewardArea rewardArea;
			private DungeonData data;

			public DungeonComponent(Image frame) {
				super();
				bg = new ImageObject(frame);
				line = new ImageObject(getImage("line6.png", 5));
				rewardArea = new RewardArea();
				// The row height is the frame height plus 7 pixels.
				initialization(x, y, frame.getWidth(), frame.getHeight() + 7, anchor);
			}

			/**
			 * Builds every text for one dungeon. The time line exists only for type 2. The level
			 * line joins getLevel's difficulty word with a guard name when bossSerial is non-zero
			 * and MercenaryTitleData returns a name for it.
			 */
			public void set(DungeonData data) {
				this.data = data;
				name = new CString(Config.FONT_24BLODIT, data.name);
				name.setInsideColor(0xffffff);
				if (data.type == 2) {
					breakTime = new CString(Config.FONT_18, "(" + data.time + "分钟后崩塌)");
					breakTime.setInsideColor(0xffffff);
				}
				StringBuffer sb = new StringBuffer();
				sb.append(getLevel(data.level));
				if (data.bossSerial != 0) {
					String s = MercenaryTitleData.getInstance().getName(data.bossSerial);
					if (s != null) {
						sb.append("¤CCCCCC [守卫：¤").append(MercenaryTitleData.getInstance().getTitleColorString(data.bossSerial));
						sb.append(s).append("¤CCCCCC]");
					}
				}
				level = new CString(Config.FONT_18, sb.toString());
				level.setInsideColor(0xffffff);
				lv = new CString(Font.getFont(0, 2, 18), getLv(data.level, data.lv));
				lv.setInsideColor(0xffffff);
				area = new CString(Config.FONT_18, "所在区域：" + data.area);
				area.setInsideColor(0xffffff);
				position = new CString(Config.FONT_18, "入口坐标：" + data.x + "," + data.y);
				position.setInsideColor(0xffffff);
			}

			public DungeonData getData() {
				return data;
			}

			/**
			 * Selection is shown only by the name colour: 0xffcc33 when selected, white otherwise.
			 */
			public void selected(boolean flag) {
				name.setInsideColor(flag ? 0xffcc33 : 0xffffff);
			}

			/**
			 * Turns difficulty and base level into a range. Difficulty 0 at level 5 gives max(1,
			 * -3) = 1 to 8, "LV.1 ~ LV.8"; difficulty 2 at 30 gives 30 to 40. Unknown difficulties
			 * show the single level.
			 */
			private String getLv(int level_type, int level) {
				switch (level_type) {
				case 0:
					return "LV." + Math.max(1, level - 8) + " ~ LV." + (level + 3);
				case 1:
					return "LV." + Math.max(1, level - 2) + " ~ LV." + (level + 6);
				case 2:
					return "LV." + level + " ~ LV." + (level + 10);
				case 3:
					return "LV." + level + " ~ LV." + (level + 12);
				}
				return "LV." + level;
			}

			private String getDungoenMode(int mode) {
				String s = "";
				switch (mode) {
				case 0:
					s = "普通";
					break;
				case 1:
					s = "竞速";
					break;
				case 2:
					s = "限时";
					break;
				}
				return s;
			}

			private String getLevel(int type) {
				String s = "";
				switch (type) {
				case 0:
					s = "简单";
					break;
				case 1:
					s = "普通";
					break;
				case 2:
					s = "噩梦";
					break;
				case 3:
					s = "地狱";
					break;
				}
				return s;
			}

			/**
			 * A pushed row draws its frame one pixel right and down.
			 */
			public void paint(Graphics g) {
				if (ispush()) {
					bg.position(getMiddleX() + 1, getMiddleY() + 1, HCENTER | VCENTER);
				} else {
					bg.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
				}
				bg.paint(g);
				if (name != null) {
					if (breakTime != null) {
						name.position(bg.getLeft() + 112, bg.getMiddleY() - 2, HCENTER | BOTTOM);
						name.paint(g);
						breakTime.position(name.getMiddleX(), bg.getMiddleY() + 2, HCENTER | TOP);
						breakTime.paint(g);
					} else {
						name.position(bg.getLeft() + 112, bg.getMiddleY(), HCENTER | VCENTER);
						name.paint(g);
					}
					area.position(bg.getLeft() + 440, bg.getMiddleY() - 6, LEFT | BOTTOM);
					area.paint(g);
					position.position(bg.getLeft() + 440, bg.getMiddleY() + 6, LEFT | TOP);
					position.paint(g);
					line.position(bg.getLeft() + 308, bg.getMiddleY(), HCENTER | VCENTER);
					line.paint(g);
					level.position(line.getMiddleX(), line.getMiddleY() - 6, HCENTER | BOTTOM);
					level.paint(g);
					lv.position(line.getMiddleX(), line.getMiddleY() + 6, HCENTER | TOP);
					lv.paint(g);
					rewardArea.position(bg.getRight() - 112, bg.getTop(), HCENTER | TOP);
					rewardArea.paint(g);
				}
			}

			/**
			 * Presses are forwarded only when they fall inside the reward area.
			 */
			public void pointerPressed(int x, int y) {
				if (rewardArea.collideWish(x, y)) {
					rewardArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				rewardArea.pointerReleased(x, y);
			}

			protected void released() {
				if (rewardArea != null) {
					rewardArea.clear();
				}
			}

			/**
			 * Three reward boxes spaced 60 pixels apart, in an area 180 by 74.
			 */
			private class RewardArea extends JObject {

				private final byte SPACING = 60;
				private Image word;
				private RewardBox[] rewardBox;
				private RewardBox selected;

				public RewardArea() {
					super();
					word = getImage("word_reward.png", 7);
					rewardBox = new RewardBox[3];
					for (int i = 0; i < rewardBox.length; i++) {
						rewardBox[i] = new RewardBox(i + 1);
					}
					initialization(x, y, rewardBox.length * SPACING, 74, anchor);
				}

				/**
				 * Boxes are laid out right to left. With 3 boxes, x = mid - 90 + 30 + (2 - i) *
				 * 60, so index 2 sits at mid - 60, index 1 at mid and index 0 (grade 1) at mid +
				 * 60.
				 */
				public void paint(Graphics g) {
					g.drawImage(word, getMiddleX(), getTop() + 4, HCENTER | VCENTER);
					for (int i = rewardBox.length - 1; i >= 0; i--) {
						rewardBox[i].position(getMiddleX() - (rewardBox.length * SPACING >> 1) + (SPACING >> 1) + (rewardBox.length - 1 - i) * SPACING, getBottom(),
								BOTTOM | HCENTER);
						rewardBox[i].paint(g);
					}
				}

				/**
				 * Finds the first box under the point; if none is hit, the selection is left
				 * unchanged.
				 */
				public void pointerPressed(int x, int y) {
					int i = 0;
					for (; i < rewardBox.length; i++) {
						if (rewardBox[i].collideWish(x, y)) {
							break;
						}
					}
					if (i >= rewardBox.length) {
						return;
					}
					rewardBox[i].push(true);
					selected = rewardBox[i];
				}

				/**
				 * A box fires only when it was pressed and the release lands on it; its push and
				 * the selection are then cleared.
				 */
				public void pointerReleased(int x, int y) {
					if (selected != null) {
						if (selected.ispush() && selected.collideWish(x, y)) {
							selected.action();
						}
						selected.push(false);
						selected = null;
					}
				}

				/**
				 * Box for grades 1 to 3; getIcon returns null for any other grade, and only grades
				 * 1 to 3 are created.
				 */
				private class RewardBox extends JButton {

					private ImageObject rect;
					private ImageObject icon;
					private int grade; // 1金，2银，3青铜

					public RewardBox(int grade) {
						this.grade = grade;
						rect = new ImageObject(getImage("rect6.png", 5));
						icon = new ImageObject(getIcon(grade));
						initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						rect.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
						rect.paint(g);
						icon.position(rect.getMiddleX(), rect.getMiddleY(), HCENTER | VCENTER);
						icon.paint(g);
					}

					private Image getIcon(int grade) {
						switch (grade) {
						case 1:
							return getImage("box_gold.png", 6);
						case 2:
							return getImage("box_silver.png", 6);
						case 3:
							return getImage("box_copper.png", 6);
						}
						return null;
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new RewardListScreen(grade));
					}
				}
			}

			/**
			 * Reward list for one box. The constructor registers RewardListReply and sends message
			 * 49 with subcode 1, the dungeon code and the grade. The plate stays empty until the
			 * reply arrives.
			 */
			private class RewardListScreen extends engineModule.Module {

				private RewardPlate plate;

				public RewardListScreen(int grade) {
					plate = new RewardPlate();
					GameManage.net.addReply(new RewardListReply());
					try {
						ByteArrayOutputStream ou = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(ou);
						out.writeByte(1);
						out.writeInt(DungeonComponent.this.data.code);
						out.writeByte(grade);
						byte[] date = ou.toByteArray();
						ou.close();
						out.close();
						GameManage.net.sendData((byte) 49, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void paint(Graphics g) {
					plate.paint(g);
				}

				public void pointerPressed(int x, int y) {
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

				/**
				 * Centred panel with a close button and a prop grid; init adds one PropBlock per
				 * received prop.
				 */
				private class RewardPlate extends InfoPlate {

					private Center center;

					public RewardPlate() {
						super(GameCanvas.width >> 1, GameCanvas.height >> 1, 224, HCENTER | VCENTER);
						super.setBgImage(getImage("rect12.png", 5));
						super.addFunctionBtn(new CloseBtn());
						CString s = new CString(Config.FONT_BLOD_ITALIC_28, " ● 战利品一览表");
						s.setInsideColor(0xffffff);
						super.setTitle(s);
						center = new Center(getWidth() - 48, getHeight() - 96);
						super.setContext(center);
					}

					public void paint(Graphics g) {
						Config.renderBackGround(g);
						super.paint(g);
					}

					public void init(Vector vector) {
						for (int i = 0; i < vector.size(); i++) {
							PropBlock block = new PropBlock();
							block.add((Prop) vector.elementAt(i));
							center.addOption(block);
						}
					}

					private class CloseBtn extends GlassButton {

						public Image getWordImage() {
							return getImage("word_close.png", 7);
						}

						/**
						 * Removes this module with GameManage.remove.
						 */
						public void action() {
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
							GameManage.remove(RewardListScreen.this);
						}
					}

					private class Center extends PropComponentList {

						public Center(int width, int height) {
							super(width, height);
							super.setRowDes(10);
							super.setColDes(24);
						}

						/**
						 * Opens item details for the tapped prop, keyed by the dungeon code and
						 * the prop code.
						 */
						protected void action(PropShellConnect shell) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							Prop prop = shell.getProp();
							ItemInfoScreenData infoScreen = new ItemInfoScreenData(new DungeonItemInfo(DungeonComponent.this.data.code, prop.getCode()));
							infoScreen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, HCENTER | VCENTER);
							GameManage.loadModule(infoScreen);
						}
					}
				}

				/**
				 * Shares key 49 with the list request's DungeonReply and removes itself first
				 * thing.
				 */
				private class RewardListReply implements NetReply {

					public String getKey() {
						return String.valueOf(49);
					}

					/**
					 * Only flag 1 is parsed. Subcode 0 then carries a count followed by props in a
					 * fixed field order. Type 7 entries add equipment fields after the common
					 * ones, read before any common setter runs, so the order here must match the
					 * stream byte for byte. Subcodes 1 and 2 post messages.
					 */
					public void readData(ByteArrayInputStream in) {
						GameManage.net.removeReply(getKey());
						GameDataInputStream input = new GameDataInputStream(in);
						try {
							byte flag = input.readByte();
							if (flag == 1) {
								byte fun = input.readByte();
								switch (fun) {
								case 0: // 显示奖励数据
									Vector vector = new Vector();
									int size = input.readInt();
									for (int i = 0; i < size; i++) {
										int propCode = input.readInt();
										String propName = input.readUTF();
										String propExp = input.readUTF();
										byte propType = input.readByte();
										// propId and propLevel are read as unsigned bytes, giving
										// 0 to 255.
										int propId = input.readByte() & 0xff;
										int propValue = input.readInt();
										short propAmounts = input.readShort();
										int propIconCode = input.readInt();
										byte propFunction = input.readByte();
										byte propGrade = input.readByte();
										short salePrice = input.readShort();
										int propLevel = input.readByte() & 0xff;
										byte getType = input.readByte();
										String fromWhere = input.readUTF();
										byte binging = input.readByte();
										Prop prop = null;
										if (propType == 7) {
											prop = new Equipment();
											Equipment equip = (Equipment) prop;
											equip.setEquiplevel(input.readByte());
											equip.setSlot(input.readByte());
											equip.setAtk(input.readShort());
											equip.setMag(input.readShort());
											equip.setDef(input.readShort());
											equip.setInv(input.readShort());
											equip.setCri(input.readShort());
											equip.setHit(input.readShort());
											equip.setAvo(input.readShort());
											equip.setRat(input.readShort());
											equip.setStr(input.readShort());
											equip.setCon(input.readShort());
											equip.setSpi(input.readShort());
											equip.setWis(input.readShort());
											equip.setAgi(input.readShort());
											equip.setLuk(input.readShort());
											equip.setCate(input.readByte());
											equip.setDurable(input.readShort());
											equip.setMaxDurable(input.readShort());
										}
										if (prop == null) {
											prop = new Prop();
										}
										prop.setCode(propCode);
										prop.setName(propName);
										prop.setExplain(propExp);
										prop.setType(propType);
										prop.setId(propId);
										prop.setValue(propValue);
										prop.setAmounts(propAmounts);
										prop.setIconCode(propIconCode);
										prop.setFunction(propFunction);
										prop.setGrade(propGrade);
										prop.setSellPrice(salePrice);
										prop.setLevel(propLevel);
										prop.setCreateWayType(getType);
										prop.setCreateFrom(fromWhere);
										prop.setBinging(binging);
										vector.addElement(prop);
									}
									plate.init(vector);
									break;
								case 1: // 副本不存在
									MessageBox.getInstance().sendMessage("副本不存在");
									break;
								case 2: // 奖励宝箱不存在
									MessageBox.getInstance().sendMessage("奖励宝箱不存在");
									break;
								}
							}
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * Sends the list request on construction. The instance is not stored; DungeonReply reaches
		 * it through Data.this when handing it to create.
		 */
		private class Data {

			public Vector dungeonData;

			public Data() {
				try {
					GameManage.net.addReply(new DungeonReply());
					GameManage.net.sendData((byte) 49, (byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class DungeonReply implements NetReply {

				public String getKey() {
					return String.valueOf(49);
				}

				/**
				 * The handler is removed before parsing. The stream holds a record count and
				 * records, then a count of boss serials. These are applied to the first entries in
				 * received order, before sort reorders them.
				 */
				public void readData(ByteArrayInputStream in) {
					GameManage.net.removeReply(getKey());
					GameDataInputStream input = new GameDataInputStream(in);
					try {
						byte flag = input.readByte();
						// Only flag 0 builds the lists. Any other flag leaves them empty and sets
						// finish, so the Later overlay drops.
						if (flag == 0) {
							dungeonData = new Vector();
							short normal = input.readShort();
							for (int i = 0; i < normal; i++) {
								dungeonData.addElement(new DungeonData(input));
							}
							short pk = input.readShort(); // 首领编号数量
							for (int i = 0; i < pk; i++) {
								((DungeonData) dungeonData.elementAt(i)).bossSerial = input.readShort();
							}
							dungeonData = sort(dungeonData); // 先按照等级升序排好
							create(Data.this);
							finish = true;
						} else {
							finish = true;
						}
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
						finish = true;
					}
				}

				// 二分插入排序，按等级升序
				private Vector sort(Vector source) {
					// Equal levels go after those already placed, keeping arrival order. Trace for
					// levels 2, 0, 1: temp is [2]. For 0, 0 < 2 sets isInsert at middle 0, giving
					// [0, 2]. For 1, middle 0 moves left to 1, then 1 < 2 at middle 1 inserts
					// there, giving [0, 1, 2].
					Vector temp = new Vector();
					if (!source.isEmpty()) { // 将第一个数值插入到temp集合
						temp.addElement(source.firstElement());
					}
					for (int i = 1; i < source.size(); i++) {
						DungeonData obj1 = (DungeonData) source.elementAt(i); // 待插入的数值
						// 进行二分搜索查找插入点
						boolean isInsert = false; // 是否插在middle之前
						int left = 0;
						int right = temp.size() - 1;
						int middle = 0;
						while (left <= right) {
							middle = (left + right) >> 1;
							DungeonData obj2 = (DungeonData) temp.elementAt(middle);
							if (obj1.level < obj2.level) {
								right = middle - 1;
								isInsert = true;
							} else {
								left = middle + 1;
								isInsert = false;
							}
						}
						// When the last comparison moved right, the item belongs after middle,
						// hence middle + 1.
						if (isInsert) {
							temp.insertElementAt(source.elementAt(i), middle);
						} else {
							temp.insertElementAt(source.elementAt(i), middle + 1);
						}
					}
					return temp;
				}
			}
		}

		/**
		 * One dungeon record, parsed straight from the stream in constructor order. A read failure
		 * is printed and leaves the later fields at their defaults.
		 */
		private class DungeonData {

			/**
			 * Type 0 is listed under the first tab; type 2 also shows the remaining minutes.
			 */
			public byte type;
			public byte mode;
			public int code;
			public String name;
			public byte lv;
			public String area;
			public short x;
			public short y;
			public short player;
			/**
			 * Difficulty 0 to 3, used by getLevel, getLv and sort; lv is the base level.
			 */
			public byte level;
			public int time; // 剩余时间，单位分钟
			public short bossSerial;

			public DungeonData(GameDataInputStream data) {
				try {
					type = data.readByte();
					mode = data.readByte();
					code = data.readInt();
					name = data.readUTF();
					lv = data.readByte();
					area = Mapclass.getAreaName(data.readByte());
					x = data.readShort();
					y = data.readShort();
					player = data.readShort();
					level = data.readByte(); // 副本难度
					// Reward entries are read in full so the stream stays aligned for the long
					// that follows.
					byte size = data.readByte(); // 道具数量
					for (int i = 0; i < size; i++) {
						byte propType = data.readByte();
						String propName = data.readUTF();
						int propIconId = data.readInt();
						byte equipLevel = data.readByte();
						byte grade = data.readByte();
						int propCode = data.readInt();
						Prop prop = null;
						if (propType == 7) {
							prop = new Equipment();
							Equipment equip = (Equipment) prop;
							equip.setEquiplevel(equipLevel);
						}
						if (prop == null) {
							prop = new Prop();
						}
						prop.setCode(propCode);
						prop.setName(propName);
						prop.setIconCode(propIconId);
						prop.setGrade(grade);
						prop.setType(propType);
					}
					time = getMinutes(data.readLong());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private String getType() {
				return type == 0 ? "固定副本" : "竞速副本";
			}

			/**
			 * Milliseconds to whole minutes, truncating: 150000 gives 150 seconds, then 2 minutes.
			 */
			private int getMinutes(long time) {
				return (int) (time / 1000L / 60L);
			}
		}
	}

}
