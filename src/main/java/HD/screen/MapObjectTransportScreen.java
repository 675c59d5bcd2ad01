/*
 * Shows a paged list of transport destinations, either NPC entries read from the local npcdata.dat
 * for the role's current map or collection entries returned by the server, and sends a transport
 * request when a row is tapped. The NPC and collection tabs in MenuTitle switch the source; each
 * source is sorted with Sort and handed to Plate, whose Center cuts the list into pages of
 * TransportComponent rows. While a Later is set, the screen paints it and ignores all pointer
 * input; relock sets it before any load or network request, and initNpcdata or
 * CollectionListReply.readData clears it when the data arrives. Transport requests go out through
 * AskRequestScreen.send, and their answer comes back through the same CollectionListReply that
 * parses the collection list.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class MapObjectTransportScreen extends engineModule.Module {
	/**
	 * False while the NPC tab is active; the tab handlers in MenuTitle flip it and only reload
	 * when it actually changes.
	 */
	private boolean isCollection;

	/**
	 * NPC entries grouped by map number as a decimal string, filled from npcdata.dat and kept for
	 * the life of this screen.
	 */
	private Hashtable<String, ArrayList<TransportData>> npcInfo;
	/**
	 * Stays null until the collection tab is first opened; after that the same list is reused
	 * instead of being requested again.
	 */
	private ArrayList<TransportData> collectionInfo;

	private Plate plate = new Plate();
	/**
	 * While non-null, the screen is waiting on a load or server reply: it is painted over the
	 * plate and pointer input is dropped.
	 */
	private Later later;
	/**
	 * Static, so the current page is shared by every instance and kept after the screen closes.
	 * init resets it to 0 only when it would start past the end of the new list.
	 */
	private static int page;

	/**
	 * Loads the NPC list for the current map first, so the plate has content before the separate
	 * 0xCC message goes out.
	 */
	public MapObjectTransportScreen() {
		sendNpcReply();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(85);
			ss.send((byte) 0xCC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is created empty before the request, so the reply handler can append to it as soon
	 * as it arrives.
	 */
	private void sendCollectionReply() {
		if (collectionInfo == null) {
			relock();
			collectionInfo = new ArrayList<TransportData>();
			try {
				GameManage.net.addReply(new CollectionListReply());
				GameManage.net.sendData((byte) 0x23, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			plate.init(collectionInfo);
		}
	}

	/**
	 * Locks input first; initNpcdata clears the lock once the plate has been filled or reset.
	 */
	private void sendNpcReply() {
		relock();
		if (npcInfo == null) {
			npcInfo = new Hashtable<String, ArrayList<TransportData>>();
		}
		initNpcdata();
	}

	public void relock() {
		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	public void pointerPressed(int _x, int _y) {
		if (later != null)
			return;
		if (plate.collideWish(_x, _y)) {
			plate.pointerPressed(_x, _y);
		}
	}

	public void pointerReleased(int _x, int _y) {
		if (later != null)
			return;
		plate.pointerReleased(_x, _y);
	}

	public void pointerDragged(int _x, int _y) {
		if (later != null)
			return;
		plate.pointerDragged(_x, _y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class TransportData {
		public byte dataType;
		public int key;
		public int mapid;
		public int areaid;
		public String name;
		public short target_x, target_y;
		public Image icon;
		public int sortValue;
	}

	private void initNpcdata() {
		// npcInfo keys are map numbers as strings, so the current map is looked up the same way.
		String curKey = String.valueOf(MapManage.role.mapNO);
		// The file is only parsed when the current map has no entry yet, and one pass stores the
		// entries for every map listed in it.
		if (!npcInfo.containsKey(curKey)) {
			try {
				InputStream in = GameManage.getLocalResourceAsStream("npcdata.dat");
				GameDataInputStream gdis = new GameDataInputStream(in);
				int j = gdis.readInt();
				for (int i = 0; i < j; i++) {
					int key = gdis.readInt();
					String name = gdis.readUTF();
					int mapNum = gdis.readInt();
					byte area = gdis.readByte();
					short tx = gdis.readShort();
					short ty = gdis.readShort();

					TransportData transportData = new TransportData();
					transportData.key = key;
					transportData.mapid = mapNum;
					transportData.areaid = area;
					transportData.name = name;
					transportData.target_x = tx;
					transportData.target_y = ty;
					transportData.sortValue = key;
					transportData.dataType = 1;

					String mapKey = String.valueOf(transportData.mapid);
					if (!npcInfo.containsKey(mapKey)) {
						npcInfo.put(mapKey, new ArrayList<TransportData>());
					}
					ArrayList<TransportData> list = npcInfo.get(mapKey);
					// Entries with area 0 are not listed, but their map still gets a list,
					// possibly an empty one.
					if (transportData.areaid != 0)
						list.add(transportData);
				}
				gdis.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A map absent from the file leaves the plate reset, which makes Center paint its "no
		// information" tip.
		java.util.List<TransportData> showList = npcInfo.get(curKey);
		if (showList != null) {
			Collections.sort(showList, new Sort());
			plate.init(showList);
		} else {
			plate.reset();
		}

		later = null;
	}

	/**
	 * Orders by areaid ascending, then sortValue ascending; for example (area 1, value 9) comes
	 * before (area 2, value 3), and (area 2, value 3) before (area 2, value 7).
	 */
	private class Sort implements Comparator {

		public int compare(Object o1, Object o2) {
			TransportData tran1 = (TransportData) o1;
			TransportData tran2 = (TransportData) o2;
			if (tran1.areaid > tran2.areaid) {
				return 1;
			} else if (tran1.areaid == tran2.areaid) {
				if (tran1.sortValue > tran2.sortValue) {
					return 1;
				} else if (tran1.sortValue == tran2.sortValue) {
					return 0;
				} else if (tran1.sortValue < tran2.sortValue) {
					return -1;
				}
			} else if (tran1.areaid < tran2.areaid) {
				return -1;
			}
			return 0;
		}

	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 48, 6);
			// The content area is 64 pixels narrower and 80 pixels shorter than the plate.
			center = new Center(getWidth() - 64, getHeight() - 80);
			super.setContext(center);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 地图信息一览");
			title.setInsideColor(0xffffff);
			super.setTitle(title);
			super.setOnCloseListener(new EventConnect() {
				public void action() {
					exit();
				}
			});
		}

		/**
		 * Passes the list straight to Center, which pages over it without copying, so later
		 * changes to the list show up on the next refresh.
		 */
		public void init(java.util.List list) {
			center.init(list);
		}

		public void reset() {
			center.reset();
		}

		private class Center extends JObject {
			private MenuTitle menuTitle;
			private List list;
			private CString tip;
			private NextPage nextPage;

			private Image bg;
			private int PAGE_PROP_LIMIT;

			private java.util.List all;

			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
				bg = new LinearFrame(getImage("rect3.png", 5), getWidth()).getImage();
				menuTitle = new MenuTitle();
				// Rows per page is the height left under the menu title, less a 4-pixel gap,
				// divided by one row background; for example (400 - 40 - 4) / 50 gives 7.
				PAGE_PROP_LIMIT = (height - menuTitle.getHeight() - 4) / bg.getHeight();
				list = new List(width, height - (menuTitle.getHeight() + 4));
				tip = new CString(Config.FONT_16, "暂无可用信息");
				tip.setInsideColor(0xc0c0c0);
			}

			public void init(java.util.List list) {
				this.all = list;
				// Page is static and outlives this list, so it falls back to 0 when its first row
				// would lie beyond the new list; an empty list therefore always shows page 0.
				if (page * PAGE_PROP_LIMIT >= list.size()) {
					page = 0;
				}
				refresh();
				// A fresh pager is built on each init; reset drops it, which keeps page controls
				// hidden and uncallable while no list is loaded.
				nextPage = new NextPage();
			}

			public void reset() {
				list.removeAllElements();
				all = null;
				nextPage = null;
			}

			public void paint(Graphics g) {
				menuTitle.position(getLeft(), getTop(), 20);
				menuTitle.paint(g);

				if (nextPage != null) {
					nextPage.position(getRight(), menuTitle.getMiddleY(), 10);
					nextPage.paint(g);
				}
				list.position(getMiddleX(), menuTitle.getBottom() + 8, 17);
				if (list.isEmpty()) {
					tip.position(list.getMiddleX(), list.getMiddleY(), 3);
					tip.paint(g);
				} else {
					list.paint(g);
				}
			}

			/**
			 * Only one child gets the press, checked in this order: tabs, rows, pager.
			 */
			public void pointerPressed(int _x, int _y) {
				if (menuTitle.collideWish(_x, _y)) {
					menuTitle.pointerPressed(_x, _y);
				} else if (list.collideWish(_x, _y)) {
					list.pointerPressed(_x, _y);
				} else if (nextPage != null && nextPage.collideWish(_x, _y)) {
					nextPage.pointerPressed(_x, _y);
				}
			}

			/**
			 * Every child gets the release whether or not it was pressed, so a push state set by a
			 * press is always cleared.
			 */
			public void pointerReleased(int _x, int _y) {
				list.pointerReleased(_x, _y);
				menuTitle.pointerReleased(_x, _y);
				if (nextPage != null) {
					nextPage.pointerReleased(_x, _y);
				}
			}

			public void pointerDragged(int _x, int _y) {
				list.pointerDragged(_x, _y);
				menuTitle.pointerDragged(_x, _y);
			}

			public void refresh() {
				list.removeAllElements();
				// Rows run from page * limit up to that start plus the smaller of limit and the
				// rows left; with 17 items, limit 7 and page 2 this adds items 14 to 16.
				for (int i = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT), j = page * PAGE_PROP_LIMIT; j < i; j++) {
					TransportData data = (TransportData) all.get(j);
					list.addOption(new TransportComponent(bg, data));
				}
			}

			public void pageUp() {
				if (page > 0) {
					page--;
				} else {
					// Going back from the first page wraps to the last one: with 17 items and
					// limit 7, (17 - 1) / 7 = 2.
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				refresh();
			}

			public void pageDown() {
				// Going forward past the last page wraps to page 0; with 17 items and limit 7,
				// page 2 moves on only if 21 < 17, so it returns to 0.
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page++;
				} else {
					page = 0;
				}
				refresh();
			}

			public int getPage() {
				return page;
			}

			public int getPageLimit() {
				// Page count rounded up: 17 items at 7 per page gives 2 + 1 = 3, while 14 items
				// give exactly 2.
				return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}

			private class NextPage extends NextPageShell {

				public NextPage() {
					super(240);
					super.setScale(0.7f, 0.7f);
				}

				protected void pageUp() {
					Center.this.pageUp();
				}

				protected void pageDown() {
					Center.this.pageDown();
				}

				protected int getPage() {
					return Center.this.getPage();
				}

				protected int getPageLimit() {
					return Center.this.getPageLimit();
				}

			}

			private class List extends PreciseList {
				private TransportComponent selected;
				/**
				 * The scroll bar height is six sevenths of the list height.
				 */
				private JSlipC slip = new JSlipC(getHeight() * 6 / 7);

				public List(int width, int height) {
					super(width, height);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public TransportComponent getSelected() {
					return selected;
				}

				public void pointerPressed(int _x, int _y) {
					super.pointerPressed(_x, _y);
					// A row is only marked pressed when the base list reports isDragged after
					// handling the press; the row under the point becomes the candidate for a tap.
					if (isDragged()) {
						TransportComponent com = (TransportComponent) getObject(_x, _y);
						if (com != null) {
							com.push(true);
							selected = com;
						}
					}
				}

				public void pointerReleased(int _x, int _y) {
					super.pointerReleased(_x, _y);
					// A release that overDraggedHeight treats as a drag ends here without acting
					// or clearing the row's push state.
					if (overDraggedHeight(_y)) {
						return;
					}
					if (selected != null) {
						// The row acts only if it is still pushed and the release lands inside it;
						// a drag past overDraggedHeight has already unpushed it in pointerDragged.
						if (selected.ispush() && selected.collideWish(_x, _y) && selected.getData() != null) {
							action(selected.getData());
						}
						selected.push(false);
					}
				}

				public void pointerDragged(int _x, int _y) {
					super.pointerDragged(_x, _y);
					if (overDraggedHeight(_y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}

				private void action(TransportData data) {
					// An NPC entry on the role's own map and area, where that map number is not 2,
					// is sent at once; every other case first shows the confirmation screen.
					if (data.mapid == MapManage.role.mapNO && MapManage.role.mapNO != 2 && data.areaid == MapManage.role.getAreaType() && data.dataType == 1) {
						new AskRequestScreen(data).send();
					} else {
						GameManage.loadModule(new AskRequestScreen(data));
					}
				}
			}
		}
	}

	private class CollectionListReply implements NetReply {

		public String getKey() {
			// String.valueOf(0x23) is "35", the decimal form used as the reply key.
			return String.valueOf(0x23);
		}

		public void readData(ByteArrayInputStream in) {
			// The handler unregisters itself first, so each registration handles a single reply.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				switch (type) {
				case 0:
					int j = gdis.readInt();
					for (int i = 0; i < j; i++) {
						TransportData data = new TransportData();
						data.key = gdis.readInt();
						data.areaid = gdis.readByte();
						data.target_x = gdis.readShort();
						data.target_y = gdis.readShort();
						byte propClass = gdis.readByte();
						byte propId = gdis.readByte();
						// create is called before the icon and name are read from the prop.
						Prop prop = PropDescribeInfo.getInstance().getProp(propClass, propId);
						prop.create();
						// Collection entries sort by area and then by prop id, unlike NPC entries,
						// which use their key.
						data.sortValue = propId;
						data.icon = prop.getIcon();
						data.name = prop.getName();
						data.dataType = 2;
						collectionInfo.add(data);
					}
					Collections.sort(collectionInfo, new Sort());
					plate.init(collectionInfo);
					break;
				case 1:
				// Types 1 and 2 carry one result byte; a result of 1 opens the mall prompt. Any
				// other type is read no further.
				case 2:
					byte error = gdis.readByte();
					if (error == 1) {
						Config.MessageGotoMall("时空水晶");
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The lock is cleared whatever the reply type and even after a read failure, so the
			// screen never stays blocked once a reply arrives.
			later = null;
		}

	}

	private class TransportComponent extends Component {
		private TransportData data;
		private ImageObject bg;
		private ImageObject icon;
		private CString name;
		private CString target;

		public TransportComponent(Image bgImage, TransportData dat) {
			data = dat;
			bg = new ImageObject(bgImage);
			if (dat.icon != null) {
				// The icon is scaled to 60 percent by integer division, so a 50 x 50 icon becomes
				// 30 x 30.
				icon = new ImageObject(Image.createImage(dat.icon, dat.icon.getWidth() * 60 / 100, dat.icon.getHeight() * 60 / 100));
			}
			name = new CString(Config.FONT_BLOD_ITALIC_20, dat.name);
			name.setColor(0xf5f5f5, 0x858585);
			name.setStyle(3);
			String areaName = Mapclass.getAreaName(dat.areaid);
			// The second label is the area name followed by the target cell, for example "name
			// (120, 45)".
			target = new CString(Config.FONT_18, areaName + " (" + dat.target_x + ", " + dat.target_y + ")");
			target.setInsideColor(0xffffff);
			// The row is one pixel taller than its background, which leaves room for the one-pixel
			// shift drawn while it is pushed.
			initialization(x, y, bgImage.getWidth(), bgImage.getHeight() + 1, anchor);
		}

		public TransportData getData() {
			return data;
		}

		public void paint(Graphics g) {
			// A pushed row draws its background one pixel right and down to show the press.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				bg.position(getMiddleX(), getMiddleY(), 3);
			}
			bg.paint(g);
			// With an icon, the name moves from 16 to 56 pixels from the left to make room; the
			// target label stays 216 pixels in from the right edge either way.
			if (icon != null) {
				icon.position(bg.getLeft() + 16, bg.getMiddleY() - 2, 6);
				icon.paint(g);
				name.position(bg.getLeft() + 56, bg.getMiddleY() - 1, 6);
				name.paint(g);

				target.position(bg.getRight() - 216, bg.getMiddleY() - 1, 6);
				target.paint(g);
			} else {
				name.position(bg.getLeft() + 16, bg.getMiddleY() - 1, 6);
				name.paint(g);

				target.position(bg.getRight() - 216, bg.getMiddleY() - 1, 6);
				target.paint(g);
			}
		}
	}

	private class MenuTitle extends JObject {
		private ImageObject bg;
		private TitleBtn npcBtn;
		private TitleBtn collectionBtn;

		public MenuTitle() {
			bg = new ImageObject(getImage("ui_button_back1.png", 5));
			npcBtn = new TitleBtn(getImage("ui_word_npc_on.png", 5), getImage("ui_word_npc_off.png", 5));
			// The NPC tab starts selected to match isCollection's initial false and the NPC list
			// the constructor loads.
			npcBtn.selected = true;
			npcBtn.addEvent(new EventConnect() {
				public void action() {
					// Pressing the tab that is already active does nothing, so the list is not
					// reloaded.
					if (isCollection) {
						isCollection = false;
						npcBtn.selected = !isCollection;
						collectionBtn.selected = isCollection;
						sendNpcReply();
					}
				}
			});
			collectionBtn = new TitleBtn(getImage("ui_word_collection_on.png", 5), getImage("ui_word_collection_off.png", 5));
			collectionBtn.addEvent(new EventConnect() {
				public void action() {
					if (!isCollection) {
						isCollection = true;
						npcBtn.selected = !isCollection;
						collectionBtn.selected = isCollection;
						sendCollectionReply();
					}
				}
			});
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			npcBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
			npcBtn.paint(g);
			collectionBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
			collectionBtn.paint(g);
		}

		public void pointerPressed(int _x, int _y) {
			if (npcBtn.collideWish(_x, _y)) {
				npcBtn.push(true);
			} else if (collectionBtn.collideWish(_x, _y)) {
				collectionBtn.push(true);
			}
		}

		public void pointerReleased(int _x, int _y) {
			// Only the button that was pressed and is released over itself fires; both push states
			// are cleared afterwards in every case.
			if (npcBtn.ispush() && npcBtn.collideWish(_x, _y)) {
				npcBtn.action();
			} else if (collectionBtn.ispush() && collectionBtn.collideWish(_x, _y)) {
				collectionBtn.action();
			}

			collectionBtn.push(false);
			npcBtn.push(false);
		}

		private class TitleBtn extends JButton {
			private ImageObject on;
			private ImageObject off;
			private ImageObject word_on;
			private ImageObject word_off;
			/**
			 * Chooses between the on and off images when painting; it is set by MenuTitle and is
			 * separate from the button's push state.
			 */
			private boolean selected;

			private EventConnect event;

			public TitleBtn(Image on_image, Image off_image) {
				on = new ImageObject(getImage("ui_button_on1.png", 5));
				off = new ImageObject(getImage("ui_button_off1.png", 5));
				word_on = new ImageObject(on_image);
				word_off = new ImageObject(off_image);

				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect event) {
				this.event = event;
			}

			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2, 3);
					word_on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2, 3);
					word_off.paint(g);
				}
			}

			public void action() {
				if (event != null) {
					event.action();
				}
			}
		}
	}

	private class AskRequestScreen extends RequestScreen {
		private TransportData data;

		public AskRequestScreen(TransportData data) {
			this.data = data;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected void confirm() {
			// The dialog removes itself before sending, so the Later set by send is painted on
			// this screen's own input lock.
			GameManage.remove(this);
			this.send();
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * The reply to a transport request comes back on the same key as the collection list and
		 * is handled by CollectionListReply's type 1 and 2 branch.
		 */
		public void send() {
			try {
				relock();
				GameManage.net.addReply(new CollectionListReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// The first byte depends on the entry type: NPC entries (type 1) write 2 and
				// collection entries (type 2) write 1; any other type writes only the key.
				switch (data.dataType) {
				case 1:
					gdos.writeByte(2);
					break;
				case 2:
					gdos.writeByte(1);
					break;
				}
				gdos.writeInt(data.key);
				ss.send((byte) 0x23);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected String getContext() {
			return "不同区域传送将消耗¤ba55d8时空水晶¤ffffff（特权用户不消耗）$是否进行传送吗？";
		}

	}

}
