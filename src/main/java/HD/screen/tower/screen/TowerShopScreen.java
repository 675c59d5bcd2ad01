/*
 * Runs a tower shop screen that requests the item list from the server, sorts it into category
 * lists, and lets the player browse by category and buy with an amount dialog. On construction,
 * Data registers a reply handler and sends the list request. When the reply arrives, the handler
 * fills the per-category vectors and calls create, which sorts them, sets the label counts and
 * selects the "all" label to fill the page box. Tapping an item opens PropAmountScreen with an
 * Event; confirming sends a purchase request whose reply handler unlocks the screen and reports
 * the result. The screen reports finished once the list data is marked finish, checked on each
 * paint.
 */
package HD.screen.tower.screen;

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
import HD.screen.iteminfo.connect.TowerShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 塔商城
 */
public class TowerShopScreen extends JObject implements Screen{
	/**
	 * Category indices are used both as slots in Data.props and as positions of the labels added
	 * in LabelList, so their order must match the label order; ALL is the last one and sizes the
	 * array.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	
	/**
	 * Copied from data.finish by logic() during paint, so finish() can turn true only after at
	 * least one paint following the reply or a send failure.
	 */
	private boolean allfinish;
	private TowerBaseScreen sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Data data;

	public TowerShopScreen(TowerBaseScreen sbs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_shop_larger.png", 5);
		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		data = new Data();
	}
	
