/*
 * Shows an exchange shop in which items bought with special pack items are listed by category,
 * alongside the player's totals of three such items. Building the screen sends two requests: one
 * for the shop's cargo list and one for pack contents. The cargo reply sorts each item into a
 * category vector and into the all-items vector, then fills the label counts and shows the current
 * category's items as blocks in a paged box. Tapping a block opens an item info module with a buy
 * button. The exchange result comes back on the same reply key as the list, and a success
 * re-requests the pack so the totals refresh.
 */
package HD.screen.shopcity.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ActiveShopItemInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ExchangeShopScreen extends JObject implements Screen {
	private ScreenEventConnect sbs;
	/**
	 * Set to true by logic() during paint once the cargo list reply has been parsed, and reported
	 * by finish().
	 */
	private boolean allfinish;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Value value;
	private Data data;

	/**
	 * Order matters here: propList must exist before NextPage wraps it. labelList and propList
	 * must exist before Data sends its request, because the list reply calls create(). value must
	 * exist before PackData's reply calls value.set().
	 */
	public ExchangeShopScreen(ScreenEventConnect sbs, int x, int y, int w, int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		this.title = getImage("screen_title_exchangeshop_larger.png", 5);
		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		value = new Value();
		data = new Data();
		// The instance is not kept, because it registers itself as a reply handler when it is
		// constructed.
		new PackData();
	}

	private void create(Data data) {
		labelList.updata(data);
		labelList.init();
	}

	/**
	 * Children are repositioned every frame relative to this screen using MIDP anchors: 20 is
	 * TOP|LEFT, 17 is HCENTER|TOP, 36 is BOTTOM|LEFT and 3 centres on both axes. The item box sits
	 * 8 px to the right of the label list, and the paging control is centred under the labels.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		propList.position(labelList.getRight() + 8, getTop() + 112, 20);
		propList.paint(g);
		if (value != null) {
			value.position(getLeft() + 288, getTop() + 96, 36);
			value.paint(g);
		}
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, 17);
		nextPage.paint(g);
		// Running logic() at the end of each paint is how the finish flag gets latched.
		logic();
	}

	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish)
				allfinish = true;
		}
	}

	/**
	 * A press goes only to the first widget hit, and the paging control is checked first. Releases
	 * and drags go to all three widgets so each can clear its own push state.
	 */
	public void pointerPressed(int px, int py) {
		if (nextPage.collideWish(px, py)) {
			nextPage.pointerPressed(px, py);
		} else {
			if (labelList.collideWish(px, py)) {
				labelList.pointerPressed(px, py);
			} else if (propList.collideWish(px, py)) {
				propList.pointerPressed(px, py);
			}
		}
	}

	public void pointerReleased(int px, int py) {
		nextPage.pointerReleased(px, py);
		labelList.pointerReleased(px, py);
		propList.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py) {
		nextPage.pointerDragged(px, py);
		labelList.pointerDragged(px, py);
		propList.pointerDragged(px, py);
	}

	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		if (labelList != null)
			labelList.clear();
		if (propList != null)
			propList.clear();
	}

	/**
	 * These constants are the indices into Data.cargos and the order in which LabelList adds its
	 * labels. ALL is last, so lastElement() returns the all-items label.
	 */
	private final byte WEAPON = 0, ARMAR = 1, CONSUMABLE = 2, MATERIAL = 3, SPECIAL = 4, ALL = 5;
	/**
	 * Price icons are cached by the decimal string of the item code, so cargos with the same price
	 * item share one 24x24 Image.
	 */
	private Hashtable icons = new Hashtable();

	private class Data {
		public boolean finish;
		/**
		 * Each cargo goes into its category vector and also into cargos[ALL], as the same object.
		 * Equipment whose category falls outside 1–23 lands only in ALL.
		 */
		public Vector[] cargos = new Vector[6];
		public int size;

		public Data() {
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector();
			}
			// The reply handler is registered before the request is sent, so the answer can be
			// matched when it arrives.
			sendOrder();
		}

		private void sendOrder() {
			try {
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData((byte) -20, (byte) 0x00);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class CargoListReply implements NetReply {
			public String getKey() {
				// Key 236 carries both the cargo list (status 0x00) and the exchange result
				// (status 0x01). Any other status reads nothing more.
				return String.valueOf(236);
			}

			public void readData(ByteArrayInputStream is) {
				GameDataInputStream gdis;
				try {
					gdis = new GameDataInputStream(is);
					byte status = gdis.readByte();
					switch (status) {
					case 0x00:
						// The count and the id are read as unsigned bytes, giving 0–255.
						int s = gdis.readByte() & 0xff;
						for (int i = 0; i < s; i++) {
							Cargo cargo = new Cargo();
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							short amounts = gdis.readShort();
							int iconCode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							// skipped field
							gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte binding = gdis.readByte();
							Prop prop;
							// The read order must match the server's layout. For type 7 an
							// equipment stat block is read here, before the price code and amount
							// that follow every item. Types 1, 2 and 33 are consumables, types 3
							// and 9 are materials, and anything else is special.
							switch (type) {
							case 1:
							case 2:
							case 33:
								prop = new Prop();
								cargo.prop = prop;
								cargos[CONSUMABLE].addElement(cargo);
								break;
							case 3:
							case 9:
								prop = new Prop();
								cargo.prop = prop;
								cargos[MATERIAL].addElement(cargo);
								break;
							case 7:
								Equipment equipment = new Equipment();
								prop = equipment;
								equipment.setEquiplevel(gdis.readByte());
								equipment.setSlot(gdis.readByte());
								equipment.setAtk(gdis.readShort());
								equipment.setMag(gdis.readShort());
								equipment.setDef(gdis.readShort());
								equipment.setInv(gdis.readShort());
								equipment.setCri(gdis.readShort());
								equipment.setHit(gdis.readShort());
								equipment.setAvo(gdis.readShort());
								equipment.setRat(gdis.readShort());
								equipment.setStr(gdis.readShort());
								equipment.setCon(gdis.readShort());
								equipment.setSpi(gdis.readShort());
								equipment.setWis(gdis.readShort());
								equipment.setAgi(gdis.readShort());
								equipment.setLuk(gdis.readShort());
								equipment.setCate(gdis.readByte());
								equipment.setDurable(gdis.readShort());
								equipment.setMaxDurable(gdis.readShort());
								// Categories 1–9 go to the weapon list and 10–23 to the armour
								// list.
								switch (equipment.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									cargo.prop = prop;
									cargos[WEAPON].addElement(cargo);
									break;
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
									cargo.prop = prop;
									cargos[ARMAR].addElement(cargo);
									break;
								}
								break;
							default:
								prop = new Prop();
								cargo.prop = prop;
								cargos[SPECIAL].addElement(cargo);
								break;
							}
							// The shared fields are set after the switch because prop may be a
							// plain Prop or an Equipment.
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binding);
							// The price item code and the amount come after any type-specific
							// block.
							cargo.createPriceIcon(gdis.readInt());
							cargo.amount = gdis.readInt();
							cargo.prop = prop;
							cargos[ALL].addElement(cargo);
						}
						// finish is set before create(), which fills the label counts and rebuilds
						// the selected category's blocks.
						finish = true;
						create(Data.this);
						break;
					case 0x01:
						// On success (0) this plays a sound, shows a message and re-requests the
						// pack. Error codes 1–3 and any other value each show their own message.
						int err = gdis.readByte();
						switch (err) {
						case 0x00:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("兑换成功！");
							new PackData();
							break;
						case 0x01:
							MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
							break;
						case 0x02:
							MessageBox.getInstance().sendMessage("资源不足无法兑换该物品");
							break;
						case 0x03:
							MessageBox.getInstance().sendMessage("您的背包满了");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every reply on this key, including list replies and failed parses,
				// which pairs it with the lock taken in BuyBtn.action().
				Config.UnlockScreen();
			}
		}
	}

	private class Cargo {
		public Prop prop;
		public Image priceIcon;
		public int amount;

		public Cargo() {
			// This placeholder is replaced by the Prop built in readData().
			prop = new Prop();
		}

		/**
		 * Example: two cargos priced with code 500 both call this method. The first creates the
		 * image and caches it, and the second reuses it.
		 */
		public void createPriceIcon(int code) {
			Image icon;
			String key = String.valueOf(code);
			if (icons.containsKey(key)) {
				icon = (Image) icons.get(key);
			} else {
				icon = Image.createImage(ItemData.getIcon(code), 24, 24);
				icons.put(String.valueOf(code), icon);
			}
			priceIcon = icon;
		}
	}

	/**
	 * Adds a price row under a PropBlock. The PropShellConnect methods below delegate to that
	 * block.
	 */
	private class CargoBlock extends JObject implements PropShellConnect {
		private PropBlock pb = new PropBlock();
		private ImageObject priceIcon;
		private NumberC amount;

		public CargoBlock(Cargo cargo) {
			pb.add(cargo.prop);
			priceIcon = new ImageObject(cargo.priceIcon);
			amount = new NumberC(String.valueOf(cargo.amount));
			// The height is the prop block plus the price icon plus an 8 px gap. x, y and anchor
			// are the inherited current values, which paint overrides each frame.
			initialization(x, y, pb.getWidth(), pb.getHeight() + priceIcon.getHeight() + 8, anchor);
		}

		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			// The price row is centred under the block. With an icon 24 wide and a number 30 wide,
			// w = 58, so the icon's left edge sits 29 px left of centre and the number's right
			// edge 29 px right of it, leaving a 4 px gap between them.
			int w = priceIcon.getWidth() + amount.getWidth() + 4;
			priceIcon.position(pb.getMiddleX() - (w >> 1), getBottom(), 36);
			priceIcon.paint(g);
			amount.position(pb.getMiddleX() + (w >> 1), priceIcon.getMiddleY(), 10);
			amount.paint(g);
		}

		public void choiceInit() {
			pb.choiceInit();
		}

		public void choiceClear() {
			pb.choiceClear();
		}

		public void select(boolean active) {
			pb.select(active);
		}

		public boolean hasSelected() {
			return pb.hasSelected();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		public boolean ispush() {
			return pb.ispush();
		}

		public void push(boolean on) {
			pb.push(on);
		}

	}

	/**
	 * Category tabs: the selection changes on release, not on press.
	 */
	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int width, int height) {
			super(0, 0, width, height, 20);
			String[] typeStr = new String[] { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(0, 1, 22);
			super.addOption(new Label(font, typeStr[0], WEAPON));
			super.addOption(new Label(font, typeStr[1], ARMAR));
			super.addOption(new Label(font, typeStr[2], CONSUMABLE));
			super.addOption(new Label(font, typeStr[3], MATERIAL));
			super.addOption(new Label(font, typeStr[4], SPECIAL));
			super.addOption(new Label(font, typeStr[5], ALL));
		}

		/**
		 * Sets each label's count from its category vector, relying on the label order matching
		 * the index constants.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.cargos[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.cargos[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(data.cargos[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.cargos[MATERIAL].size(), 0);
			((Label) elementAt(SPECIAL)).setSize(data.cargos[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(data.cargos[ALL].size(), 0);
		}

		/**
		 * The first call selects the all-items label. Later calls rebuild the box for whatever is
		 * selected.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		/**
		 * After the base handler runs, a label under the pointer is marked pushed only when
		 * isDragged() reports true.
		 */
		public void pointerPressed(int px, int py) {
			super.pointerPressed(px, py);
			if (!isDragged())
				return;

			Label label = (Label) getObject(px, py);
			if (label != null)
				label.push(true);
		}

		/**
		 * The selection switches only if the pointer stayed within the drag threshold, the label
		 * was pushed and it differs from the current one. Afterwards every label's push state is
		 * cleared.
		 */
		public void pointerReleased(int px, int py) {
			super.pointerReleased(px, py);

			if (!overDraggedHeight(py)) {
				Label label = (Label) getObject(px, py);
				if (label != null) {
					if (label.ispush()) {
						if (selected != label) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							label.selected(true);
							selected = label;
							label.action();
						}
					}
				}
			}

			Vector v = getOptions();
			int size = v.size();
			for (int i = 0; i < size; i++) {
				Label lb = (Label) v.elementAt(i);
				lb.push(false);
			}
		}

		/**
		 * Once a drag passes the threshold, the selected label loses its pushed look.
		 */
		public void pointerDragged(int px, int py) {
			super.pointerDragged(px, py);
			if (overDraggedHeight(py)) {
				if (selected != null)
					selected.push(false);
			}
		}
	}

	private class Label extends JLabel {
		private int type;

		public Label(Font font, String txt, int type) {
			super(font, txt);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Creates new blocks for this type's cargos on each call and replaces the box contents
		 * with them.
		 */
		public void action() {
			propList.removeAllElements();
			Vector c = data.cargos[type];
			Vector v = new Vector();
			for (int i = 0; i < c.size(); i++) {
				Cargo cargo = (Cargo) c.elementAt(i);
				v.addElement(new CargoBlock(cargo));
			}
			propList.init(v);
		}
	}

	public class PropBox extends PropBoxShell {
		public PropBox() {
			this(0, 0, Graphics.TOP | Graphics.LEFT);
		}

		public PropBox(int x, int y, int anchor) {
			// The box is 680 by 328 px and shows 14 items per page.
			super(x, y, 680, 164 * 2, anchor);
		}

		protected int getPagePropLimit() {
			return 14;
		}

		/**
		 * Opens the item info module for the tapped item's code, with a single buy button bound to
		 * that prop.
		 */
		protected void action(PropShellConnect psc) {
			if (psc.getProp() != null) {
				JButton[] btns = new JButton[] { new BuyBtn(psc.getProp()) };
				GameManage.loadModule(new ItemInfoScreenData(new ActiveShopItemInfo(psc.getProp().getCode()), btns));
			}
		}
	}

	/**
	 * Shows the three pack totals, with icons at offsets 0, 128 and 256 and each number 8 px to
	 * the right of its icon.
	 */
	private class Value extends JObject {
		private ImageObject icon1;
		private NumberC n1;
		private ImageObject icon2;
		private NumberC n2;
		private ImageObject icon3;
		private NumberC n3;

		public Value() {
			Image temp = Image.createImage(ImageReader.getImage("464.png", 2), 24, 24);
			icon1 = new ImageObject(temp);
			n1 = new NumberC("0");
			temp = Image.createImage(ImageReader.getImage("463.png", 2), 24, 24);
			icon2 = new ImageObject(temp);
			n2 = new NumberC("0");
			temp = Image.createImage(ImageReader.getImage("510.png", 2), 24, 24);
			icon3 = new ImageObject(temp);
			n3 = new NumberC("0");
			// The width of 256 makes the third icon start at this object's right edge.
			super.initialization(x, y, 256, icon1.getHeight(), anchor);
		}

		public void set(int v1, int v2, int v3) {
			n1.setNumber(String.valueOf(v1));
			n2.setNumber(String.valueOf(v2));
			n3.setNumber(String.valueOf(v3));
		}

		public void paint(Graphics g) {
			icon1.position(getLeft(), getMiddleY(), 6);
			icon1.paint(g);
			n1.position(icon1.getRight() + 8, getMiddleY(), 6);
			n1.paint(g);
			icon2.position(getLeft() + 128, getMiddleY(), 6);
			icon2.paint(g);
			n2.position(icon2.getRight() + 8, getMiddleY(), 6);
			n2.paint(g);
			icon3.position(getLeft() + 256, getMiddleY(), 6);
			icon3.paint(g);
			n3.position(icon3.getRight() + 8, getMiddleY(), 6);
			n3.paint(g);

		}

	}

	/**
	 * Paging calls are forwarded to the wrapped box. Without one, it reports page 0 of 1.
	 */
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		protected void pageUp() {
			if (pbs == null)
				return;
			pbs.pageUp();
		}

		protected void pageDown() {
			if (pbs == null)
				return;
			pbs.pageDown();
		}

		protected int getPage() {
			if (pbs == null)
				return 0;
			return pbs.getPage();
		}

		protected int getPageLimit() {
			if (pbs == null)
				return 1;
			return pbs.getPageLimit();
		}
	}

	private class BuyBtn extends ItemInfoButton {
		private Prop p;

		public BuyBtn(Prop p) {
			this.p = p;
		}

		public Image getWordImage() {
			return getImage("button_word_buy.png", 5);
		}

		/**
		 * The screen stays locked until the reply for key 236 arrives with status 0x01, or until
		 * sending fails. The request is order -20 with subcommand 1 and the prop code. The list
		 * request uses subcommand 0x00.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				Config.lockScreen();
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				gdos.writeInt(p.getCode());
				ss.send((byte) -20);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

	}

	/**
	 * Registers itself before sending order 41. event() then recomputes the three totals from the
	 * pack.
	 */
	private class PackData extends ORDER_PACK {

		public PackData() {
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Only props of type 25 count, and they are summed by id. For example, two props with id
		 * 106 and amounts 3 and 4 give v1 = 7.
		 */
		protected void event() {
			int v1 = 0, v2 = 0, v3 = 0;
			Vector v = getPropOfSide(SPECIAL);
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				if (p.getType() == 25) {
					if (p.getId() == 106) {
						v1 += p.getAmounts();
					} else if (p.getId() == 105) {
						v2 += p.getAmounts();
					} else if (p.getId() == 146) {
						v3 += p.getAmounts();
					}
				}
			}

			value.set(v1, v2, v3);
		}
	}
}
