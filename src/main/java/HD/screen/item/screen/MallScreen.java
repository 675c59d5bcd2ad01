/*
 * Runs a shop screen that fetches the item list from the server, sorts the items into six tabs,
 * and lets the player page through a tab, buy an item, or pay to refresh the list. Building a Mall
 * sends the list request at once; its ShopReply parses the reply, fills one vector per tab and
 * calls create. create sorts each tab and runs a label's action, which fills the PropBox with
 * blocks. The refresh button asks for its price when it is built, and PriceReply rebuilds the Mall
 * after a paid refresh succeeds. A purchase runs PropBox.action, then the amount screen, then
 * Event.action, then BuyReply, and finish() turns true once a list reply has been processed.
 */
package HD.screen.item.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MallItemInfo;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

public class MallScreen extends JObject implements Screen{
	/**
	 * Indexes into Mall.props and into the LabelList options, which are added in this same order.
	 * ALL is the last index, so it is the tab init() falls back to.
	 */
	private final byte WEAPON=0,ARMAR=1,CONSUMABLE=2,MATERIAL=3,SPECIAL=4,ALL=5;
	private ScreenEventConnect bs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Mall mall;
	private ButtonArea btnArea;
	/**
	 * Latched to true by logic() once the current Mall has parsed its reply. refresh() clears it
	 * again.
	 */
	private boolean allfinish;
	
	
	
	
	
	
	public MallScreen(ScreenEventConnect bs,int x,int y,int width,int height,int anchor){
		initialization(x,y,width,height,anchor);
		this.bs = bs;
		title = getImage("screen_title_mall_larger.png",5);
		labelList = new LabelList(getLeft(),getTop()+112,260,272,20);
		propList = new PropBox(labelList.getRight(),getTop()+112,20);
		
		nextPage = new NextPage(propList);
		
		
		// Creating the Mall is what sends the shop-list request, so nothing appears until its
		// ShopReply arrives.
		mall = new Mall();
		
		btnArea = new ButtonArea();
		btnArea.addButton(new RefreshBtn());
		
	}
	
	
	/**
	 * Called from ShopReply after every tab vector is filled. Sorting must happen before
	 * labelList.init(), because init runs a label action that reads mall.props to build the
	 * blocks.
	 */
	private void create(Mall mall){
		for(int i = 0; i < mall.props.length;i++){
			mall.props[i] = this.sort(mall.props[i]);
		}
		// Sets each label's size to its tab's item count and the ALL label's to the total count
		// read from the reply.
		this.labelList.updata(mall);
		this.labelList.init();
	}
	
	
	
	
	
	
	
	
	/**
	 * Draws the title, tabs and item grid, and draws the refresh button only on the weapon and
	 * armor tabs. logic() runs at the end of every frame, so finish() updates as soon as a reply
	 * has been parsed.
	 */
	public void paint(Graphics g) {
		g.drawImage(this.title, this.getLeft()+128,this.getTop()+54,Graphics.HCENTER|Graphics.VCENTER);
		this.labelList.paint(g);
		this.propList.paint(g);
		
		if(this.labelList.getLabelSide() == this.WEAPON || this.labelList.getLabelSide() == this.ARMAR){
			this.btnArea.position(this.getRight()-16,this.getTop()+96,Graphics.RIGHT|Graphics.BOTTOM);
			this.btnArea.paint(g);
		}

		this.nextPage.position(this.labelList.getMiddleX()-8,this.labelList.getBottom()+8,Graphics.HCENTER|Graphics.TOP);
		this.nextPage.paint(g);
		this.logic();
	}
	
