/*
 * Runs a shop screen that asks the server for its goods list (opcode -64, sub-command 0) and for
 * the player's prestige (opcode -35). It sorts each received item into category vectors and shows
 * them as a tab list beside a paged grid of item blocks with prices. One registered reply handler
 * serves every -64 answer: the list, the reset price, the resets left, the reset result and the
 * purchase result. A successful reset or purchase calls refresh, which empties the lists and asks
 * again. Buying goes from the item info screen through BuyBtn to BuyRequest, which stores the
 * chosen prop in the reply before sending.
 */
package HD.screen.shopcity.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MysticShopItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.price.CurrencyPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;
import JObject.PreciseList;

import define.CURRENCY;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MysticShopScreen extends JObject implements Screen{
	/**
	 * Becomes true once the list reply has arrived, whether it succeeded or failed. logic() sets
	 * it during paint, and finish() reports it.
	 */
	private boolean allfinish;
	/**
	 * When set, paint shows only this message and the title instead of the shop widgets; it is set
	 * when the list request fails.
	 */
	private CString tip;
	
	/**
	 * These constants index Data.cargos and match the order of tabs in LabelList, so
	 * elementAt(constant) finds the tab for a category.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	
	private ScreenEventConnect sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private CurrencyPrice value;
	private PriceRequest priceRequest;
	private ButtonArea btnArea;
	
	private Data data;
	/**
	 * The instance initializer builds the six vectors and the reply, then sends the list request,
	 * so creating Data starts the network exchange.
	 */
	private class Data{
		/**
		 * ALL gets every item, so each item is also in one other slot, except equipment whose
		 * category is outside 1 to 23, which is only in ALL.
		 */
		public Vector[] cargos = new Vector[6];
		public MysticShopReply reply;
		public boolean finish;
		public int size;
		{
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector();
			}
			reply = new MysticShopReply();
			sendOrder();
		}
		private void sendOrder(){
			try {
				GameManage.net.addReply(reply);
				GameManage.net.sendData((byte) -64, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Swaps in a fresh array before resending, so the reply fills new vectors; the grid keeps
		 * its old blocks until create runs again. It sends without re-adding the reply, relying on
		 * the handler registered at construction, which never removes itself.
		 */
		public void refreshList(){
			cargos = new Vector[6];
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector();
			}
			try {
				GameManage.net.sendData((byte) -64, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * The key 192 is the unsigned value of the byte -64 used when sending, so this handler
		 * gets every shop answer.
		 */
		private class MysticShopReply implements NetReply{
			/**
			 * The prop last confirmed in BuyRequest; it is read only when a purchase fails with
			 * result 2.
			 */
			private Prop p;
			public void setProp(Prop p){
				this.p = p;
			}
			public String getKey() {
				return String.valueOf(192);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first byte selects the answer: 0 list, 1 reset price, 2 resets left, 3
					// reset result, 4 purchase result.
					switch (gdis.readByte()) {
					case 0:{
						byte result = gdis.readByte();
						switch (result) {
						case 0:
							// 获取成功
							int count = gdis.readByte() & 0xFF;
							for (int i = 0; i < count; i++) {
								int code = gdis.readInt();	//商品编码;
								String name = gdis.readUTF();//名字
								String explain = gdis.readUTF();	//信息
								byte type = gdis.readByte();//类型
								int id = gdis.readByte() & 0xFF;//具体类型
								int value = gdis.readInt();		//价值
								short amounts = gdis.readShort();//数量
								int iconCode = gdis.readInt();//图标码
								byte function = gdis.readByte();//功能;0空			1效果	
								byte grade = gdis.readByte();//等级
								// The level requirement is read and dropped only to keep the
								// stream aligned.
								gdis.readShort();// 等级要求
								int level = gdis.readByte() & 0xFF;
								byte createWayType = gdis.readByte();//制作方式类型		1可强化
								String createFrom = gdis.readUTF();
								byte binging = gdis.readByte();	//是否绑定

								// The item type decides whether an equipment stat block follows
								// the common fields; other types go straight to currency and
								// price.
								Prop cargo;
									switch (type) {
									case 1:
									case 2:
									case 33:
										cargo = new Prop();
										cargos[CONSUMABLE].addElement(cargo);
										break;
									case 3:
									case 9:
										cargo = new Prop();
										cargos[MATERIAL].addElement(cargo);
										break;
									case 7:
										// These stats arrive in this fixed order. Reading one
										// field more or less would misalign every later item in
										// the list.
										Equipment equip = new Equipment();

											equip.setEquiplevel(gdis.readByte());
											equip.setSlot(gdis.readByte());
											equip.setAtk(gdis.readShort());
											equip.setMag(gdis.readShort());
											equip.setDef(gdis.readShort());
											equip.setInv(gdis.readShort());
											equip.setCri(gdis.readShort());
											equip.setHit(gdis.readShort());
											equip.setAvo(gdis.readShort());
											equip.setRat(gdis.readShort());
											equip.setStr(gdis.readShort());
											equip.setCon(gdis.readShort());
											equip.setSpi(gdis.readShort());
											equip.setWis(gdis.readShort());
											equip.setAgi(gdis.readShort());
											equip.setLuk(gdis.readShort());
											equip.setCate(gdis.readByte());
											equip.setDurable(gdis.readShort());
											equip.setMaxDurable(gdis.readShort());

										// Categories 1 to 9 go to the weapon tab and 10 to 23 to
										// the armor tab; any other category is shown only under
										// ALL.
										switch (equip.getCate()) {// 分配
										case 1:
										case 2:
										case 3:
										case 4:
										case 5:
										case 6:
										case 7:
										case 8:
										case 9:
											cargos[WEAPON].addElement(equip);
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
											cargos[ARMAR].addElement(equip);
											break;
										default:
											break;
										}
										cargo = equip;
										break;
										// Any type not named above, for example 4, goes to the
										// special tab.
										default:
											cargo = new Prop();
											cargos[SPECIAL].addElement(cargo);
											break;
									}

								// Currency type and price come after the type-specific part, so
								// they are read only once the switch has consumed it.
								byte currencyType = gdis.readByte();	//货币类型
								int buyPrice = gdis.readInt();
								cargo.setCode(code);
								cargo.setName(name);
								cargo.setExplain(explain);
								cargo.setType(type);
								cargo.setId(id);
								cargo.setValue(value);
								cargo.setAmounts(amounts);
								cargo.setIconCode(iconCode);
								cargo.setFunction(function);
								cargo.setGrade(grade);
								cargo.setBuyPrice(buyPrice);
								cargo.setLevel(level);
								cargo.setCreateWayType(createWayType);
								cargo.setCreateFrom(createFrom);
								cargo.setBinging(binging);
								cargo.setCurrencyType(currencyType);
								cargos[ALL].addElement(cargo);
							}
							// Runs after the list, even an empty one, so the tab counts and the
							// visible grid are rebuilt from it.
							create(Data.this);
							break;
						default:
							// On failure the server sends a message. If it is empty, results 1 and
							// 2 get built-in text; other results keep the empty text.
							String msg = gdis.readUTF();
							if (msg == null || msg.equals("")) {
								if (result == 1) {
									msg = "您的等级不足，该功能尚未解锁";
								} else if (result == 2) {
									msg = "该功能尚未开启";
								}
							}
							tip = new CString(Config.FONT_24BLODIT, msg);
							tip.setInsideColor(0xcccccc);
							break;
						}
						// Set on both success and failure, so the screen reports finished either
						// way.
						Data.this.finish = true;
					}break;
					case 1:{
						int price = gdis.readInt();
						// The price only sets the field. ResetBtn asks for the price before the
						// count, so the price is filled in before case 2 opens the dialog.
						priceRequest.setPirce(price);
					}break;
					case 2:{
						int time = gdis.readByte() & 0xff;
						priceRequest.setTimes(time);
						// Centres the single reused dialog on the canvas before showing it.
						priceRequest.init((GameCanvas.width>>1),(GameCanvas. height>>1), Graphics.VCENTER|Graphics.HCENTER);
						GameManage.loadModule(priceRequest);
					}break;
					case 3:
						byte result = gdis.readByte();
						switch (result) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("您今日的刷新次数已耗尽");
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						default:
							MessageBox.getInstance().sendMessage("刷新失败！");
							break;
						}
						break;
					case 4:
						result = gdis.readByte();
						switch (result) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("购买成功！");
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
							break;
						case 2:
							// Currency 0 and 1 open NotEnoughGemScreen with that number, and
							// currency 2 reports low prestige; any other currency shows nothing.
							if (p != null) {
								switch (p.getCurrencyType()) {
								case 0:
									GameManage.loadModule(new NotEnoughGemScreen(0));
									break;
								case 1:
									GameManage.loadModule(new NotEnoughGemScreen(1));
									break;
								case 2:
									MessageBox.getInstance().sendMessage("您的声望不足");
									break;
								default:
									break;
								}
							} else {
								MessageBox.getInstance().sendMessage("资源不足无法购买该物品");
							}
							break;
						case 3:
							MessageBox.getInstance().sendMessage("您的背包满了");
							break;
						default:
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try, so it runs after every reply, even one that threw, ending
				// the lock set by the buttons and dialogs.
				Config.UnlockScreen();
			}
		}
	}
	/**
	 * Each construction registers a fresh handler and sends the prestige request. The handler
	 * removes itself on arrival, so the constructor and refresh can each create one without
	 * duplicates.
	 */
	private class PrestigeData{
		public PrestigeData(){
			try {
				GameManage.net.addReply(new PrestigeStateReply());
				GameManage.net.sendData((byte) -35);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class PrestigeStateReply implements NetReply{
			public String getKey() {
				return String.valueOf(221);
			}
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The four leading bytes are skipped; only the int after them is used, as the
					// prestige shown at the top.
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					int prestige = gdis.readInt();
					value.setPrice(prestige);
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Pairs a PropBlock with its price drawn underneath. Every PropShellConnect method simply
	 * forwards to the block.
	 */
	private class CargoBlock extends JObject implements PropShellConnect{
		private PropBlock pb;
		private CurrencyPrice price;
		{
			pb = new PropBlock();
		}
		public CargoBlock(Prop p){
			pb.add(p);
			// Currency types 1 and 2 keep their own price style; any other value, for example 5,
			// is shown as currency 0.
			switch (p.getCurrencyType()) {
			case 1:
				price = CURRENCY.getCurrency(p.getBuyPrice(), (byte) 1);
				break;
			case 2:
				price = CURRENCY.getCurrency(p.getBuyPrice(), (byte) 2);
				break;
			default:
				price = CURRENCY.getCurrency(p.getBuyPrice(), (byte) 0);
				break;
			}
			// Height is the block plus the price plus an 8-pixel gap; the real position is set
			// later in paint.
			initialization(x, y, pb.getWidth(), pb.getHeight() + price.getHeight() + 8, anchor);
		}
		public void paint(Graphics g) {
			// 17 is Graphics.TOP (16) plus HCENTER (1), so the block hangs from the top centre of
			// the cell.
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			
			price.position(pb.getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
			price.paint(g);
		}
		public void choiceInit() {
			pb.choiceInit();
		}
		public void choiceClear() {
			pb.choiceClear();
		}
		public void select(boolean ispush) {
			pb.select(ispush);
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
		public void push(boolean ispush) {
			pb.push(ispush);
		}
		
	}
	/**
	 * Sends sub-command 1 for the price and 2 for the resets left, back to back. The answers fill
	 * in and open PriceRequest. The screen unlocks here only if sending throws; otherwise the
	 * reply handler unlocks it.
	 */
	private class ResetBtn extends BlackButton{
		{setContext("重置");}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				Config.lockScreen();
				GameManage.net.sendData((byte) -64, (byte) 1);
				GameManage.net.sendData((byte) -64, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
	}
	/**
	 * One instance is reused. price and times are set by the reply handler just before it is
	 * shown.
	 */
	private class PriceRequest extends RequestScreen{
		private int price;
		private int times;
		
		public void setPirce(int price){
			this.price = price;
		}
		public void setTimes(int times){
			this.times = times;
		}
		protected String getContext() {
			// Segments starting with ¤ and six hex digits set the colour of the text that follows.
			return new StringBuffer("重置需¤6666cc").append(price + "宝石")
			.append("¤ffffff，需要重置吗？$今日还可重置¤ffff00").append(times)
			.append("¤ffffff次！").toString();
		}
		/**
		 * Closes the dialog before sending sub-command 3; the answer is handled under case 3 of
		 * the reply.
		 */
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.sendData((byte) -64, (byte) 3);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	/**
	 * Centres itself when built, so it can be loaded straight away.
	 */
	private class BuyRequest extends RequestScreen{
		private Prop p;
		public BuyRequest(Prop p) {
			this.p = p;
			super.init((GameCanvas.width>>1),(GameCanvas. height>>1), Graphics.VCENTER|Graphics.HCENTER);
		}
		protected String getContext() {
			// The name is coloured by ItemData from the item's type and grade, and the price by
			// its currency.
			return new StringBuffer("商品名称：").append("¤" + ItemData.getLevelColor(p.getType(), p.getGrade())).append(p.getName())
			.append("$商品价格：").append("¤" + getColor(p.getCurrencyType())).append(p.getBuyPrice() + getCurrency(p.getCurrencyType())).toString();
		}
		/**
		 * An unknown currency falls back to white; getCurrency then returns an empty unit.
		 */
		private String getColor(int cty) {
			String str = "ffffff";
			switch (cty) {
			case 0:
				str = "FFD700";
				break;
			case 1:
				str = "6666cc";
				break;
			case 2:
				str = "dda0dd";
				break;
			}
			return str;
		}
		private String getCurrency(int cty) {
			String context = "";
			switch (cty) {
			case 0:
				context = "金币";
				break;
			case 1:
				context = "宝石";
				break;
			case 2:
				context = "声望";
				break;
			}
			return context;
		}
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				// The prop is stored before sending so a later result 2 can name the right missing
				// resource. The request carries sub-command 4 and the item code.
				data.reply.setProp(p);
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(p.getCode());
				stream.send((byte) -64);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	/**
	 * Shown on the item info screen; pressing it opens the purchase confirmation for its prop.
	 */
	private class BuyBtn extends ItemInfoButton {
		private Prop p;
		
		public BuyBtn(Prop p) {
			this.p = p;
		}
		public Image getWordImage() {
			return getImage("button_word_buy.png", 5);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new BuyRequest(p));
		}
	}
	/**
	 * Tabs are added in the same order as the category constants, so a constant doubles as the tab
	 * index.
	 */
	private class LabelList extends PreciseList{
		private Label selected;
		
		public LabelList(int width, int height) {
			super(0, 0, width, height, Graphics.TOP|Graphics.LEFT);
			String[] labels = {"武器","防具","消耗品","材料","特殊","全部"};
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, labels[0], WEAPON));
			super.addOption(new Label(font, labels[1], ARMAR));
			super.addOption(new Label(font, labels[2], CONSUMABLE));
			super.addOption(new Label(font, labels[3], MATERIAL));
			super.addOption(new Label(font, labels[4], SPECIAL));
			super.addOption(new Label(font, labels[5], ALL));
		}
		/**
		 * Copies each category's item count from Data into its tab.
		 */
		public void updata(Data data) {
			Label l;
			int size = 0;
			l = (Label) elementAt(WEAPON);
			size = data.cargos[WEAPON].size();
			l.setSize(size, 0);
			l = (Label) elementAt(ARMAR);
			size = data.cargos[ARMAR].size();
			l.setSize(size, 0);
			l = (Label) elementAt(CONSUMABLE);
			size = data.cargos[CONSUMABLE].size();
			l.setSize(size, 0);
			l = (Label) elementAt(MATERIAL);
			size = data.cargos[MATERIAL].size();
			l.setSize(size, 0);
			l = (Label) elementAt(SPECIAL);
			size = data.cargos[SPECIAL].size();
			l.setSize(size, 0);
			l = (Label) elementAt(ALL);
			size = data.cargos[ALL].size();
			l.setSize(size, 0);
		}
		/**
		 * On the first call it selects the last tab (ALL). On later calls it keeps the tab the
		 * user chose and reruns its action, so the grid is rebuilt from the refreshed vectors.
		 */
		public void init(){
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		public Label getSelected(){
			return selected;
		}
		public void pointerPressed(int x, int y){
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label l = (Label) getObject(x, y);
				if (l != null) {
					l.push(true);
				}
			}
		}
		/**
		 * A release that stays within the drag limit, over a tab that is pushed and not already
		 * selected, moves the selection and rebuilds the grid. Every tab is unpushed afterwards.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (!overDraggedHeight(y)) {
				Label l = (Label) getObject(x, y);
				if (l != null && l.ispush()) {
					if (selected != l){
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						l.selected(true);
						selected = l;
						selected.action();
					}
				}
			}
			Vector v = getOptions();
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}
		/**
		 * Once a drag passes the limit, the selected tab loses its pushed state, so the release
		 * does not switch tabs.
		 */
		public void pointerDragged(int x, int y){
			super.pointerDragged(x, y);
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}
	}
	private class Label extends JLabel{
		/**
		 * Index into Data.cargos for the items this tab shows.
		 */
		private int type;
		
		public Label(Font font, String content, int type) {
			super(font, content);
			this.type = type;
		}

		public int getType() {
			return type;
		}
		/**
		 * Reads data.cargos when called, not when built, so it picks up the array that refreshList
		 * replaced. It wraps each prop in a new CargoBlock.
		 */
		public void action(){
			propList.removeAllElements();
			Vector v = data.cargos[type];
			
			Vector cb = new Vector();
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				cb.addElement(new CargoBlock(p));
			}
			propList.init(cb);
		}
	}
	
	/**
	 * A fixed 680 by 328 grid holding 14 blocks per page.
	 */
	public class PropBox extends PropBoxShell{
		public PropBox() {
			this(0, 0, Graphics.TOP|Graphics.LEFT);
		}
		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		protected int getPagePropLimit() {
			return 14;
		}
		/**
		 * Tapping a block that holds a prop opens its item info by code, with a single buy button.
		 */
		protected void action(PropShellConnect prop) {
			if (prop.getProp() != null) {
				JButton[] buttons = {new BuyBtn(prop.getProp())};
				GameManage.loadModule(new ItemInfoScreenData(new MysticShopItemInfo(prop.getProp().getCode()), buttons));
			} 
		}

	}
	/**
	 * Forwards paging to the grid; without one it reports page 0 of 1.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}
		protected void pageUp() {
			if (pbs == null) return;
			pbs.pageUp();
		}
		protected void pageDown() {
			if (pbs == null) return;
			pbs.pageDown();
		}
		protected int getPage() {
			if (pbs == null) return 0;
			return pbs.getPage();
		}
		protected int getPageLimit() {
			if (pbs == null) return 1;
			return pbs.getPageLimit();
		}
	}
	
	/**
	 * The widgets are built before Data because Data's initializer sends the list request, and its
	 * reply calls create, which uses labelList and propList.
	 */
	public MysticShopScreen(ScreenEventConnect sbs, int x, int y, int width, int height, int anchor){
		initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_mysticshop_larger.png", 5);
		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		// Shows currency type 2, and PrestigeStateReply fills in the amount.
		value = CURRENCY.getCurrency((byte) 2);
		priceRequest = new PriceRequest();
		btnArea = new ButtonArea();
		btnArea.addButton(new ResetBtn());
		
		data = new Data();
		new PrestigeData();
	}
	
	/**
	 * Called from the reply handler after each list arrives: it updates the tab counts, then
	 * rebuilds the grid for the current tab.
	 */
	private void create(Data set){
		labelList.updata(set);
		labelList.init();
	}
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER|Graphics.HCENTER);
		
		if (tip != null) {
			tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			tip.paint(g);
		} else {
			labelList.position(getLeft(), getTop() + 112, Graphics.TOP|Graphics.LEFT);
			labelList.paint(g);
			
			propList.position(labelList.getRight() + 8, getTop() + 112, Graphics.TOP|Graphics.LEFT);
			propList.paint(g);
			
			if (value != null) {
				value.position(getLeft() + 288, getTop() + 96, Graphics.BOTTOM|Graphics.LEFT);
				value.paint(g);
			}
			
			nextPage.position((labelList.getMiddleX() - 8), labelList.getBottom() + 8, Graphics.TOP|Graphics.HCENTER);
			nextPage.paint(g);
			
			btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM|Graphics.RIGHT);
			btnArea.paint(g);
		}
		
		// Runs every frame so that finish() turns true after the list reply.
		logic();
	}
	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish) {
				allfinish = true;
			}
		}
	}
	
	/**
	 * A press goes only to the first widget hit, in this order. Releases and drags go to every
	 * widget so each can clear its own pressed state.
	 */
	public void pointerPressed(int x, int y) {
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} 
	}
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}
	/**
	 * Starts a new list request into fresh vectors, calls ASSETS.REFRESH, and asks for prestige
	 * again so the shown amount follows the purchase or reset.
	 */
	private void refresh(){
		data.refreshList();
		ASSETS.REFRESH();
		new PrestigeData();
	}
}