	/**
	 * Must run only after the reply has filled data.props, since the label counts and the first
	 * page are built from those vectors.
	 */
	private void create(Data data){
		for (int i = 0; i < data.props.length; i++) {
			data.props[i]=this.sort(data.props[i]);
		}
		// 将塔商城数据创建到页面组件中
		this.labelList.updata(data);// 更新分类标签个数
		// On first call this selects the last label (ALL) and fills the item box with every item.
		this.labelList.init();// 分类标签初始化
	}
	@Override
	public void paint(Graphics g) {
		// Positions are recomputed every frame from labelList, so the item box and page control
		// follow the label column; anchor 3 centres the title, 20 is top-left and 17 is top-centre
		// in MIDP Graphics.
		g.drawImage(title,getLeft()+128,getTop()+54,3);
		// 分类标签
		labelList.position(getLeft(), getTop()+112, 20);
		labelList.paint(g);
		// 道具列表
		propList.position(labelList.getRight()+8, getTop()+112, 20);
		propList.paint(g);
		// 下一页
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);
		// 逻辑
		logic();
	}
	
	private void logic(){
		if(!allfinish){
			if(data!=null && data.finish)
				allfinish = true;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component hit by the press receives it, with the page control checked
		// first.
		if (nextPage.collideWish(x, y))
			nextPage.pointerPressed(x, y);
		else if (labelList.collideWish(x, y)) 
			labelList.pointerPressed(x, y);
		else if (propList.collideWish(x, y)) 
			propList.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag go to all three components, not only the hit one, so each can clear its
		// pushed state even when the pointer has moved off it.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	@Override
	public boolean finish() {
		return allfinish;
	}
	
	@Override
	protected void released() {
		if(labelList != null)
			labelList.clear();
		if(propList != null)
			propList.clear();
	}
	
	// 按道具位置 loc 二分插入排序
	private Vector sort(Vector v) {
		Vector sorted = new Vector();
		// An empty input yields an empty result and the loop below does not run.
		if (!v.isEmpty()) {
			sorted.addElement(v.firstElement());
		}
		for (int i = 1; i < v.size(); i++) {
			Prop prop = (Prop) v.elementAt(i);
			int high = sorted.size() - 1;
			int low = 0;
			boolean before = false;
			int mid = 0;
			while (low <= high) {
				mid = (low + high) >> 1;
				Prop p = (Prop) sorted.elementAt(mid);
				if (prop.getLoc() < p.getLoc()) {
					high = mid - 1;
					before = true;
				} else {
					low = mid + 1;
					before = false;
				}
			}
			// The final mid is the last element compared; the new item goes before it if it was
			// smaller, else after it.
			if (before) {
				sorted.insertElementAt(v.elementAt(i), mid);
			} else {
				sorted.insertElementAt(v.elementAt(i), mid + 1);
			}
		}
		return sorted;
	}
	
	/**
	 * Page-based item grid of 680 by 328 showing 14 items per page; Label.action fills it and
	 * NextPage drives its paging.
	 */
	public class PropBox extends PropBoxShell {
		public PropBox() {
			this(0, 0, 20);
		}

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		@Override
		protected int getPagePropLimit() {
			return 14;
		}

		@Override
		protected void action(PropShellConnect connect) {
			Prop prop = connect.getProp();
			PropAmountScreen pas = new PropAmountScreen(prop,TowerShopScreen.this.getMiddleX(),TowerShopScreen.this.getMiddleY(),368,3);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}
	}
	
	/**
	 * One shop slot: an item block with its buy price drawn 8 pixels below it, and push and
	 * selection state delegated to that block.
	 */
	private class Cargo extends Component implements PropShellConnect{
		private PropBlock pb;
		private NumberP price;
		public Cargo(){
			pb = new PropBlock();
			price = new NumberP("0");
			// Height covers the block, the 8-pixel gap and the price digits; x, y and anchor are
			// the inherited current values and are set later by position.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(),anchor);
		}
		@Override
		public void push(boolean pushed) {
			pb.push(pushed);
		}
		
		@Override
		public boolean ispush() {
			return pb.ispush();
		}
		@Override
		public Prop getProp() {
			return pb.getProp();
		}
		
		public void add(Prop prop){
			pb.add(prop);
			// The displayed price comes from getBuyPrice, so add must be called before painting to
			// replace the initial "0".
			price.setNumber(String.valueOf(prop.getBuyPrice()));
		}
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, 17);
			price.paint(g);
		}
		@Override
		public void choiceInit() {
			pb.choiceInit();
		}
		@Override
		public void choiceClear() {
			pb.choiceClear();
		}
		@Override
		public void select(boolean b) {
			pb.select(b);
		}
		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}
		
	}
	
	/**
	 * Scrolling list variant with a slider. A press remembers the hit slot, a drag past the
	 * threshold cancels it, and a release on the same still-pushed slot opens the amount dialog.
	 */
	private class PropList extends ComponentList{
		private Cargo select;
		private JSlipC slip;
		
		public PropList(int x,int y) {
			super(x, y);
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(super.getHeight()-24);
		}
		
		public void removeCargo(Prop prop){
			Cargo cargo;
			for (int i = 0; i < super.size(); i++) {
				cargo = (Cargo) super.elementAt(i);
				// Matches by identity, not by code, and removes at most the first matching slot.
				if(cargo.getProp() == prop){
					super.removeOption(cargo);
					break;
				}
			}
		}
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(super.isEmpty() == false){
				slip.position(super.getRight(), super.getMiddleY(), 3);
				// The slider ratio is computed from the list top, the first element's scrolled top
				// and the total versus visible height, which is why this is skipped when the list
				// is empty.
				slip.updataradio(super.getTop(), ((Component)super.firstElement()).getTop(), super.getTotalHeight(), super.getHeight(), super.getMoveHeight());
				slip.paint(g);
			}
			
		}
		
		private void action(Prop prop){
			PropAmountScreen pas = new PropAmountScreen(prop,TowerShopScreen.this.getMiddleX(),TowerShopScreen.this.getMiddleY(),368,3);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (super.isDragged()) {
				select = (Cargo) super.getObject(x, y);
				if(select != null)
					select.push(true);
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A purchase dialog opens only if the press started on this slot and the pointer is
			// still on it at release.
			if (select != null && select.ispush() && select.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				select.push(false);
				this.action(select.getProp());
				select = null;
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (super.overDraggedHeight(y)) {
				if (select != null) {
					select.push(false);
					select = null;
				}
			} 
			if (super.isDragged()) {
				slip.startTime();
			}
		}
	}
	/**
	 * 道具数据
	 */
	private class Data{
		public Vector[] props;
		public int size;
		public int honor;
		public boolean finish;
		
		public Data() {
			// Every slot gets an empty vector up front, so labels and pages can read any category
			// even if the reply never fills it.
			props = new Vector[ALL + 1];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			
			// 发送命令
			this.sendOrder();
		}
		
		private void sendOrder() {
			try {
				// The reply handler is registered before sending so a fast response is not missed.
				GameManage.net.addReply(new CargoListReply());
				
				// 发送命令
				GameManage.net.sendData((byte) 94,(byte) 5);
			} catch (Exception e) {
				e.printStackTrace();
				// A send failure still marks loading done, so the screen does not wait for a reply
				// that will not come.
				finish = true;
			}
		}
		
		private class CargoListReply implements NetReply {
			public String getKey() {
				return String.valueOf(94);
			}
			/**
			 * Reads subcommand 5 and then a byte count (0 to 255, read unsigned) of item records.
			 * Each record has a common header, an equipment stat block only when type is 7, then
			 * currency and price. Every item is added to its category and also to ALL. The handler
			 * removes itself afterwards, even if parsing throws.
			 */
			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(dis);
					if (gdis.readByte() == 5) {
						size = gdis.readByte() & 0xff;
						for (int i = 0; i < size; i++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							short stack = gdis.readShort();
							int icode = gdis.readInt();
							byte fun = gdis.readByte();
							byte grade = gdis.readByte();
							// These reads skip fields that are not kept, but they must stay so the
							// later fields stay aligned with the stream.
							gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWay = gdis.readByte();
							String createWayName = gdis.readUTF();
							gdis.readByte();

							Prop prop;
							// 检测类型
							if (type == 1
									|| type == 2
									|| type == 33) { // 消耗品
								prop = new Prop();
								props[CONSUMABLE].addElement(prop);
							} else if (type == 3 || type == 9) { // 材料
								prop = new Prop();
								props[MATERIAL].addElement(prop);
							} else if (type == 7) { // 装备
								Equipment e = new Equipment();
								prop = e;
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

								// Equipment is split by cate: 1 to 9 go to weapons and 10 to 23 to
								// armour. Any other cate gets no category list and appears only
								// under ALL.
								switch (e.getCate()) {
								// 武器
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(prop);
									break;

								// 防具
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
									props[ARMAR].addElement(prop);
									break;
								}
							} else {
								prop = new Prop();
								props[SPECIAL].addElement(prop);
							}

							// Currency and price come after the optional equipment block, so they
							// are read here for every type.
							byte cur = gdis.readByte();
							int price = gdis.readInt();
							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);
							prop.setStack(stack);
							prop.setIconCode(icode);
							prop.setFunction(fun);
							prop.setGrade(grade);
							prop.setLevel(level);
							prop.setBuyPrice(price);
							prop.setExplain(explain);
							prop.setCurrencyType(cur);
							prop.setCreateWayType(createWay);
							prop.setCreateFrom(createWayName);
							prop.setValue(value);
							prop.setId(id);
							prop.create();
							
							props[ALL].addElement(prop);
						}
						
						honor = gdis.readInt();
						
						data.finish = true;
					}
					gdis.close();
					
					// create and the finish flag run after every reply, including one whose
					// subcommand is not 5, in which case the vectors stay empty.
					create(Data.this);
					Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
	}
	
	/**
	 * Vertical list of the six category labels in index order. It keeps one selected label and
	 * fills the item box when the selection changes.
	 */
	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int w, int h) {
			super(0, 0, w, h, 20);

			// 创建分支标签数据
			String[] n = new String[] { "武器", "防具", "消耗品","材料","特殊","全部" };
			// 标签
			Font f = Font.getFont(0, 1, 22);
			super.addOption(new Label(f, n[0],0));
			super.addOption(new Label(f, n[1],1));
			super.addOption(new Label(f, n[2],2));
			super.addOption(new Label(f, n[3],3));
			super.addOption(new Label(f, n[4],4));
			super.addOption(new Label(f, n[5],5));
		}

		// 创建后更新标签数字个数
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);// 更新武器标签
			((Label) elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);// 更新防具标签
			((Label) elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);// 更新消耗品标签
			((Label) elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);// 更新材料标签
			((Label) elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);// 更新特殊标签
			((Label) elementAt(ALL)).setSize(data.size, 0);// 更新全部标签
		}

		// 初始化后
		public void init() {
			// Keeps any existing selection; otherwise defaults to ALL. It always re-runs the
			// selected label's action to rebuild the item box.
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}

			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label label = (Label) getObject(x, y);
				if (label != null)
					label.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release after dragging past the threshold is a scroll, not a tap, so it changes
			// nothing.
			if (!overDraggedHeight(y)) {
				Label label = (Label) getObject(x, y);
				if (label != null && label.ispush()) {
					// Tapping the label that is already selected does not rebuild the item box.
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


			Vector v = getOptions();
			int s = v.size();
			
			// All labels are unpushed after every release, whether or not the selection changed.
			for (int i = 0; i < s; i++) {
				Label l = (Label) v.elementAt(i);
				l.push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (super.overDraggedHeight(y)) {
				if (selected != null)
					selected.push(false);
			}
		}
	}

	/**
	 * 分支标签
	 */
	private class Label extends JLabel {
		private int type;

		public Label(Font f, String s,int type) {
			super(f, s);
			this.type = type;
		}
		
		public int getType(){
			return type;
		}
		
		/**
		 * Replaces the item box contents with a new Cargo for each item in this label's category
		 * vector, in the sorted order produced by create.
		 */
		public void action(){
			propList.removeAllElements();
			
			//加入新数据
			Vector p = data.props[type];
			Vector<Cargo> cargo = new Vector();
			for (int i = 0; i < p.size(); i++) {
				Prop prop = (Prop) p.elementAt(i);
				Cargo c = new Cargo();
				c.add(prop);
				cargo.addElement(c);
			}
			propList.init(cargo);
		}
	}

	

	/**
	 * Page control of width 200 that forwards paging to the item box. Without a box it reports
	 * page 0 of 1 and ignores paging.
	 */
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if(pbs == null)return;
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if(pbs == null)return;
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if(pbs == null)return 0;
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if(pbs == null)return 1;
			return pbs.getPageLimit();
		}

	}
	/** 荣誉值框 **/
	private class HonorValue extends JObject{
		private ImageObject icon;
		private NumberC	honor;
		public HonorValue(int value) {
			icon = new ImageObject(ImageReader.getImage("icon_honor.png", 6));
			honor = new NumberC(String.valueOf(value));
			initialization(x, y, icon.getWidth()+8+honor.getWidth(), icon.getHeight(), anchor);
		}
		
		public void setHonor(int value){
			honor.setNumber(String.valueOf(value));
		}
		
		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			honor.position(getRight(), getMiddleY(), 10);
			honor.paint(g);
		}
	}
	
	/** 事件 **/
	private class Event implements PropAmountsConnect{
		private Prop prop;
		public Event(Prop prop ){
			this.prop = prop;
		}
		@Override
		public void detailed(Prop prop) {
			// The detail screen is looked up by the item code, not by the stored Prop.
			GameManage.loadModule(new ItemInfoScreenData(new TowerShopItemInfo(prop.getCode())));
		}

		@Override
		public void action(int amount) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				//把屏幕锁住
				Config.lockScreen();
				// 注册事件
				GameManage.net.addReply(new BuyReply(prop,amount));
				// 发送命令
				SendStream send = new SendStream();
				GameDataOutputStream gdos = send.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amount);
				send.send((byte) 94);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(94));
			}
		}
		
		private class BuyReply implements NetReply{
			private Prop prop;
			private int amounts;
			
			public BuyReply(Prop prop,int amounts){
				this.prop = prop;
				this.amounts = amounts;
				
			}
			@Override
			public String getKey() {
				return String.valueOf(94);
			}

			/**
			 * Unlocking comes first so the screen is released even if reading the result fails,
			 * and the handler is removed at the end in all cases.
			 */
			@Override
			public void readData(ByteArrayInputStream dis) {
				//解锁屏幕
				try {
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(dis);
					if(gdis.readByte() == 6){
						byte result = gdis.readByte();
						// 返回信息
						StringBuffer sb = new StringBuffer();
						// Result 0 refreshes assets, reduces honor by price times amount (price 30
						// with amount 2 takes 60) and shows the gained item in its grade colour.
						// Results 1 to 3 show key error, insufficient points and full bag, and any
						// other value shows nothing.
						switch (result) {
						case 0:// 成功
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							ASSETS.REFRESH();
							data.honor -= prop.getBuyPrice() * amounts;//购买后减去商品所需积分
							
							sb.append("获得¤ffffff『¤")
							  .append(ItemData.getLevelColor(prop.getType(),prop.getGrade()))
							  .append(prop.getName())
							  .append("¤ffffff』×")
							  .append(amounts);
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 1:// 键值错误
							MessageBox.getInstance().sendMessage("键值错误");
							break;
						case 2:// 积分不足
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("你的积分不足");
							break;
						case 3:// 背包满了
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
			
		}
	}
}