	private void logic(){
		if(!this.allfinish){
			if(this.mall != null && this.mall.finish){			
				this.allfinish = true;
			}
		}
	}
	
	
	/**
	 * Handles only the first component hit, in this order: pager, tabs, item grid, then refresh
	 * button. The button is skipped on tabs where it isn't drawn, so invisible taps do nothing.
	 */
	public void pointerPressed(int x, int y) {
		if(this.nextPage.collideWish(x,y)){
			this.nextPage.pointerPressed(x, y);
			return;
		}
		if(this.labelList.collideWish(x,y)){
			this.labelList.pointerPressed(x, y);
			return;
		}
		if(this.propList.collideWish(x, y)){
			this.propList.pointerPressed(x, y);
			return;
		}		
		if(this.btnArea.collideWish(x,y) && (this.labelList.getLabelSide() == this.WEAPON || this.labelList.getLabelSide() == this.ARMAR)){
			this.btnArea.pointerPressed(x, y);
			return;
		}
	}

	
	/**
	 * Release goes to every component, not just the one pressed, so a press that started on one
	 * component and ended elsewhere still has its pressed state cleared.
	 */
	public void pointerReleased(int x, int y) {
		this.nextPage.pointerReleased(x, y);
		this.labelList.pointerReleased(x, y);
		this.propList.pointerReleased(x, y);
		this.btnArea.pointerReleased(x, y);
	}	
	
	
	public void pointerDragged(int x, int y) {
		this.labelList.pointerDragged(x,y);
		this.propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return this.allfinish;
	}


	
	
	protected void released() {
		if(this.labelList != null){
			this.labelList.clear();
		}
		if(this.propList != null){
			this.propList.clear();
		}				
		// Drops the PriceReply registered by RefreshBtn. It is the one reply here that doesn't
		// remove itself after answering.
		GameManage.net.removeReply(String.valueOf(144));
	}
	
	
	
	/**
	 * Clears the grid, resets the finish latch and builds a new Mall, which resends the list
	 * request. The grid stays empty until the new ShopReply calls create.
	 */
	private void refresh(){
		this.propList.removeAllElements();
		this.bs.reload();
		this.allfinish = false;
		this.mall = new Mall();
	}
	
	
	
	
	/**
	 * Builds a new vector ordered by Prop.getLoc(), using a binary search for each insert point.
	 * Equal keys go after existing ones, so the original order is kept among ties. For example,
	 * inserting loc 3 into [1,3,5]: m=1 (3, not less) moves k to 2, and m=2 (5, less) sets right.
	 * The element is inserted at m=2, giving [1,3,3,5]. An empty input returns an empty vector.
	 */
	private Vector sort(Vector prop){
		Vector child = new Vector();
		//insertion sort by location, using binary search for the insert position
		if(!prop.isEmpty()) {child.addElement(prop.firstElement());}
		for(int i=1; i<prop.size(); i++){
			Prop p1 = ((Cargo)prop.elementAt(i)).prop;
			int j = child.size()-1;
			// Records which side the last comparison went. If p1 was smaller than child[m], it
			// belongs at m; otherwise it belongs just after, at m+1.
			boolean right = false;
			int m = 0;
			for(int k = 0; j >= k;){				
				m = (k + j) >> 1;
				Prop p2 = ((Cargo)child.elementAt(m)).prop;
				
				if(p1.getLoc() < p2.getLoc()){
					j = m - 1;
					right = true;
				}else {
					k = m + 1;
					right = false;
				}				
			}
			if(right){
				child.insertElementAt(prop.elementAt(i),m);
			}else{
				child.insertElementAt(prop.elementAt(i),m+1);
			}
		}
		
		return child;
	}
	
	
	
	
	/**
	 * Shows the refresh cost next to its caption and opens a confirmation dialog when tapped.
	 */
	private class RefreshBtn extends JButton{
		private Image bg_on,bg_off,icon;
		private CString context,price;
		private int iPrice;
		
