/*
 * Runs the tournament shop: building the screen sends request 109 and registers a reply handler
 * that reads the item list, sorts each item into a category vector and also into the combined
 * vector, then sets the tab counts, the honor display and the rank display. The left tab list
 * picks which vector refills the right prop box, and the page control pages through that box.
 * Tapping a prop opens an amount screen, and its Event sends a buy request with the same code 109,
 * handled by BuyReply. paint() also polls the shared Data so that finish() can report when loading
 * is over.
 */
package HD.screen.sports.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TournamentShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.fitting.price.TournamentPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberV;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 竞技商店
 */
public class TournamentShopScreen extends JObject implements Screen {

	/**
	 * Becomes true once logic() sees data.finish during paint, and stays true after that; finish()
	 * returns it.
	 */
	private boolean allfinish;

	/**
	 * Each constant is an index into Data.props and the position of its tab in LabelList. ALL, the
	 * last index, holds every item read, whatever its category.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;

	private SportsBaseScreen sbs;

	// 标题
	private Image title;

	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;

	// 荣耀点，等级
	private PointValue honor;// 荣誉值
	private RankValue rank;

	private Data data;

	/**
	 * The Data constructor sends the request right away, so honor and rank stay null until the
	 * reply handler calls create(); paint() checks for that.
	 */
	public TournamentShopScreen(SportsBaseScreen sbs, int x, int y, int width,
			int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_tournamentshop_larger.png", 5);
		labelList = new LabelList(260, 112 + 160);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		// 发送订单数据
		data = new Data();
	}

	/**
	 * Called from the reply handler. The tab counts are set before init(), and init() then fills
	 * the prop box from the selected tab.
	 */
	private void create(Data data) {
		labelList.updata(data);
		labelList.init();
		honor = new PointValue(data.point);
		rank = new RankValue(data.rank);
		rank.setRank(data.rank);
	}

