/*
 * Runs the honor-point shop screen. Building it sends a request for the goods list. The reply
 * sorts items into six category lists, and the player browses them by tab and page and buys them
 * with honor points. CargoListReply fills the per-category Vectors, then calls create, which
 * orders each list by loc, sets the tab counts and opens the last tab, the one holding every item.
 * Clicking a tab rebuilds the PropBox from one Vector, and clicking an item opens a
 * PropAmountScreen whose Event sends the purchase. BuyReply handles the answer and lowers the
 * shown total. Both replies listen on key 193 and are told apart by their first byte: 0 for the
 * list, 1 for a purchase.
 */
package HD.screen.shopcity.screen;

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
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.HonorShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.price.HonorPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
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

public class HonorShopScreen extends JObject implements Screen {

	/**
	 * Set by logic() during a paint once data.finish is true, so finish() reports ready only after
	 * the list has been parsed and a frame has been drawn.
	 */
	private boolean allfinish;			//二级界面是否全部读取完成
	//-------------------------
	private HonorValue honor;

	/**
	 * Category indexes into Data.props. LabelList adds its tabs in this same order, so
	 * elementAt(WEAPON) and the others return the matching tab; reordering either side breaks that
	 * match.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;

	private ScreenEventConnect sbs;
	//------------------

	private Image title;
	//------------------------

	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	/**
	 * The Data constructor sends the list request at once, so creating this screen starts network
	 * traffic.
	 */
	private Data data;

	public HonorShopScreen(ScreenEventConnect sbs, int x, int y, int w, int h, int anchor){
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;

		title = getImage("screen_title_honorshop_larger.png", 5);

		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);