		public RefreshBtn(){
			this.bg_on = getImage("black_button_on.png",5);
			this.bg_off = getImage("black_button_off.png",5);
			this.icon = getImage("icon_gem.png",Graphics.LEFT|Graphics.VCENTER);
			this.context = new CString(Config.FONT_20,"\u5237\u65b0");
			this.context.setInsideColor(0xffffff);
		
			// Sized from the button's background image, so the image must have loaded before this
			// call.
			this.initialization(this.x, this.y, this.bg_on.getWidth(), this.bg_on.getHeight(),this.anchor);
			
			try {
				// Registers the reply before sending, so the price answer (type 2) cannot arrive
				// with no handler.
				GameManage.net.addReply(new PriceReply());
				GameManage.net.sendData((byte)-112,(byte)2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		
		
		public void paint(Graphics g) {
			if(this.ispush()){
				g.drawImage(this.bg_off,this.getMiddleX(),this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			}else{
				g.drawImage(this.bg_on,this.getMiddleX(),this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			}
			this.context.position(this.getMiddleX(),this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			this.context.paint(g);
			// Shows the price and icon only once PriceReply has set a positive price. Until then,
			// or when the price is 0, only the caption is drawn.
			if(this.price != null && this.iPrice>0){
				this.price.position(this.context.getRight()+8,this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
				this.price.paint(g);
				
				g.drawImage(this.icon,this.price.getRight()+2,this.price.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
			}
		}

		
		
		
		/**
		 * Widens the hit area by 8 pixels above and below the button. The edge pixels themselves
		 * don't count, because the comparisons are strict.
		 */
		public boolean collideWish(int x, int y) {
			return x > this.getLeft() && x < this.getRight()
				&& y > this.getTop()-8 && y < this.getBottom()+8;
		}

	
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Passes the price known at tap time into the dialog text. If no price reply has come
			// yet, this is 0.
			GameManage.loadModule(new Request(this.iPrice));
		}
		
		
		
		
		
		
		
	
		
		
		/**
		 * Confirmation dialog for a paid refresh. On confirm it sends the type 3 request, whose
		 * answer is handled by the still-registered PriceReply.
		 */
		private class Request extends RequestScreen{
			private int price;
			
			public Request(int price){
				this.price = price;
				this.init(MallScreen.this.getMiddleX(),MallScreen.this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			}
			
			
			protected String getContext() {
				StringBuffer str = new StringBuffer();
				// The price is inserted between the fixed text parts. The markers that follow the
				// escape characters are kept exactly as written here.
				str.append("\u5237\u65b0\u5217\u8868\uff0c\u9700\u300e\u00a46666cc").append(this.price+"\u5b9d\u77f3").append("\u00a4"+"ffffff\u300f\uff0c");
				str.append("\u786e\u5b9a\u8fd9\u6837\u505a\u5417\uff1f");
			
				return str.toString();
			}

			
			protected void cancel() {
				GameManage.remove(this);
			}

			
			protected void confirm() {
				GameManage.remove(this);
				
				// Input stays locked until PriceReply unlocks it, or the send fails.
				Config.lockScreen();
				try {
					GameManage.net.sendData((byte)-112,(byte)3);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
				
			}
		}	
		
		
		
		
		
		
		
		
		private class PriceReply implements NetReply{
		
			/**
			 * 144 is the unsigned value of command byte -112 (-112 & 0xff). This reply stays
			 * registered until the screen is released, so it handles both the price query (type 2)
			 * and the refresh result (type 3).
			 */
			public String getKey() {
				return String.valueOf(144);
			}

			
			/**
			 * Unlocks input first, whatever type arrived, which releases the lock taken in
			 * confirm(). Type 2 stores the refresh price. Type 3 carries a result byte: 0 rebuilds
			 * the list and refreshes assets, and 1 shows a message. Other result values are
			 * ignored.
			 */
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				try {
					GameDataInputStream da = new GameDataInputStream(data);
					
					byte type = da.readByte();
					switch(type){
					case 2:					
						iPrice = da.readInt();
						price = new CString(Config.FONT_20,String.valueOf(iPrice));
						price.setInsideColor(0xffffff);
						break;
					case 3:
						byte result = da.readByte();
						switch(result){
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MallScreen.this.refresh();
							ASSETS.REFRESH();
							// Re-runs the currently selected tab so the grid is refilled. The new
							// Mall is still waiting for its reply, so the tab reads fresh, empty
							// vectors until create() runs again.
							int labelSide = labelList.getLabelSide();
							if(labelSide != -1){
								labelList.labelSelect(labelSide);
							}
							break;
						case 1:
							MessageBox.getInstance().sendMessage("\u60a8\u7684\u5b9d\u77f3\u4e0d\u8db3\uff0c\u5145\u503c\u5c31\u80fd\u83b7\u5f97\u5b9d\u77f3\u54e6\uff01");
							break;
						}
						break;
					}
					da.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	
		
	}
	
	
	
	
	
	
	
	
	/**
	 * Vertical list of the six tab labels. It tracks the selected label and turns a tap, but not a
	 * drag, into a tab switch that reruns Label.action.
	 */
	private class LabelList extends PreciseList{
		private Label selected;
		
		public LabelList(int x,int y,int width,int height,int space){
			super(x,y,width,height,space);
				
			String labels[] = {"\u6b66\u5668","\u9632\u5177","\u6d88\u8017\u54c1","\u6750\u6599","\u7279\u6b8a","\u5168\u90e8"};	
			Font f = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, 22);
			super.addOption(new Label(f,labels[0],WEAPON));
			super.addOption(new Label(f,labels[1],ARMAR));
			super.addOption(new Label(f,labels[2],CONSUMABLE));
			super.addOption(new Label(f,labels[3],MATERIAL));
			super.addOption(new Label(f,labels[4],SPECIAL));
			super.addOption(new Label(f,labels[5],ALL));
			
		}

		
		/**
		 * Expects a Mall whose six vectors are all non-null, which the Mall constructor
		 * guarantees. Label index i must match props index i.
		 */
		public void updata(Mall mall){
			((Label)this.elementAt(WEAPON)).setSize(mall.props[WEAPON].size(),0);
			((Label)this.elementAt(ARMAR)).setSize(mall.props[ARMAR].size(),0);
			((Label)this.elementAt(CONSUMABLE)).setSize(mall.props[CONSUMABLE].size(),0);
			((Label)this.elementAt(MATERIAL)).setSize(mall.props[MATERIAL].size(),0);
			((Label)this.elementAt(SPECIAL)).setSize(mall.props[SPECIAL].size(),0);
			((Label)this.elementAt(ALL)).setSize(mall.size,0);
		}

		
		/**
		 * On first use, selects the last label (ALL). After that, it reruns whatever label is
		 * already selected, so a refreshed list keeps the current tab.
		 */
		public void init(){
			if(this.selected == null){
				this.selected = (Label)this.lastElement();
				this.selected.selected(true);
			}
			this.selected.action();
		}
		
			
		/**
		 * Side is range-checked against the label count. A label is chosen from side only while
		 * none is selected; otherwise the current selection's action runs again.
		 */
		public void labelSelect(int side){
			if(side >= 0 && side <= this.size()-1){
				if(this.selected == null){
					this.selected = (Label)this.elementAt(side);
					this.selected.selected(true);
				}
				this.selected.action();
			}			
		}
		
		
		/**
		 * Index of the selected label in the option list. PriceReply checks it against -1 before
		 * reselecting.
		 */
		public int getLabelSide() {
			return this.indexOf(this.selected);
		}
		
		
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y); 
			if(this.isDragged()){					//mark the label under the pointer as pressed
				Label obj = (Label)this.getObject(x,y);
				if(obj != null){
					obj.push(true);
				}
			}
		
		}

		
		/**
		 * A release counts as a tab tap only when the pointer hasn't dragged past the list's
		 * threshold and the label under it was pushed on press. Tapping the tab that is already
		 * selected does nothing. All push flags are cleared at the end, whichever path ran.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(!this.overDraggedHeight(y)){
				Label obj = (Label)this.getObject(x,y);
				if(obj != null && obj.ispush()){
					if(this.selected != obj){
						if(this.selected != null){
							this.selected.push(false);	
							this.selected.selected(false);
						}
						obj.selected(true);
						this.selected = obj;
						obj.action();
					}		
				}
			}
			
			Vector op = this.getOptions();
			int i,j;
			for(i=0, j=op.size(); i<j; i++){
				Label obj = (Label)op.elementAt(i);
				obj.push(false);
			}
		}
		
		

		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(this.overDraggedHeight(y)){				//dragged too far: release the pressed state
				if(this.selected != null){
					this.selected.push(false);
				}										
			}
		}
		
		
		
		
		
		
		
		
		
		
	}
	
	
	
	
	
	
	/**
	 * Grid of item blocks that shows 14 per page. Tapping a block opens the amount dialog for that
	 * item.
	 */
	public class PropBox extends PropBoxShell{
		
		public PropBox(int x, int y, int space) {
			super(x, y, 680, 328, space);
		}

		
		protected void action(PropShellConnect psc) {
			Prop p = psc.getProp();
			PropAmountScreen pas = new PropAmountScreen(p,MallScreen.this.getMiddleX(),MallScreen.this.getMiddleY(),368,Graphics.HCENTER|Graphics.VCENTER);
			// Sets currency type 1 on the amount dialog. Its Event callback sends the purchase.
			pas.setCurrency((byte)1);
			pas.setEvent(new Event(p));
			GameManage.loadModule(pas);
		}
		
		protected int getPagePropLimit() {
			return 14;
		}
	
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Callback for the amount dialog. action sends the purchase request and detailed opens the
	 * item info screen.
	 */
	private class Event implements PropAmountsConnect{
		private Prop prop;
		
		public Event(Prop prop){
			this.prop = prop;
		}
		
		
		public void action(int amount) {
			try {
				// BuyReply is registered before sending so the answer cannot arrive unhandled. It
				// removes itself after reading the answer.
				GameManage.net.addReply(new BuyReply(this.prop,amount));
				
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(buffer);
				// Request body is the item code as an int, then the amount as a byte, sent under
				// command -29.
				data.writeInt(this.prop.getCode());
				data.writeByte(amount);
				byte[] order = buffer.toByteArray();
				data.close();
				buffer.close();
				
				GameManage.net.sendData((byte)-29,order);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}

		public void detailed(Prop prop) {
			ItemInfoScreenData iism = new ItemInfoScreenData(new MallItemInfo(prop.getCode()));			
			GameManage.loadModule(iism);
		}
			
		
		
		
		
		
		
		
		
		
		
		
		private class BuyReply implements NetReply{
			private Prop prop; 
			private int amounts;
			
			public BuyReply(Prop prop,int amounts){
				this.prop = prop;
				this.amounts = amounts;
			}
		
			public String getKey() {
				// 227 is the unsigned value of command byte -29 (-29 & 0xff).
				return String.valueOf(227);
			}

			
			/**
			 * Reads one result byte. 0 is success, which plays a sound, refreshes assets and shows
			 * a message built from the stored prop and amount. Codes 1 to 9 each show their own
			 * message, and any other code shows nothing. Input is unlocked before reading.
			 */
			public void readData(ByteArrayInputStream data) {			
				 try{
					 Config.UnlockScreen();
					 GameDataInputStream bs = new GameDataInputStream(data);	
					 byte b = bs.readByte();
					 switch(b){
					 case 0:
						 OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						 ASSETS.REFRESH();
						 
						 StringBuffer buffer = new StringBuffer();
						 buffer.append("\u83b7\u5f97\u00a4"+"ffffff\u300e\u00a4");
						 buffer.append(ItemData.getLevelColor(this.prop.getType(),this.prop.getGrade())).append(this.prop.getName());
						 buffer.append("\u00a4"+"ffffff\u300f\u00d7"+this.amounts);
						 MessageBox.getInstance().sendMessage(buffer.toString());
						 
						 break;
					 case 1:
						 MessageBox.getInstance().sendMessage("\u76ee\u6807\u4eba\u7269\u4e0d\u5b58\u5728");
						 break;
					 case 2:
						 OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
						 MessageBox.getInstance().sendMessage("\u4e1c\u897f\u585e\u4e0d\u4e0b\u5566\uff0c\u8bb0\u5f97\u53ca\u65f6\u6269\u5145\u80cc\u5305\u54df\uff01");
						 break;
					 case 3:
						 OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
						 MessageBox.getInstance().sendMessage("\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3");
						 break;
					 case 4:
						 MessageBox.getInstance().sendMessage("\u8ddd\u79bb\u592a\u8fdc");
						 break;
					 case 5:
						 MessageBox.getInstance().sendMessage("\u65e0\u5546\u5e97\u529f\u80fd");
						 break;
					 case 6:
						 MessageBox.getInstance().sendMessage("\u5546\u54c1\u4e0d\u5b58\u5728");
						 break;
					 case 7:
						 MessageBox.getInstance().sendMessage("\u6570\u91cf\u9519\u8bef");
						 break; 
					 case 8:
						 MessageBox.getInstance().sendMessage("\u6dfb\u52a0\u9053\u5177\u5931\u8d25");
						 break;
					 case 9:
						 OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
						 MessageBox.getInstance().sendMessage("\u60a8\u7684\u5b9d\u77f3\u4e0d\u591f\u4e86\uff0c\u5145\u503c\u9001\u5b9d\u77f3\u54e6\uff01");
						 break;	
					 }
					 bs.close();
					 GameManage.net.removeReply(getKey());
				 }catch (Exception e) { 
					e.printStackTrace();
				}
			}		
		}		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	private class MallPropBlock extends Component implements PropShellConnect{
		private PropBlock pb;
		private Price price;

		
		public MallPropBlock(){
			this.pb = new PropBlock();
			this.price = new Price();
			
			// Height is the block height, plus an 8 pixel gap, plus the price line's 32 pixel
			// height, matching the layout in paint().
			this.initialization(this.x,this.y,this.pb.getWidth(),this.pb.getHeight()+8+this.price.getHeight(),this.anchor);
		}
		
		
		public Prop getProp() {
			return this.pb.getProp();
		}

		
		public void add(Cargo cargo){
			this.pb.add(cargo.prop);
			// Shows cargo.price as the current price. The prop's buy price is passed in so a
			// different value can be drawn struck through.
			this.price.set(cargo.price,cargo.prop.getBuyPrice());
		}
		
		

		
		public void paint(Graphics g) {
			this.pb.position(this.getMiddleX(),this.getTop(),Graphics.HCENTER|Graphics.TOP);
			this.pb.paint(g);
			this.price.position(this.pb.getMiddleX(),this.pb.getBottom()+8,Graphics.HCENTER|Graphics.TOP);
			this.price.paint(g);
		}

		public void push(boolean push) {
			this.pb.push(push);
		}

		public boolean ispush() {
			return this.pb.ispush();
		}
		
		public void choiceInit(){
			this.pb.choiceInit();
		}

		public void choiceClear(){
			this.pb.choiceClear();
		}

		public void select(boolean b) {
			this.pb.select(b);
		}

		public boolean hasSelected() {
			return this.pb.hasSelected();
		}
		
		
		
		
		
		
		
		
		
		/**
		 * Price line: an icon on the left and the number on the right. When a second price is
		 * present, both numbers are stacked.
		 */
		private class Price extends JObject{
			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon;
			
			public Price(){
				icon = new ImageObject(getImage("icon_gem.png",Graphics.LEFT|Graphics.VCENTER));
				
				
				// Starts with zero width and 32 height. set() widens it once a number exists, and
				// paint draws nothing until then.
				this.initialization(x,y,0,32,anchor);
			}
			
			public void set(int price,int oldprice){
				this.number = new NumberP(String.valueOf(price));
				// Only when the two prices differ is the older value shown. For example, with a
				// buy price of 100 and cargo.price of 80, 80 is drawn bottom-right and 100
				// top-right with a line through it.
				if(price != oldprice){
					this.oldnumber = new NumberR(String.valueOf(oldprice));
				}
				
				// Width covers the icon, a 4 pixel gap and the current number only.
				this.initialization(this.x,this.y,this.icon.getWidth()+4+this.number.getWidth(),this.getHeight(),this.anchor);
			}
			
			
			public void paint(Graphics g) {
				if(this.number != null){
					this.icon.position(this.getLeft(),this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
					this.icon.paint(g);
					
					if(this.oldnumber != null){
						this.number.position(this.getRight(),this.getBottom(),Graphics.RIGHT|Graphics.BOTTOM);
						this.number.paint(g);
	
						this.oldnumber.position(this.getRight(),this.getTop(),Graphics.RIGHT|Graphics.TOP);
						this.oldnumber.paint(g);
						
						g.setColor(0xcccccc);
						// The line slopes from 2 pixels above the middle to 2 pixels below, and
						// extends 4 pixels past each end of the old number.
						g.drawLine(this.oldnumber.getLeft()-4,this.oldnumber.getMiddleY()-2,this.oldnumber.getRight()+4,this.oldnumber.getMiddleY()+2);
					}else{
						this.number.position(this.getRight(),this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
						this.number.paint(g);
					}
				}
			}
						
		}
			
	}
	
	
	
	
	
	

	
	
	/**
	 * Tab label whose type indexes Mall.props. Its action replaces the grid contents with that
	 * tab's items.
	 */
	private class Label extends JLabel{
		
		private int type;
		
		
		
		
		public Label(Font f,String context,int type){
			super(f,context);
			
			this.type = type;
			
		}
		
		
		public int getType(){
			return this.type;
		}
		
		
		
		

		/**
		 * Clears the grid, then wraps every cargo of this tab in a new MallPropBlock and hands the
		 * list to propList.init. An empty tab leaves an empty grid.
		 */
		public void action() {
			propList.removeAllElements();
			Vector cargo = MallScreen.this.mall.props[this.type];
			Vector v = new Vector();
			for(int i = 0; i < cargo.size(); i++){
				Cargo c = (Cargo)cargo.elementAt(i);
				MallPropBlock mpb = new MallPropBlock();
				mpb.add(c);
				v.addElement(mpb);
				
			}
			propList.init(v);
	
		}
		
	}
	
	
	
	
	
	
	/**
	 * Pager that forwards page moves and counts to the item grid. Without a grid it reports page 0
	 * of 1.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
			
		}
		
		
		protected void pageUp() {
			if(this.pbs == null) return;
			this.pbs.pageUp();
		}

		
		protected void pageDown() {
			if(this.pbs == null) return;
			this.pbs.pageDown();
		}
		
		
		protected int getPage() {
			if(this.pbs == null) return 0;
			return this.pbs.getPage();
		}

		
		protected int getPageLimit() {
			if(this.pbs == null) return 1;
			return this.pbs.getPageLimit();
		}

		
		
	}
	
	
	
	
	
	
	/**
	 * One fetch of the shop list. The constructor allocates six empty vectors and sends the
	 * request; finish turns true only after the reply has been parsed and create() has run.
	 */
	private class Mall{
		public int size;
		public Vector props[];
		public boolean finish;
		
		public Mall(){
			this.props = new Vector[6];
			for(int i = 0; i < this.props.length; i++){
				this.props[i] = new Vector();
			}
			this.sendOrder();
		}
		
		
		private void sendOrder(){
			try {
				// Registers ShopReply before sending command -30, whose reply key is 226 (-30 &
				// 0xff).
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData((byte)-30);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		
		
		
		private class ShopReply implements NetReply{

			public String getKey() {
				return String.valueOf(226);
			}
			
			public void readData(ByteArrayInputStream data) {
				// Unregisters itself first, so one Mall handles exactly one list reply.
				GameManage.net.removeReply(this.getKey());
				
				try{
					Hashtable pricemap = new Hashtable();
					
					GameDataInputStream da = new GameDataInputStream(data);
					String player = da.readUTF();
					// The item count is read as a signed byte.
					Mall.this.size = da.readByte();
					for(int i = 0; i < Mall.this.size; i++){
						
						int code = da.readInt();
						String name = da.readUTF();
						byte type = da.readByte();
						short stack = da.readShort();
						int icon = da.readInt();
						byte function = da.readByte();
						byte grade = da.readByte();
						// Masked with 0xff so the level reads as 0 to 255 rather than negative.
						int level = da.readByte()&0x0ff;
						byte createWayType = da.readByte();
						String createFrom = da.readUTF();
						short price = da.readShort();
						String explain = da.readUTF();
						
						Cargo cargo = new Cargo();
						cargo.price = price;
						// Type 7 reads extra equipment fields and sorts by category: 1 to 9 go to
						// weapons, 10 to 23 to armor, and any other category is listed only under
						// ALL. Types 33, 1 and 2 are consumables, types 9 and 3 are materials, and
						// every other type goes to special.
						switch(type){
						case 7:		
							cargo.prop = new Equipment();
							
							Equipment equip = (Equipment)cargo.prop;	
							equip.setEquiplevel(da.readByte());
							equip.setSlot(da.readByte());
							
							equip.setAtk(da.readShort());
							equip.setMag(da.readShort());
							
							equip.setDef(da.readShort());
							equip.setInv(da.readShort());
							
							equip.setCri(da.readShort());
							equip.setHit(da.readShort());
							
							equip.setAvo(da.readShort());
							equip.setRat(da.readShort());
							
							equip.setStr(da.readShort());
							equip.setCon(da.readShort());
							
							equip.setSpi(da.readShort());
							equip.setWis(da.readShort());
							
							equip.setAgi(da.readShort());
							equip.setLuk(da.readShort());
							
							equip.setCate(da.readByte());
							
							
							
							switch(equip.getCate()){
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:							
							case 8:
							case 9:								
								Mall.this.props[WEAPON].addElement(cargo);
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
								Mall.this.props[ARMAR].addElement(cargo);
								break;
							}
							
							break;	
						case 33:
						case 1:
						case 2:
							cargo.prop = new Prop();
							Mall.this.props[CONSUMABLE].addElement(cargo);
							break;
						case 9:
						case 3:
							cargo.prop = new Prop();
							Mall.this.props[MATERIAL].addElement(cargo);
							break;
						default:
							cargo.prop = new Prop();
							Mall.this.props[SPECIAL].addElement(cargo);
						}
						
						// Every branch above assigns prop, so each item gets its common fields set
						// and is added to ALL and to the code lookup.
						if(cargo.prop != null){
							cargo.prop.setCode(code);
							cargo.prop.setName(name);
							cargo.prop.setType(type);
							cargo.prop.setStack(stack);
							cargo.prop.setIconCode(icon);
							cargo.prop.setFunction(function);
							cargo.prop.setGrade(grade);
							cargo.prop.setLevel(level);
							cargo.prop.setCreateWayType(createWayType);
							cargo.prop.setCreateFrom(createFrom);
							cargo.prop.setBuyPrice(price);
							cargo.prop.setExplain(explain);
							
							Mall.this.props[ALL].addElement(cargo);
							pricemap.put(String.valueOf(code),cargo);
						}
					}	
					
					// Count of price overrides, followed by pairs of item code and price. Each
					// matching cargo's displayed price is replaced, and codes with no listed item
					// are skipped.
					int discount = da.readInt();
					for(int i = 0; i < discount;i++){
						int type = da.readInt();
						int old = da.readInt();
						
						Cargo cargo = (Cargo)pricemap.get(String.valueOf(type));
						if(cargo != null){
							cargo.price = old;
						}
						
					}
					
					da.close();
					// create() runs before finish is set, so by the time finish() reports true the
					// tabs are sorted and the grid is filled.
					MallScreen.this.create(Mall.this);
					Mall.this.finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * One shop entry: the item plus the price to display, which can differ from the item's buy
	 * price.
	 */
	private class Cargo{
		public Prop prop;
		public int price;
	}

	
	
	


}
