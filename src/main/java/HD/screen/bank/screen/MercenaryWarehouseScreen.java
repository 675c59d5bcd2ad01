/*
 * Shows the player's active mercenaries on the left and a paged grid of warehouse slots on the
 * right, filling both from server replies. Building a MyMercenaryData or WarehouseData sends its
 * request straight away, so the constructor and refresh both start fresh queries. paint calls
 * logic on every frame, and logic copies the parsed data into the two lists once both requests
 * report finished. Taps open a FunctionListScreen or a price prompt. Most actions send command 67
 * with a leading subcommand byte (0 list, 1 info, 2 store, 3 extract, 4 open slot, 5 price) and
 * register a NetReply under key "67" that removes itself, parses the answer and unlocks the
 * screen.
 */
package HD.screen.bank.screen;

import HD.connect.PlayerEventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.PlayerPreciseList;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleRect;
import HD.ui.object.button.JButton;
import HD.ui.pack.NextPageShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MercenaryWarehouseScreen extends JObject implements Screen {
	/**
	 * Set by logic once both data sets have arrived and the lists are filled; cleared by refresh.
	 * finish() reports this flag.
	 */
	private boolean allfinish;
	private BankBaseScreen bbs;
	private Image title;
	private MercenaryWarehouseList list;
	private PlayerPreciseList myList;
	private NextPage nextPage;
	private CString warehouseCapacity;
	
	/**
	 * Each of these objects sends its network request from its constructor, so replacing one
	 * re-queries the server.
	 */
	private MyMercenaryData myMercenaryData;
	private WarehouseData warehouseData;

	
	/**
	 * The data objects are created last, so their requests go out only after the lists they will
	 * fill exist.
	 */
	public MercenaryWarehouseScreen(BankBaseScreen bbs, int x, int y,
			int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.bbs = bbs;
		title = getImage("screen_title_military_larger.png", 5);
		list = new MercenaryWarehouseList();
		myList = new PlayerPreciseList(296, 328);
		// Tapping one of the player's own mercenaries opens the menu built from a Mercenary, which
		// offers info, storage and exit.
		myList.addEvent(new PlayerEventConnect() {
			@Override
			public void action(Player player) {
				GameManage.loadModule(new FunctionListScreen((Mercenary) player));
			}
		});
		nextPage = new NextPage(list);
		warehouseCapacity = new CString(Config.FONT_BLOD_ITALIC_28, "");
		warehouseCapacity.setInsideColor(16777215);
		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}

	/**
	 * Starts a full reload: it empties the slot store and the visible page, then builds new data
	 * objects that resend both requests. logic refills the lists when the replies arrive. The page
	 * index is kept.
	 */
	public void refresh() {
		allfinish = false;
		this.bbs.reload();
		list.all.removeAllElements();
		list.removeAllElements();
		myList.clean();
		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		list.position(getRight() - 24, getMiddleY() - 32, Graphics.RIGHT | Graphics.VCENTER);
		list.paint(g);
		myList.position(getLeft() + 16, getTop() + 112, Graphics.LEFT | Graphics.TOP);
		myList.paint(g);
		nextPage.position(list.getRight() - 32, list.getBottom() + 8, Graphics.RIGHT | Graphics.TOP);
		nextPage.paint(g);
		// The text is rebuilt every frame from the warehouse data, for example 3 stored
		// mercenaries and 8 open slots gives "仓库容量：3/8" (warehouse capacity). Before the reply
		// arrives it reads 0/0.
		warehouseCapacity.setString("仓库容量："+warehouseData.mercenary.size()+"/"+warehouseData.active);
		warehouseCapacity.position(list.getLeft(), nextPage.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		warehouseCapacity.paint(g);
		// Population is driven from paint, so the lists fill on the first frame after both replies
		// are in.
		logic();
	}
	
	/**
	 * Runs its body once per refresh. It waits until the mercenary count reply and every
	 * per-mercenary info reply have arrived and the warehouse reply has been handled. Then it adds
	 * each active mercenary to the left list and builds the slots.
	 */
	private void logic(){
		if(!allfinish){
			if(this.myMercenaryData.finish() && warehouseData.finish){
				for (int i = 0; i < myMercenaryData.mercenary.size(); i++) {
					Mercenary data = myMercenaryData.mercenary.elementAt(i);
					myList.add(data);
				}
				list.init(warehouseData);
				allfinish = true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		} else if (myList.collideWish(x, y)) {
			myList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag go to all three widgets so each can clear its own pressed state, even
		// when the pointer has moved off it.
		nextPage.pointerReleased(x, y);
		list.pointerReleased(x, y);
		myList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		list.pointerDragged(x, y);
		myList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	/**
	 * all holds every slot of the warehouse, open and locked, in slot order. The inherited list v
	 * holds only the slots of the current page.
	 */
	private class MercenaryWarehouseList extends ComponentList {
		private int page;
		
		/**
		 * Number of slots shown per page.
		 */
		private final byte PAGE_PROP_LIMIT = 12;
		
		private Vector all;

		public MercenaryWarehouseList() {
			super(600, 264);
			super.setRowDes(8);
			super.setColDes(24);
			all = new Vector();
		}

		/**
		 * Creates limit slots: the first active are open mercenary slots and the rest are locked
		 * blocks. For example limit 20 and active 8 gives 8 open slots and 12 locks. Stored
		 * mercenaries then fill the first slots in order. The cast to MercenaryComponent requires
		 * the stored count not to exceed active.
		 */
		public void init(WarehouseData data) {
			for (int i = 0; i < data.limit; i++) {
				if(i<data.active){
					all.addElement(new MercenaryComponent());
				}else{
					all.addElement(new LockBlock());
				}
			}
			for (int i = 0; i < data.mercenary.size(); i++) {
				Component c = (Component) all.elementAt(i);
				SimpleData simpleData = (SimpleData) data.mercenary.elementAt(i);
				MercenaryComponent tc = (MercenaryComponent)c;
				tc.add(simpleData.mercenary);
				// A lit slot draws a shade and lock icon, and tapping it requests details directly
				// instead of opening the menu.
				tc.light(simpleData.islock);
			}
			refresh();
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// If slots exist beyond this page but the page holds fewer than 12, the page is
			// rebuilt. For example, after init with 20 slots on page 0, 12 < 20 triggers a refill
			// up to 12 entries.
			if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
				if (v.size() < PAGE_PROP_LIMIT) {
					refresh();
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// Marks only the first slot under the pointer as pushed.
			for (int i = 0; i < v.size(); i++) {
				Component c = (Component) v.elementAt(i);
				if (c.collideWish(x, y)) {
					c.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A slot acts only if it was pushed and the pointer is still over it. Every slot is
			// then unpushed.
			for (int i = 0; i < v.size(); i++) {
				Component c = (Component) v.elementAt(i);
				if (c.ispush() && c.collideWish(x, y)) {
					if(c instanceof LockBlock){
						Config.lockScreen();
						try {
							// The reply is registered before sending so it is in place when the
							// answer arrives.
							GameManage.net.addReply(new PriceRequestReply());
							SendStream stream = new SendStream();
							GameDataOutputStream gdos = stream.getGdos();
							gdos.writeByte(5);
							// Sends the slot's index within all, not its position on the page. For
							// example, the third slot on page 1 sends 14.
							gdos.writeInt(all.indexOf(c));
							stream.send((byte) 67);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						MercenaryComponent tc = (MercenaryComponent) c;
						if (tc.getData() != null) {
							Mercenary data = (Mercenary) tc.getData();
							// An unlit stored mercenary opens the warehouse menu (info, extract,
							// exit) keyed by its nCode. A lit one asks the server for details with
							// subcommand 1.
							if(!tc.islight()){
								GameManage.loadModule(new FunctionListScreen(data.getnCode()));
							}
							else{
								Config.lockScreen();
								try {
									GameManage.net.addReply(new WarehouseMercenaryInfoReply());
									SendStream stream = new SendStream();
									GameDataOutputStream gdos = stream.getGdos();
									gdos.writeByte(1);
									gdos.writeLong(data.getnCode());
									stream.send((byte) 67);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
						}
					}
				}
				c.push(false);
			}
		}
		
		/**
		 * displaySize is the exclusive end index. For example, on page 1 with 20 slots: 12 +
		 * min(12, 8) = 20, so slots 12 to 19 are shown. If the page starts past the end, the page
		 * stays empty.
		 */
		private void refresh() {
			removeAllElements();
			if (page * PAGE_PROP_LIMIT < all.size()) {
				int displaySize = page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < displaySize; i++) {
					addOption((Component) all.elementAt(i));
				}
			}
		}

		public void pageUp() {
			if (page > 0) {
				page--;
			} else {
				// Going up from the first page wraps to the last one. With 20 slots this is
				// (20-1)/12 = 1. With no slots Java's truncating division gives (-1)/12 = 0.
				page = (all.size() - 1) / PAGE_PROP_LIMIT;
			}
			removeAllElements();
			int displaySize = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < displaySize; i++) {
				addOption((Component) all.elementAt(i));
			}
		}

		public void pageDown() {
			if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
				page++;
			} else {
				// Going down from the last page wraps to the first.
				page = 0;
			}

			removeAllElements();
			int displaySize = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < displaySize; i++) {
				addOption((Component) all.elementAt(i));
			}
		}

		public int getPage() {
			return this.page;
		}

		public int getPageLimit() {
			// Page count rounded up: 20 slots gives 1 + 1 = 2, 24 gives 2, and 0 gives 0.
			return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
		}
	}

	/**
	 * Adapts the slot list to the shared page-turn control. With no list attached it reports page
	 * 0 of 1 and ignores turns.
	 */
	private class NextPage extends NextPageShell {
		private MercenaryWarehouseList pbs;

		public NextPage(MercenaryWarehouseList pbs) {
			super(320);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if (pbs == null)
				return;
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pbs == null)
				return;
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if (pbs == null)
				return 0;
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pbs == null)
				return 1;
			return pbs.getPageLimit();
		}
	}


	/**
	 * Collects the player's active mercenaries in two stages. The count reply (key "128") gives
	 * length and an id for each mercenary, and sends one info request per id. MercenaryListReply
	 * then adds each info event that arrives.
	 */
	private class MyMercenaryData{
		public int length;
		public int count = 0;
		private boolean once = false;
		public Vector<Mercenary> mercenary = new Vector<Mercenary>();

		/**
		 * Both handlers are registered before the request goes out.
		 */
		public MyMercenaryData() {
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.addReply(new PersonnelFigureReply());
				GameManage.net
						.sendData((byte) -128);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public boolean finish(){
			// once stops this from reporting done at start, when count 0 >= length 0 would already
			// hold.
			return once && count >= length;
		}
		
		private class MercenaryListReply extends ORDER_MERCENARY_INFO{

			@Override
			public void event(Mercenary data) {
				MyMercenaryData.this.mercenary.addElement(data);
				MyMercenaryData.this.count++;
				if(MyMercenaryData.this.finish()){
					GameManage.net.removeReply(this.getKey());
				}
			}
		}

		private class PersonnelFigureReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(128);
			}

			@Override
			public void readData(ByteArrayInputStream dis) {
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(dis);
					@SuppressWarnings("unused")
					byte bt = gdis.readByte();
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						int id = gdis.readInt();
						byte atCount = gdis.readByte();
						int[] at= new int[atCount];
						for(int j=0;j<atCount;j++){
							at[j] = gdis.readInt();
						}
						@SuppressWarnings("unused")
						byte lock = gdis.readByte();
						@SuppressWarnings("unused")
						byte min = gdis.readByte();
						
						ORDER_MERCENARY_INFO.send(id);
						
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set after the try, so a failed parse still lets finish() succeed once count
				// reaches whatever length was read.
				once = true;
				// With no mercenaries no info reply comes to remove MercenaryListReply.
				if (length <= 0) {
					GameManage.net.removeReply(String.valueOf(152));
				}
			}

		}
		
		
	}
	
	/**
	 * limit is the total number of slots, active is the number of open slots, and mercenary holds
	 * SimpleData entries. finish is set when the list reply has been handled.
	 */
	private class WarehouseData{
		public int limit;
		public int active;
		public boolean finish;
		public Vector mercenary = new Vector();
		
		public WarehouseData(){
			try {
				GameManage.net.addReply(new MercenaryWarehouseListReply());
				// Command 67 with subcommand 0 asks for the warehouse list.
				GameManage.net.sendData((byte) 67,(byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class MercenaryWarehouseListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(67);
			}

			@Override
			public void readData(ByteArrayInputStream dis) {
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(dis);
					@SuppressWarnings("unused")
					byte bt = gdis.readByte();
					int type = gdis.readByte();
					if(type==0){
						limit = gdis.readInt();
						active = gdis.readInt();
						int length = gdis.readInt();
						for (int i = 0; i < length; i++) {
							SimpleData data = new SimpleData();
							data.mercenary.setnCode(gdis.readLong());
							data.mercenary.setId(gdis.readInt());
							data.mercenary.setJob(gdis.readByte());
							data.mercenary.setName(gdis.readUTF());
							byte atCount = gdis.readByte();
							int[] at= new int[atCount];
							for(int j=0;j<atCount;j++){
								at[j] = gdis.readInt();
							}
							data.mercenary.setActionData(at);
							data.mercenary.setLevel(gdis.readByte());
							data.mercenary.setEvolutionLevel(gdis.readByte());
							data.mercenary.setAbsorbLevel(gdis.readByte());
							data.islock = gdis.readBoolean();
							mercenary.addElement(data);
						}
					}
					
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set after the try, so a failed or non-zero reply still lets logic proceed with
				// whatever was read.
				finish = true;
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Open warehouse slot showing a mercenary's level and name. When lit it overlays a shade and a
	 * lock icon.
	 */
	private class MercenaryComponent extends RoleRect {

		private ImageObject lock ;
		private RgbObject shade;

		public MercenaryComponent() {
			lock = new ImageObject(getImage("lock.png", 5));
			// The shade is sized from this component's size at construction time.
			shade = new RgbObject(this.getWidth(), this.getHeight(), 0x66000000);
		}
		
		@Override
		public void add(Player p){
			super.add(p);
			showLevel();
			showName();
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(this.islight()){
				shade.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				shade.paint(g);
				lock.position(bg.getRight()-32, bg.getBottom()-40, Graphics.HCENTER | Graphics.VCENTER);
				lock.paint(g);
			}
		}
	}
	
	/**
	 * Confirmation prompt for opening a locked slot at the quoted gold and gem price.
	 */
	private class PriceRequestScreen extends RequestScreen{
		private int index;
		private int gold;
		private int gem;

		public PriceRequestScreen(int index, int gold, int gem) {
			this.index = index;
			this.gold = gold;
			this.gem = gem;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			// Each cost appears only when it is above zero, each after its own marker string. A
			// zero-cost quote shows only the heading "本次操作所需：".
			StringBuffer buffer = new StringBuffer("本次操作所需：");
			if(gold>0){
				buffer.append("\u00a4FFD700");
				buffer.append("金币：" + gold);
				buffer.append("        ");
			}
			if(gem>0){
				buffer.append("\u00a46666cc");
				buffer.append("宝石：" + gem);
			}
			return buffer.toString();
		}
		
		@Override
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new OpenBlockReply());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(index);
				stream.send((byte) 67);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	/**
	 * Answer to the subcommand 5 price query. Type 0 gives the slot index, gold and gem and opens
	 * the prompt. The screen is unlocked in every case.
	 */
	private class PriceRequestReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(67);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(dis);
				@SuppressWarnings("unused")
				byte bt = gdis.readByte();
				int type = gdis.readByte();
				if(type==0){
					int index = gdis.readInt();
					int gold = gdis.readInt();
					int gem = gdis.readInt();
					GameManage.loadModule(new PriceRequestScreen(index, gold, gem));
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	
	
	/**
	 * Answer to an open-slot request. On success (0) it reloads the whole screen, refreshes assets
	 * and plays the purchase sound. On failure (1) it shows "开启失败". Types 2 and 3 open
	 * NotEnoughGemScreen with 0 or 1. Any other value only unlocks the screen.
	 */
	private class OpenBlockReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(67);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(dis);
				@SuppressWarnings("unused")
				byte bt = gdis.readByte();
				int type = gdis.readByte();
				switch(type){
				case 0:
					@SuppressWarnings("unused")
					int active = gdis.readInt();
					MercenaryWarehouseScreen.this.refresh();
					ASSETS.REFRESH();
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					break;
				case 1:
					MessageBox.getInstance().sendMessage("开启失败");
					break;
				case 2:
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 3:
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Parses a full mercenary record for a warehouse entry and opens MercenaryInfoScreen with it
	 * and its equipment. Many values are read only to move past them, so the read order must match
	 * the server's layout exactly.
	 */
	private class WarehouseMercenaryInfoReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(67);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(dis);
				@SuppressWarnings("unused")
				byte bt = gdis.readByte();
				int type = gdis.readByte();
				if(type==0){
					Mercenary mercenary = new Mercenary();
					mercenary.setId(gdis.readInt());
					mercenary.setName(gdis.readUTF());
					byte atCount = gdis.readByte();
					int[]ats = new int[atCount];
					for (int i = 0; i < atCount; i++) {
						ats[i] = gdis.readInt();
					}
					mercenary.setActionData(ats);
					mercenary.setStr(gdis.readInt());
					mercenary.setCon(gdis.readInt());
					mercenary.setSpi(gdis.readInt());
					mercenary.setWis(gdis.readInt());
					mercenary.setAgi(gdis.readInt());
					mercenary.setLuk(gdis.readInt());
					String string = gdis.readUTF();//星座
					mercenary.setConstellation(string);
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					mercenary.setType(gdis.readByte());
					mercenary.setLevel(gdis.readByte());
					mercenary.setExp(gdis.readInt());
					mercenary.setNextexp(gdis.readInt());
					mercenary.setHp(gdis.readInt());
					mercenary.setMaxhp(gdis.readInt());
					mercenary.setMp(gdis.readInt());
					mercenary.setMaxmp(gdis.readInt());
					
					mercenary.setAtk(gdis.readShort());
					mercenary.setDef(gdis.readShort());
					mercenary.setMag(gdis.readShort());
					mercenary.setInv(gdis.readShort());
					mercenary.setHit(gdis.readShort());
					mercenary.setAvo(gdis.readShort());
					mercenary.setRat(gdis.readShort());
					// These arrive as ints and are narrowed to short.
					mercenary.setLoa((short) gdis.readInt());
					mercenary.setPar((short) gdis.readInt());
					mercenary.setCtk((short) gdis.readInt());
					mercenary.setSwi((short) gdis.readInt());
					mercenary.setFoc((short) gdis.readInt());
					mercenary.setMed((short) gdis.readInt());
					mercenary.setSna((short) gdis.readInt());
					mercenary.setCom((short) gdis.readInt());
					mercenary.setEve((short) gdis.readInt());
					mercenary.setEvolutionLevel(gdis.readByte());
					mercenary.setAbsorbLevel(gdis.readByte());
					// The passive, event, freeze and skill lists are read and discarded only to
					// advance the stream to the growth values.
					byte passiveCount = gdis.readByte();
					for (int i = 0; i < passiveCount; i++) {
						short j = gdis.readShort();

					}
					byte eventCount = gdis.readByte();
					for (int i = 0; i < eventCount; i++) {
						short effectID = gdis.readShort();
						byte buffID = gdis.readByte();
						int param1 = gdis.readInt();
						int param2 = gdis.readInt();
						byte param3 = gdis.readByte();
					}
					short freezeLength = gdis.readShort();
					for (int i = 0; i < freezeLength; i++) {
						short ID = gdis.readShort();
					}
					byte skillLength = gdis.readByte();
					for (int i = 0; i < skillLength; i++) {
						//技能
						short skillID = gdis.readShort();
						byte series = gdis.readByte();
						byte cate = gdis.readByte();
					}
					
					short str = gdis.readShort();
					short con = gdis.readShort();
					short spi = gdis.readShort();
					short wis = gdis.readShort();
					short agi = gdis.readShort();
					short luk = gdis.readShort();
					mercenary.setGrowthStr(str);
					mercenary.setGrowthCon(con);
					mercenary.setGrowthSpi(spi);
					mercenary.setGrowthWis(wis);
					mercenary.setGrowthAgi(agi);
					mercenary.setGrowthLuk(luk);
					mercenary.setLoyalty(gdis.readByte());
					mercenary.setWater(gdis.readInt());
					mercenary.setFire(gdis.readInt());
					mercenary.setWind(gdis.readInt());
					mercenary.setSoil(gdis.readInt());
					// Six equipment positions. Each item is placed at ItemData.getSide of its
					// category, so that value must lie between 0 and 5. A later item with the same
					// side replaces an earlier one.
					Equipment[] ev=new Equipment[6];
					byte equipmentLength = gdis.readByte();
					for(int i=0;i<equipmentLength;i++){
						Equipment data = new Equipment();
						
						data.setCode(gdis.readInt());
						data.setName(gdis.readUTF());
						data.setType(gdis.readByte());
						data.setAmounts(gdis.readByte() & 0xFF);
						data.setIconCode(gdis.readInt());
						data.setFunction(gdis.readByte());
						data.setGrade(gdis.readByte());
						data.setSellPrice(gdis.readShort());
						data.setEquiplevel(gdis.readByte());
						data.setSlot(gdis.readByte());
						//增加属性
						data.setAtk(gdis.readShort());
						data.setMag(gdis.readShort());
						data.setDef(gdis.readShort());
						data.setInv(gdis.readShort());
						data.setCri(gdis.readShort());
						data.setHit(gdis.readShort());
						data.setAvo(gdis.readShort());
						data.setRat(gdis.readShort());
						//五维
						data.setStr(gdis.readShort());
						data.setCon(gdis.readShort());
						data.setSpi(gdis.readShort());
						data.setWis(gdis.readShort());
						data.setAgi(gdis.readShort());
						data.setLuk(gdis.readShort());
						//附加属性
						data.setCate(gdis.readByte());
						//耐久
						data.setDurable(gdis.readShort());
						data.setMaxDurable(gdis.readShort());
						data.create();
						ev[ItemData.getSide(data.getCate())] = data;
					}
					gdis.close();
					MercenaryInfoScreen mis = new MercenaryInfoScreen(mercenary);
					mis.addEquipment(ev);
					GameManage.loadModule(mis);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
			
	}
	
	/**
	 * Answer (key "36") to an info request for an active mercenary. Unlike the "67" replies, there
	 * is no leading byte before the type. Summary stats are read and discarded, equipment is built
	 * into six positions, and the info screen uses the Mercenary object supplied at construction.
	 */
	private class MercenaryEquipmentListReply implements NetReply{
		private Mercenary mercenary;
		
		public MercenaryEquipmentListReply(Mercenary mercenary) {
			this.mercenary = mercenary;
		}

		@Override
		public String getKey() {
			return String.valueOf(36);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			GameManage.net.removeReply(this.getKey());
			
			Equipment[] evs=new Equipment[6];
			
			try {
				GameDataInputStream gdis = new GameDataInputStream(dis);
				byte type = gdis.readByte();
				if(type==0){
					@SuppressWarnings("unused")
					String cid = gdis.readUTF();// 玩家ID
					@SuppressWarnings("unused")
					String miType = gdis.readUTF();// 选择ID

					@SuppressWarnings("unused")
					byte result = gdis.readByte();
					@SuppressWarnings("unused")
					short atk = gdis.readShort();// 攻击
					@SuppressWarnings("unused")
					short mag = gdis.readShort();// 魔法
					@SuppressWarnings("unused")
					short def = gdis.readShort();// 防御
					@SuppressWarnings("unused")
					short inv = gdis.readShort();// 抗魔
					@SuppressWarnings("unused")
					short hit = gdis.readShort();// 命中
					@SuppressWarnings("unused")
					short avo = gdis.readShort();// 回避
					@SuppressWarnings("unused")
					short rat = gdis.readShort();// 速度

					@SuppressWarnings("unused")
					short str = gdis.readShort();// 力量
					@SuppressWarnings("unused")
					short con = gdis.readShort();// 体力
					@SuppressWarnings("unused")
					short spi = gdis.readShort();// 精神
					@SuppressWarnings("unused")
					short wis = gdis.readShort();// 智识
					@SuppressWarnings("unused")
					short agi = gdis.readShort();// 敏捷
					@SuppressWarnings("unused")
					short luk = gdis.readShort();// 幸运

					byte length = gdis.readByte();
					for(int i=0;i<length;i++){
						Equipment e = new Equipment();
						e.setCode(gdis.readInt());
						e.setName(gdis.readUTF());
						e.setType(gdis.readByte());
						e.setAmounts(gdis.readByte() & 0xFF);
						e.setIconCode(gdis.readInt());
						e.setFunction(gdis.readByte());
						e.setGrade(gdis.readByte());
						e.setSellPrice(gdis.readShort());
						e.setEquiplevel(gdis.readByte());
						e.setSlot(gdis.readByte());
						//增加属性
						e.setAtk(gdis.readShort());
						e.setMag(gdis.readShort());
						e.setDef(gdis.readShort());
						e.setInv(gdis.readShort());
						e.setCri(gdis.readShort());
						e.setHit(gdis.readShort());
						e.setAvo(gdis.readShort());
						e.setRat(gdis.readShort());
						//五维
						e.setStr(gdis.readShort());
						e.setCon(gdis.readShort());
						e.setSpi(gdis.readShort());
						e.setWis(gdis.readShort());
						e.setAgi(gdis.readShort());
						e.setLuk(gdis.readShort());
						//附加属性
						e.setCate(gdis.readByte());
						//耐久
						e.setDurable(gdis.readShort());
						e.setMaxDurable(gdis.readShort());
						e.create();
						evs[ItemData.getSide(e.getCate())] = e;
					}
					gdis.close();
					MercenaryInfoScreen mis = new MercenaryInfoScreen(mercenary);
					mis.addEquipment(evs);
					GameManage.loadModule(mis);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Small menu of buttons whose set depends on the constructor. A long key (warehouse nCode)
	 * gives Info, Extract and Exit. A Mercenary (active roster) gives Info, Storage and Exit.
	 * Actions tell the modes apart by whether mercenary is null or key is non-zero.
	 */
	private class FunctionListScreen extends engineModule.Module {
		private long key;
		private Background bg;
		private Center center;
		private Mercenary mercenary;

		public FunctionListScreen(long key) {
			this.key = key;
			bg = new Background(120);
			center = new Center();
			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new ExtractBtn());
			center.btns.addElement(new ExitBtn());
		}
		public FunctionListScreen(Mercenary mercenary) {
			this.mercenary = mercenary;
			bg = new Background(120);
			center = new Center();
			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new StorageBtn());
			center.btns.addElement(new ExitBtn());
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			center.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			center.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			center.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			center.pointerReleased(x, y);
		}
		
		private class Center extends JObject {
			public Vector btns;

			public Center() {
				// The button area is the background's size less 64 wide and 96 high.
				initialization(x, y, FunctionListScreen.this.bg.getWidth() - 64,
						FunctionListScreen.this.bg.getHeight() - 96, anchor);
				btns = new Vector();
			}

			@Override
			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Lays the buttons out in a centred row 136 apart. With 3 buttons the x
					// offsets from the middle are -204 + 68 = -136, then 0, then +136.
					btn.position(getMiddleX() - (btns.size() * 136 / 2) + 68 + i * 136, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					btn.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Runs the action of a button that was pressed and released over itself, then
				// unpushes every button.
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
		}
		
		private class InfoBtn extends LagerGlassButton{

			@Override
			public Image getWordImage() {
				return getImage("function_icon_info.png", 5);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				if(FunctionListScreen.this.mercenary!=null){
					Config.lockScreen();
					try {
						GameManage.net.addReply(new MercenaryEquipmentListReply(FunctionListScreen.this.mercenary));
						SendStream stream = new SendStream();
						stream.getGdos().writeInt(FunctionListScreen.this.mercenary.getCode());
						stream.send((byte) 36);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					Config.lockScreen();
					try {
						GameManage.net.addReply(new WarehouseMercenaryInfoReply());
						SendStream stream = new SendStream();
						GameDataOutputStream gdos = stream.getGdos();
						gdos.writeByte(1);
						gdos.writeLong(FunctionListScreen.this.key);
						stream.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		private class StorageBtn extends LagerGlassButton{

			@Override
			public Image getWordImage() {
				return getImage("function_icon_storage.png", 5);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				if(FunctionListScreen.this.mercenary!=null){
					Config.lockScreen();
					try {
						GameManage.net.addReply(new StorageReply());
						SendStream stream = new SendStream();
						GameDataOutputStream gdos = stream.getGdos();
						gdos.writeByte(2);
						gdos.writeInt(FunctionListScreen.this.mercenary.getCode());
						stream.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			/**
			 * Answer to a store request. On success (0) it reloads the screen and shows "操作成功".
			 * The other types show failure, "warehouse is full" (2) and "this mercenary cannot be
			 * stored" (3).
			 */
			private class StorageReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(67);
				}

				@Override
				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(this.getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(dis);
						@SuppressWarnings("unused")
						byte bt = gdis.readByte();
						int type = gdis.readByte();
						switch(type){
						case 0:
							MercenaryWarehouseScreen.this.refresh();
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("仓库已经满了");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("该佣兵无法寄存");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
				
			}
			
		}
		
		private class ExitBtn extends LagerGlassButton{

			@Override
			public Image getWordImage() {
				return getImage("function_icon_exit.png", 5);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(FunctionListScreen.this);
			}
			
		}
		
		private class ExtractBtn extends LagerGlassButton{

			@Override
			public Image getWordImage() {
				return getImage("function_icon_extract.png", 5);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				if(FunctionListScreen.this.key!=0){
					Config.lockScreen();
					try {
						GameManage.net.addReply(new ExtractReply());
						SendStream stream = new SendStream();
						GameDataOutputStream gdos = stream.getGdos();
						gdos.writeByte(3);
						gdos.writeLong(FunctionListScreen.this.key);
						stream.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			/**
			 * Answer to an extract request. On success (0) it reloads the screen. Type 1 reports
			 * failure and type 2 reports that the mercenary queue is full.
			 */
			private class ExtractReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(67);
				}

				@Override
				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(this.getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(dis);
						@SuppressWarnings("unused")
						byte bt = gdis.readByte();
						byte type = gdis.readByte();
						switch(type){
						case 0://操作成功
							MercenaryWarehouseScreen.this.refresh();
							MessageBox.getInstance().sendMessage("操做成功");
							break;
						case 1://操作失败
							MessageBox.getInstance().sendMessage("操做失败");
							break;
						case 2://佣兵队列已满
							MessageBox.getInstance().sendMessage("佣兵队列已满");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
					
				}
				
			}
			
		}
	}
	
	/**
	 * Locked slot. Tapping it starts the price query.
	 */
	private class LockBlock extends Component{
		private ImageObject block;
		private ImageObject lock;
		
		public LockBlock(){
			block = new ImageObject(ImageReader.getTemporaryImage("playerRectBg"));
			lock = new ImageObject(getImage("lock.png", 5));
			initialization(x, y, block.getWidth(), block.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// When pushed, the block is drawn one pixel down and to the right to show the press.
			if(ispush()){
				block.position(getRight()+1, getBottom()+1, Graphics.BOTTOM | Graphics.RIGHT);
			}else{
				block.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			}
			block.paint(g);
			lock.position(block.getMiddleX()-2, block.getMiddleY()-2, Graphics.HCENTER | Graphics.VCENTER);
			lock.paint(g);
		}
		
	}
	
	/**
	 * One warehouse entry: a mercenary summary plus the lock flag that decides whether its slot is
	 * lit.
	 */
	private class SimpleData{
		public Mercenary mercenary;
		public boolean islock;
		
		public SimpleData() {
			mercenary = new Mercenary();
		}
		
		
	}
}