		data = new Data();
	}

	/**
	 * Runs from CargoListReply after parsing. The honor display is created here, so it stays null,
	 * and paint skips it, until the list arrives.
	 */
	private void create(Data data){
		//将所有道具按loc顺序排好
		for(int i = 0; i < data.props.length; i++){
			data.props[i] = sort(data.props[i]);
		}
		labelList.updata(data);

		labelList.init();

		honor = new HonorValue(data.honor);
	}

	@Override
	public void paint(Graphics g){
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);

		labelList.position(getLeft(), getTop() + 112, Graphics.TOP | Graphics.LEFT);
		labelList.paint(g);
		propList.position(labelList.getRight() + 8, getTop() + 112, Graphics.TOP | Graphics.LEFT);
		propList.paint(g);

		// honor is null until create has run.
		if(honor != null){
			honor.position(getLeft() + 288, getTop() + 96, Graphics.BOTTOM | Graphics.LEFT);
			honor.paint(g);
		}

		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);

		// Runs every frame to poll whether the list has arrived.
		logic();
	}

	private void logic(){
		if(!allfinish && data != null && data.finish == true){
			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y){
		// A press goes only to the first component hit, checked in this order. Release and drag
		// below go to all three so each can clear its own press state.
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}

		else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}

		else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y){
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y){
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish(){
		return allfinish;
	}

	@Override
	protected void released(){
		if(labelList != null){
			labelList.clear();
		}
		
		if(propList != null){
			propList.clear();
		}
	}

	/**
	 * Binary insertion sort by getLoc into a new Vector. An item with a loc equal to an existing
	 * one goes after it, so ties keep their arrival order. Example with t locs [2,5] and a new
	 * item at loc 3: key 0 gives 3 not < 2, so start becomes 1; key 1 gives 3 < 5, so end becomes
	 * 0 and positive is set; the item is inserted at 1, giving [2,3,5].
	 */
	private Vector sort(Vector p){
		Vector t = new Vector();

		if(!p.isEmpty()){
			t.addElement(p.firstElement());
		}
		
		for(int i = 1; i < p.size(); i++){
			Prop pro = (Prop)p.elementAt(i);

			boolean positive = false;
			int start = 0;
			int end = t.size() - 1;
			int key = 0;

			while(start <= end){
				// Addition binds tighter than the shift, so this is the midpoint (start+end)/2.
				key = start + end >> 1;
				Prop ppp = (Prop)t.elementAt(key);
				if(pro.getLoc() < ppp.getLoc()){
					end = key - 1;
					positive = true;
				}
				
				else{
					start = key + 1;
					positive = false;
				}
			}

			// positive records whether the last probe went left: if so insert at key, otherwise
			// just after it.
			if(positive){
				t.insertElementAt(p.elementAt(i), key);
			}
			
			else {
				t.insertElementAt(p.elementAt(i), key + 1);
			}
		}

		return t;
	}

	//--------------------------------------------------

	private class Data {
		/**
		 * Six lists indexed by the category constants. The ALL list receives every parsed item,
		 * including ones placed in no other category.
		 */
		public Vector[] props;
		public boolean finish;

		public int honor;//荣誉点
		/**
		 * Item count from the list message; the ALL tab shows this rather than a list size.
		 */
		public int size;

		public Data(){
			//初始化
			props = new Vector[6];
			for(int i = 0; i < props.length; i++){
				props[i] = new Vector();
			}

			sendOrder();
		}

		/**
		 * The reply is registered before sending (command -63, sub-byte 0). On an exception the
		 * trace is printed and finish never becomes true.
		 */
		private void sendOrder(){
			try {
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData((byte)-63, (byte)0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class CargoListReply implements NetReply {

			@Override
			public String getKey(){
				// Same key as BuyReply, so the first byte of each message decides which handler's
				// branch applies.
				return String.valueOf(193);
			}

			@Override
			public void readData(ByteArrayInputStream bais){
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					// Only type 0 is parsed. For any other first byte nothing is read, yet create
					// still runs on the empty lists and finish is set.
					if(type ==  (byte)0){
						// Unsigned byte, so a list holds 0 to 255 items.
						size = dis.readByte() & 0xff;
						for(int i = 0; i < size; i++){
							Prop pro = null;

							// Fields are read in a fixed wire order; adding or moving one shifts
							// every later read.
							int code = dis.readInt();
							String name = dis.readUTF();
							String explain = dis.readUTF();
							byte pType = dis.readByte();
							int lockTrade = (dis.readByte() & 0xff);
							int value = dis.readInt();
							short stack = dis.readShort();
							int iconCode = dis.readInt();
							byte useType = dis.readByte();
							byte rank = dis.readByte();
							short exp = dis.readShort();
							int reqlv = dis.readByte() & 0xff;
							byte createType = dis.readByte();
							String des = dis.readUTF();
							//道具存放类型
							byte cagotype = dis.readByte();

							// pType 1, 2 or 33 counts as consumable, 3 or 9 as material, 7 as
							// equipment; anything else goes to SPECIAL.
							if(pType == 1 || pType == 2 || pType == 33){
								pro = new Prop();
								props[CONSUMABLE].addElement(pro);

							}

							else if(pType == 3 || pType == 9){
								pro = new Prop();
								props[MATERIAL].addElement(pro);

							}

							else if(pType == 7){
								// Only equipment carries this extra block of stats, category and
								// durability, read before the currency shared by all items.
								Equipment e = new Equipment();
								pro = e;
								e.setEquiplevel(dis.readByte());
								e.setSlot(dis.readByte());
								e.setAtk(dis.readShort());
								e.setMag(dis.readShort());
								e.setDef(dis.readShort());
								e.setInv(dis.readShort());
								e.setCri(dis.readShort());
								e.setHit(dis.readShort());
								e.setAvo(dis.readShort());
								e.setRat(dis.readShort());
								e.setStr(dis.readShort());
								e.setCon(dis.readShort());
								e.setSpi(dis.readShort());
								e.setWis(dis.readShort());
								e.setAgi(dis.readShort());
								e.setLuk(dis.readShort());
								//这个是给装备分类用的
								e.setCate(dis.readByte());
								//耐久、极限耐久
								e.setDurable(dis.readShort());
								e.setMaxDurable(dis.readShort());

								// Category 1–9 goes to WEAPON and 10–23 to ARMAR. Any other
								// category adds the equipment to no category list, only to ALL.
								switch(e.getCate()){
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:{
									props[WEAPON].addElement(pro);
									break;
								}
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
								case 23:{
									props[ARMAR].addElement(pro);
									break;
								}
								}
							}

							else{
								pro = new Prop();
								props[SPECIAL].addElement(pro);
							}


							// Currency and price come after the type-specific block for every
							// item.
							byte currencyType = dis.readByte();//货币类型
							try {
								int price = dis.readInt();//道具售价

								pro.setCode(code);
								pro.setName(name);
								pro.setType(pType);
								pro.setStack(stack);
								pro.setIconCode(iconCode);
								pro.setFunction(useType);
								pro.setGrade(rank);
								pro.setLevel(reqlv);
								pro.setBuyPrice(price);
								pro.setExplain(explain);
								pro.setCurrencyType(currencyType);
								pro.setCreateWayType(createType);
								pro.setCreateFrom(des);
								pro.setValue(value);
								// The trade-lock byte read earlier is stored with setId.
								pro.setId(lockTrade);

							} catch (Exception e) {
								throw e;
							}

							// Every item lands in ALL whatever its category.
							props[ALL].addElement(pro);

						}
						// The player's honor total follows the last item.
						honor = dis.readInt();

						//通知外面读取完了
						data.finish = true;
					}

					dis.close();
					// create runs after the stream is closed, on this Data, and before finish is
					// set.
					create(Data.this);
					finish = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even after an exception, so a failed parse still unregisters the handler.
				GameManage.net.removeReply(getKey());
			}
		}

	}

	//--------------------------------------------------

	private class HonorValue extends JObject {

		private ImageObject icon;
		private NumberC honor;

		public HonorValue(int num){
			icon = new ImageObject(ImageReader.getImage("icon_honor.png", Graphics.LEFT | Graphics.VCENTER));
			honor = new NumberC(String.valueOf(num));
			// Width is the icon plus an 8-pixel gap plus the number, which paint right-aligns.
			initialization(x, y, icon.getWidth() + 8 + honor.getWidth(), icon.getHeight(), anchor);
		}

		public void setHonor(int x){
			honor.setNumber(String.valueOf(x));
		}

		@Override
		public void paint(Graphics g){
			icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			icon.paint(g);
			honor.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			honor.paint(g);
		}

	}

	//---------------------------------------------------

	private class Cargo extends Component implements PropShellConnect {

		private PropBlock pb;
		private HonorPrice price;

		public Cargo(){
			pb = new PropBlock();
			price = new HonorPrice(0);
			price.setNumberStyle(new NumberP());
			// Height is the block plus an 8-pixel gap plus the price line below it.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), anchor);
		}

		@Override
		public void push(boolean p){
			pb.push(p);
		}

		@Override
		public boolean ispush(){
			return pb.ispush();
		}

		@Override
		public Prop getProp() {
			return pb.getProp();
		}

		public void add(Prop p){
			pb.add(p);
			// The price line shows the item's buy price.
			price.setPrice(p.getBuyPrice());
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			pb.paint(g);

			price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
			price.paint(g);
		}

		@Override
		public void choiceInit(){
			pb.choiceInit();
		}

		@Override
		public void choiceClear(){
			pb.choiceClear();
		}

		@Override
		public void select(boolean select) {
			pb.select(select);
		}

		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}

	}

	//------------------------------------------------

	private class Label extends JLabel {
		private int type;

		public Label(Font font, String str, int type){
			super(font, str);
			this.type = type;
		}

		public int getType(){
			return type;
		}

		/**
		 * Rebuilds the PropBox with new Cargo wrappers for this tab's category each time it is
		 * chosen.
		 */
		public void action(){
			propList.removeAllElements();
			Vector p = data.props[type];
			Vector p1 = new Vector();
			for(int i = 0; i < p.size(); i++){
				Prop pro = (Prop)p.elementAt(i);
				Cargo c = new Cargo();
				c.add(pro);
				p1.addElement(c);
			}
			propList.init(p1);
		}

	}

	//------------------------------------------

	private class NextPage extends NextPageShell {

		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if(pbs == null){
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if(pbs == null){
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage(){
			// With no box there is page 0 of a limit of 1.
			if(pbs == null){
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit(){
			if(pbs == null){
				return 1;
			}
			return pbs.getPageLimit();
		}

	}

	//---------------------------------------------

	private class LabelList extends PreciseList {

		private Label selected;

		public LabelList(int w, int h){
			super(0, 0, w, h, Graphics.TOP | Graphics.LEFT);

			// Tab texts in the same order as the category constants.
			String[] s = {
				"武器",
				"防具",
				"消耗品",
				"材料",
				"特殊",
				"全部"};

			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, s[0], WEAPON));
			super.addOption(new Label(font, s[1], ARMAR));
			super.addOption(new Label(font, s[2], CONSUMABLE));
			super.addOption(new Label(font, s[3], MATERIAL));
			super.addOption(new Label(font, s[4], SPECIAL));
			super.addOption(new Label(font, s[5], ALL));
		}

		/**
		 * Passes each category's item count to its tab; ALL uses size from the message.
		 */
		public void updata(Data d){
			((Label)elementAt(WEAPON)).setSize(d.props[WEAPON].size(), 0);
			((Label)elementAt(ARMAR)).setSize(d.props[ARMAR].size(), 0);
			((Label)elementAt(CONSUMABLE)).setSize(d.props[CONSUMABLE].size(), 0);
			((Label)elementAt(MATERIAL)).setSize(d.props[MATERIAL].size(), 0);
			((Label)elementAt(SPECIAL)).setSize(d.props[SPECIAL].size(), 0);
			((Label)elementAt(ALL)).setSize(d.size, 0);
		}

		/**
		 * On first use selects the last tab, ALL, then fills the PropBox from the selected tab.
		 */
		public void init(){
			if(selected == null){
				selected = (Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected(){
			return selected;
		}

		@Override
		public void pointerPressed(int x, int y){
			super.pointerPressed(x, y);

			// A tab is marked pushed only when isDragged() reports true after the base handling.
			if(isDragged()){
				Label l = (Label)getObject(x, y);
				if(l != null){
					l.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y){
			super.pointerReleased(x, y);

			// A release within the drag threshold on a pushed tab other than the current one moves
			// the selection and refills the PropBox.
			if(!overDraggedHeight(y)){
				Label l = (Label)getObject(x, y);
				if(l != null){
					if(l.ispush()){
						if(selected != l){
							//显示去点底框
							if(selected != null){
								selected.push(false);
								selected.selected(false);
							}

							l.selected(true);
							selected = l;
							selected.action();
						}
					}
				}
			}
			
			// All push marks are cleared on every release, whether or not the selection changed.
			Vector v = getOptions();
			for(int i = 0, length = v.size(); i < length; i++){
				((Label)v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y){
			super.pointerDragged(x, y);
			
			// Dragging past the threshold cancels the pushed look of the selected tab.
			if(overDraggedHeight(y)){
				if(selected != null){
					selected.push(false);
				}
			}
		}

	}

	//---------------------------------------

	//买道具
	private class BuyReply implements NetReply {

		private Prop prop;
		private int amounts;

		public BuyReply(Prop p, int amounts){
			prop = p;
			this.amounts = amounts;
		}

		@Override
		public String getKey() {
			return String.valueOf(193);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// Unlocks before parsing, so input is freed even if the read fails.
				Config.UnlockScreen();
				
				GameDataInputStream gdis = new GameDataInputStream(bais);
				
				byte type = gdis.readByte();				
				// Purchase result codes: 0 success, 1 key error, 2 not enough honor, 3 bag full;
				// others are ignored.
				if(type ==  (byte)1){
					byte msg = gdis.readByte();
					switch (msg) {
					case 0:{
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						ASSETS.REFRESH();
						// Deducts the price stored on the item, times the amount bought, from the
						// local honor total and redraws it without asking the server.
						data.honor -= prop.getBuyPrice() * amounts;
						honor.setHonor(data.honor);
						
						// The notice puts the item name in the color from ItemData.getLevelColor
						// and appends the amount bought.
						StringBuffer sb = new StringBuffer("获得¤ffffff『¤");
						sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade())).append(prop.getName());
						sb.append("¤ffffff』×").append(amounts);
						MessageBox.getInstance().sendMessage(sb.toString());

						break;
					}
					case 1:{
						MessageBox.getInstance().sendMessage("键值错误");
						break;
					}
					case 2:{
						OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
						MessageBox.getInstance().sendMessage("你的荣誉点不足");
						break;
					}
					case 3: {
						MessageBox.getInstance().sendMessage("你的背包满了");
						break;
					}
					default:
						break;
					}
				}
				
				gdis.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The handler is dropped after each answer, so each purchase registers its own.
			GameManage.net.removeReply(getKey());
		}

	}

	//----------------------------------------

	public class PropBox extends PropBoxShell {

		public PropBox() {
			this(0, 0, Graphics.TOP | Graphics.LEFT);
		}

		public PropBox(int x, int y, int anchor) {
			// The box is 20*34 = 680 pixels wide and 328 tall.
			super(x, y, 20 * 34, 328, anchor);
		}

		@Override
		protected int getPagePropLimit() {
			// Fourteen items per page.
			return 14;
		}

		@Override
		protected void action(PropShellConnect p) {
			Prop pro = p.getProp();

			// Centered on the shop screen and 23*16 = 368 pixels wide; the chosen amount comes
			// back through Event.action.
			PropAmountScreen pas = new PropAmountScreen(pro, HonorShopScreen.this.getMiddleX(), HonorShopScreen.this.getMiddleY(), 23 * 16, Graphics.VCENTER | Graphics.HCENTER);
			pas.setCurrency(pro.getCurrencyType());
			pas.setEvent(new Event(pro));
			GameManage.loadModule(pas);

		}

	}

	//------------------------------------------------

	private class Event implements PropAmountsConnect {

		private Prop prop;

		public Event(Prop pro){
			prop = pro;
		}
		
		@Override
		public void action(int amounts){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				// Locks input until BuyReply arrives or sending fails.
				Config.lockScreen();
				
				// Registered before sending so the answer finds a handler.
				GameManage.net.addReply(new BuyReply(prop, amounts));

				ByteArrayOutputStream gbos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(gbos);

				// Payload is one byte 1 (purchase), the item code as an int, then amounts as a
				// single byte.
				dos.writeByte(1);
				dos.writeInt(prop.getCode());
				dos.writeByte(amounts);

				byte[] b = gbos.toByteArray();
				gbos.close();

				dos.close();

				GameManage.net.sendData((byte)-63, b);

			} catch (Exception e) {
				e.printStackTrace();
				// Without this, input would stay locked, since BuyReply, which normally unlocks,
				// might never run.
				Config.UnlockScreen();
			}

		}

		@Override
		public void detailed(Prop p){
			//跳转到道具详细界面
			//参数为道具CODE
			GameManage.loadModule(new ItemInfoScreenData(new HonorShopItemInfo(p.getCode())));
		}

	}

}