	/**
	 * Positions are recomputed every frame. The prop box is placed from labelList.getRight(), so
	 * the label list must be positioned first, and the page control sits under the label list.
	 */
	public void paint(Graphics g) {
		// paint title
		g.drawImage(title, getLeft() + 128, getTop() + 54, HCENTER | VCENTER);
		// 左侧
		labelList.position(getLeft(), getTop() + 112, TOP | LEFT);
		labelList.paint(g);
		// 右侧
		propList.position(labelList.getRight() + 8, getTop() + 112, TOP | LEFT);
		propList.paint(g);
		// 荣誉点，等级点
		if (honor != null) {
			honor.position(getLeft() + 288, getTop() + 80, LEFT | VCENTER);
			honor.paint(g);
		}
		if (rank != null) {
			rank.position(getLeft() + 480, getTop() + 80, LEFT | VCENTER);
			rank.paint(g);
		}

		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8,
				TOP | HCENTER);
		nextPage.paint(g);
		logic();
	}

    /**
     * Latches data.finish into allfinish. After the first true value, data is no longer checked.
     */
    private void logic()
    {
        if(!allfinish && data!=null)
        {
            if(data.finish)
            {
                allfinish = true;
            }
        }
    }

	// 荣誉点.
	private class PointValue extends JObject {

		private ImageObject icon;
		private NumberC point;

		/**
		 * The width is icon width + 8 + number width; for example, a 30 px icon and a 40 px number
		 * give 78 px, with the number right-aligned at the far edge.
		 */
		public PointValue(int point) {
			icon = new ImageObject(getImage("icon_point.png", 6));
			this.point = new NumberC(String.valueOf(point));
			initialization(x, y, icon.getWidth() + 8 + this.point.getWidth(),
					icon.getHeight(), anchor);
		}

		public void setHonor(int point) {
			this.point.setNumber(String.valueOf(point));
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			icon.paint(g);
			point.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			point.paint(g);
		}
	}

	/**
	 * Same layout as PointValue, with a rank icon and the player's rank number.
	 */
	private class RankValue extends JObject {

		private ImageObject icon;
		private NumberC rank;

		public RankValue(int rank) {
			icon = new ImageObject(getImage("eg_word_t_rank.png", 7));
			this.rank = new NumberC(String.valueOf(rank));
			initialization(x, y, icon.getWidth() + 8 + this.rank.getWidth(),
					icon.getHeight(), anchor);
		}

		public void setRank(int rank) {
			this.rank.setNumber(String.valueOf(rank));
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			icon.paint(g);
			this.rank.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			this.rank.paint(g);
		}
	}

	// tab
	private class LabelList extends PreciseList {

		private Label selected;

		public LabelList(int width, int height) {
			super(0, 0, width, height, 20);
			String[] lbs = new String[] { "武器", "防具", "消耗品", "材料", "特殊",
					"全部" };
			Font font = Font.getFont(0, 1, 22);
			super.addOption(new Label(font, lbs[WEAPON], WEAPON));
			super.addOption(new Label(font, lbs[ARMAR], ARMAR));
			super.addOption(new Label(font, lbs[CONSUMABLE], CONSUMABLE));
			super.addOption(new Label(font, lbs[MATERIAL], MATERIAL));
			super.addOption(new Label(font, lbs[SPECIAL], SPECIAL));
			super.addOption(new Label(font, lbs[ALL], ALL));
		}

		/**
		 * Each tab shows its vector's size. The ALL tab uses data.size, the item count read from
		 * the reply, and includes equipment whose cate is outside 1–23, which sits in no other
		 * tab.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE]
					.size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(),
					0);
			((Label) elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(data.size, 0);
		}

		/**
		 * On the first call, the last option (ALL) becomes selected. Every call then runs action()
		 * again, so the prop box is rebuilt from the current data.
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
		 * A label is marked pushed only after the base list reports isDragged(); pointerReleased
		 * switches tabs only for a pushed label.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label l = (Label) getObject(x, y);
				if (l != null) {
					l.push(true);
				}
			}
		}

		/**
		 * If the release is within the drag threshold and lands on a pushed label other than the
		 * current one, the old tab loses its pushed and selected marks and the new one fills the
		 * prop box.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (!overDraggedHeight(y)) {
				Label l = (Label) getObject(x, y);
				if (l != null && l.ispush()) {
					if (selected != l) {
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						l.selected(true);
						selected = l;
						l.action();
					}
				}
			}
			// The pushed mark is cleared on every label after any release, so a press never
			// carries into the next gesture.
			Vector v = getOptions();
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}
		/**
		 * Once a drag goes past the height threshold, the selected tab's pushed mark is dropped,
		 * so that release cannot act as a tap.
		 */
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x,y);
			if(overDraggedHeight(y))
			{
				if(this.selected != null)
				{
					this.selected.push(false);
				}
			}
		}
	}

	/**
	 * 分类标签
	 * 
	 */
	private class Label extends JLabel {

		private int type;

		public Label(Font font, String string, int type) {
			super(font, string);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Empties the prop box and wraps each CargoData of this tab's category in a new Cargo.
		 * Because of this, Cargo objects are never shared between tabs.
		 */
		public void action() {
			propList.removeAllElements();
			Vector ps = data.props[type];
			Vector pro = new Vector();
			Cargo cg;
			for (int i = 0; i < ps.size(); i++) {
				cg = new Cargo();
				cg.add((CargoData) ps.elementAt(i));
				pro.addElement(cg);
			}
			propList.init(pro);
		}
	}

	private class RankPrice extends Component {

		private ImageObject icon;
		private NumberV priceImg;

		/**
		 * Shows the rank needed to buy. The height is fixed at 24, and the width is icon + 4 +
		 * digits.
		 */
		public RankPrice(int needRank) {
			icon = new ImageObject(getImage("word_eg_rank.png", 7));
			priceImg = new NumberV(String.valueOf(needRank));
			initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24,
					anchor);
		}

		/**
		 * The width is recomputed because the number of digits can change.
		 */
		public void setPrice(int price) {
			priceImg.setNumber(String.valueOf(price));
			initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24,
					anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			icon.paint(g);
			priceImg.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			priceImg.paint(g);
		}
	}

	/**
	 * One shop slot: the prop block on top, an optional required-rank line, then the price. Push
	 * and selection calls go to the PropBlock.
	 */
	private class Cargo extends Component implements PropShellConnect {

		private PropBlock pb;
		private RankPrice rank; // 需要的Rank
		private TournamentPrice price; // 购买价格

		/**
		 * The size is fixed here, before add() is called: block height + 8 + price height. The
		 * optional rank line is not counted.
		 */
		public Cargo() {
			pb = new PropBlock();
			price = new TournamentPrice(0);
			price.setNumberStyle(new NumberP());
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8
					+ price.getHeight(), anchor);
		}
		
		public void push(boolean b)
		{
			pb.push(b);
		}
		public boolean ispush()
		{
			return pb.ispush();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		/**
		 * A rank line is made only when the required rank is above zero. The price comes from the
		 * prop's buy price, which the reply handler has already set.
		 */
		public void add(CargoData cd) {
			pb.add(cd.prop);
			if (cd.rank > 0) {
				this.rank = new RankPrice(cd.rank);
			}
			price.setPrice(cd.prop.getBuyPrice());
		}

		/**
		 * With a rank line, that line sits 4 px below the block and the price sits right under it.
		 * Without one, the price sits 8 px below the block.
		 */
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), TOP | HCENTER);
			pb.paint(g);
			if (rank != null) {
				rank.position(pb.getMiddleX(), pb.getBottom() + 4, TOP
						| HCENTER);
				rank.paint(g);
				price.position(rank.getMiddleX(), rank.getBottom(), TOP
						| HCENTER);
				price.paint(g);
			} else {
				price.position(pb.getMiddleX(), pb.getBottom() + 8, TOP
						| HCENTER);
				price.paint(g);
			}
		}

		// PropShellConnect
		public void choiceInit() {
			pb.choiceInit();
		}

		public void choiceClear() {
			pb.choiceClear();
		}

		public void select(boolean select) {
			pb.select(select);
		}

		public boolean hasSelected() {
			return pb.hasSelected();
		}
	}

	/**
	 * Pairs a Prop read from the shop list with the rank required to buy it.
	 */
	private class CargoData {

		public Prop prop;
		public int rank;

		public CargoData() {
			prop = new Prop();
		}
	}

	/**
	 * 保存数据，包含物品、荣誉等级、荣誉值等
	 * 
	 */
	// data
	private class Data {
		public Vector[] props;// 商店物品，按分类存放
		public int rank;
		public int point;
		public int size;

		public boolean finish;// 到包数据成功解析就设置成true 增加一个是否可以跳到另一个界面的标志

		public Data() {
			props = new Vector[6];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			// 发送订单
			sendOrder();
		}

		/**
		 * 发送订单
		 */
		private void sendOrder() {
			// The handler is registered before the request is sent, so a quick response already
			// has its reply. If sending throws, finish is set so the screen can still report done.
			try {
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData((byte) 109, (byte) 0);
			} catch (Exception ex) {
				ex.printStackTrace();
				finish = true;
			}
		}

		// 订单回复
		private class CargoListReply implements NetReply {

			public String getKey() {
				return String.valueOf(109);
			}

			/**
			 * The stream has no separators, so fields must be read in this exact order. Each item
			 * has a fixed header, extra stats only for type 7, then currency, price and rank. The
			 * player's points and rank follow the last item.
			 */
			public void readData(ByteArrayInputStream bis) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bis);
					byte state = gdis.readByte();
					if (state == 0) {// success
						byte itemType;
						int itemCode;
						String itemName;
						short stack;
						String itemExplain; // explain
						byte function; // function
						byte itemGrade; // grade
						int iconCode;
						int level;
						byte createWayType;
						String createFrom;
						byte currencyType;// 货币类型
						int buyPrice;//购买价格
						int rank;

						CargoData cargo;
						Prop prop;
						Equipment equipment;

						// The count is read as an unsigned byte, so 0–255 items.
						size = gdis.readByte() & 0xff;
						for (int i = 0; i < size; i++) {

							itemCode = gdis.readInt();
							itemName = gdis.readUTF();
							itemExplain = gdis.readUTF();
							itemType = gdis.readByte();
							gdis.readByte();// itemColor
							gdis.readInt();// info
							stack = gdis.readShort();
							iconCode = gdis.readInt();
							function = gdis.readByte();
							itemGrade = gdis.readByte();
							gdis.readShort();
							level = gdis.readByte() & 0xff;// level
							createWayType = gdis.readByte();
							createFrom = gdis.readUTF();
							gdis.readByte();
							cargo = new CargoData();
							// The labeled block sends each type to a category. Types 1, 2 and 33
							// are consumables, 3 and 9 are materials, and 7 is equipment. Any
							// other type, for example 5, leaves the switch and reaches the SPECIAL
							// lines below.
							done: {
								switch (itemType) {
								case 1:
								case 2:
								case 33:
									cargo.prop = new Prop();
									Data.this.props[CONSUMABLE].addElement(cargo);
									break done;
								case 3:
								case 9:
									cargo.prop = new Prop();
									Data.this.props[MATERIAL].addElement(cargo);
									break done;
								case 7:
									// 装备带有额外属性
									equipment = new Equipment();
									cargo.prop = equipment;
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
									// Cate 1–9 goes to WEAPON and 10–23 to ARMAR. Any other cate
									// is stored only in ALL, further down.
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
										Data.this.props[WEAPON].addElement(cargo);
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
										Data.this.props[ARMAR].addElement(cargo);
										break;
									default:
										break;
									}
									break done;
								}
								cargo.prop = new Prop();
								Data.this.props[SPECIAL].addElement(cargo);
							}
							// These three fields come after any equipment stats, for every item
							// type.
							currencyType = gdis.readByte();
							buyPrice = gdis.readInt();
							rank = gdis.readShort();
							prop = cargo.prop;
							if (prop == null) {
								prop = cargo.prop = new Prop();
							}
							prop.setCode(itemCode);
							prop.setName(itemName);
							prop.setType(itemType);
							prop.setStack(stack);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(itemGrade);
							prop.setLevel(level);
							prop.setBuyPrice(buyPrice);
							prop.setExplain(itemExplain);
							prop.setCurrencyType(currencyType);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							// Called after all setters, so create() sees the complete values.
							prop.create();
							cargo.rank = rank;
							// all
							Data.this.props[ALL].addElement(cargo);
						}
						Data.this.point = gdis.readInt();
						Data.this.rank = gdis.readShort();
						TournamentShopScreen.this.data.finish = true;
					}
					// create() and the finish flag are reached even when state is not 0, with
					// empty vectors and zero points and rank. An exception skips both.
					gdis.close();
					create(Data.this); // create screen
					Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether parsing worked or failed. It removes the handler under key "109",
				// the same key BuyReply uses.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	// prop box
	public class PropBox extends PropBoxShell {

		public PropBox() {
			this(0, 0, TOP | LEFT);
		}

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 82 * 4, anchor);
		}

		/**
		 * Opens a 368 px amount screen centred on the shop screen. Its Event sends the buy request
		 * for this prop.
		 */
		protected void action(PropShellConnect psc) {
			Prop prop = psc.getProp();
			PropAmountScreen pas = new PropAmountScreen(prop, 
			TournamentShopScreen.this.getMiddleX(),TournamentShopScreen.this.getMiddleY(),368,	JLabel.HCENTER | JLabel.VCENTER);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}

		protected int getPagePropLimit() {
			return 14;
		}
	}

	/**
	 * Receives the amount screen's callbacks for one prop: viewing details, or buying a chosen
	 * amount.
	 */
	private class Event implements PropAmountsConnect {

		private Prop prop;

		public Event(Prop prop) {
			this.prop = prop;
		}

		/**
		 * Opens the item-info screen for the prop code passed in, which may differ from the stored
		 * prop.
		 */
		public void detailed(Prop prop) {
			GameManage.loadModule(new ItemInfoScreenData(
					new TournamentShopItemInfo(prop.getCode())));
		}

		// 发送 购买信息
		public void action(int amounts) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply(prop, amounts));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bos);
				gdos.writeByte(1);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amounts);
				byte[] bs = bos.toByteArray();
				bos.close();
				gdos.close();
				GameManage.net.sendData((byte) 109, bs);
			} catch (Exception ex) {
				ex.printStackTrace();
				Config.UnlockScreen();
			}
		}

		private class BuyReply implements NetReply {

			private Prop prop;
			private int amounts;

			public BuyReply(Prop prop, int amounts) {
				this.prop = prop;
				this.amounts = amounts;
			}

			public String getKey() {
				return String.valueOf(109);
			}

			/**
			 * The screen is unlocked first, so it is freed even if reading fails. Only replies
			 * whose first byte is 1 are handled, matching the byte the buy request begins with.
			 */
			public void readData(ByteArrayInputStream bis) {
				try {
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(bis);
					if (gdis.readByte() == 1) {
						byte state = gdis.readByte();
						// Status 0 is success, 1 is a key error, 2 is not enough points, 3 is a
						// full bag, and 4 is too low a rank. Any other value shows nothing.
						switch (state) {
						case 0:
							// 刷新背包
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							ASSETS.REFRESH();
							// The honor total is adjusted locally from the prop's buy price times
							// the amount bought instead of being reread from the server.
							data.point -= prop.getBuyPrice() * amounts;
							honor.setHonor(data.point);

							// Builds "获得『name』×amount", with the name in the color ItemData gives
							// for its type and grade and the brackets in the fixed color code; for
							// example, buying 3 of an item shows ×3 at the end.
							StringBuffer bf = new StringBuffer("获得");
							bf.append("¤ffffff").append("『").append(
									"¤" + ItemData.getLevelColor(prop.getType(),
											prop.getGrade()));
							bf.append(prop.getName());
							bf.append("¤ffffff").append("』").append("×")
									.append(amounts);
							MessageBox.getInstance().sendMessage(bf.toString());
							break;
						case 1:
							MessageBox.getInstance().sendMessage("键值错误"); // 错误
							break;
						case 2: // 角斗点不足
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("你的角斗点不足");
							break;
						case 3: // 背包满啦
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您的Rank点数未达购买要求");
							break;
						}
					}
					gdis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Stays false until logic() has seen Data.finish, which needs paint() to run at least once
	 * after the reply.
	 */
	public boolean finish() {
		return allfinish;
	}
    /**
     * Only the first component hit gets the press, checked in the order page control, tabs, prop
     * box.
     */
    public void pointerPressed(int x,int y)
    {
        if(nextPage.collideWish(x,y))
        {
            nextPage.pointerPressed(x,y);
        }
        else if(labelList.collideWish(x,y))
        {
            labelList.pointerPressed(x,y);
        }
        else if(propList.collideWish(x,y))
        {
            propList.pointerPressed(x,y);
        }		
    }
    /**
     * Release and drag go to all three components so each can clear its own pressed state, even
     * when the pointer has left it.
     */
    public void pointerReleased(int x,int y)
	{
		nextPage.pointerReleased(x,y);
		labelList.pointerReleased(x,y);
		propList.pointerReleased(x,y);
	}
    public void pointerDragged(int x,int y)
    {
		nextPage.pointerDragged(x,y);
        labelList.pointerDragged(x,y);
        propList.pointerDragged(x,y);		
    }
	/**
	 * Passes paging to the prop box. Without a box it reports page 0 of 1 and ignores paging.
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
	/**
	 * Clears the tab list and the prop box when the screen is released. The null checks cover
	 * fields that were never set.
	 */
	protected void released() {
		if(labelList!=null)
		{
			labelList.clear();
		}
		if(propList!=null)
		{
			propList.clear();
		}
	}
}
