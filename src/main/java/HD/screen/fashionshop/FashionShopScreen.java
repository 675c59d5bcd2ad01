/*
 * Runs the fashion shop screen: on creation it registers a network reply for command 15, requests
 * the item list and blocks input behind a Later overlay until the list arrives. The reply fills
 * Plate's Context with FashionProp entries and the currency balance, and Context shows them three
 * at a time as Cargo cards with paging. A Cargo's buy button opens a Request confirmation;
 * confirming sends a buy message with the item code. The reply's purchase branch then refreshes
 * the balance or reports the error. end unregisters the reply by the same key getKey returns.
 */
package HD.screen.fashionshop;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 时装商城
 */
public class FashionShopScreen extends Module{
	private Plate plate;
	/**
	 * Non-null while waiting for the list; every pointer handler returns early and paint draws it
	 * over the shop.
	 */
	private Later later;
	
	public FashionShopScreen(){
		this.plate = new Plate();
		this.lock();
		// The reply is registered before the request goes out, so the list answer always has a
		// handler to reach.
		GameManage.net.addReply(new Reply());
		this.sendList();
	}
	
	private void sendList(){
		try {
			// A list request is command 15 with sub-type 0, matching case 0 in Reply.readData.
			GameManage.net.sendData((byte)15, (byte)0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Buy message: sub-type byte 1 then the item code as an int, under command 15; the answer
	 * returns through Reply case 1, and send failures are only printed.
	 */
	private void sendBuy(int code){
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream dos = stream.getGdos();
			dos.writeByte(1);
			dos.writeInt(code);
			stream.send((byte)15);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void lock(){
		this.later = new Later();
	}
	
	private void unlock(){
		this.later = null;
	}

	@Override
	public void end() {
		// String.valueOf((byte)15) is "15", the same key Reply.getKey registers with.
		GameManage.net.removeReply(String.valueOf((byte)15));
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		this.plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
		this.plate.paint(g);
		if(this.later != null){
			this.later.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later != null)
			return;
		// A press only reaches the plate when inside it; release and drag are forwarded
		// regardless.
		if(this.plate.collideWish(x, y)){
			this.plate.pointerPressed(x, y);
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(later != null)
			return;
		this.plate.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later != null)
			return;
		this.plate.pointerDragged(x, y);
	}
	
	// =============
	
	private class Plate extends InfoPlate{
		public Context context;
		
		public Plate() {
			super(800, 520);
			this.setLine(this.getImage("line8.png", 5));
			this.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					// Closing removes the whole shop screen, not just the plate.
					GameManage.remove(FashionShopScreen.this);
				}
			});
			this.context = new Context();
			this.setTitle(new Title());
			this.setContext(this.context);
		}
		
		private class Title extends JObject{
			private CString context;

			public Title() {
				super();
				this.context = new CString(Config.FONT_BLOD_ITALIC_28, "●  时装商城");
				this.context.setInsideColor(0xfafff0);
				this.initialization(x, y, this.context.getWidth(), this.context.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				this.context.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				this.context.paint(g);
			}
		}
		
		private class Context extends JObject{
			/**
			 * Items per page, which is also the number of card columns drawn.
			 */
			private final byte LIMIT = 3;
			private NextPage nextPage;
			public Asset asset;
			private Vector<FashionProp> props;
			private int page;
			private Vector<Cargo> render;// 渲染的商品
			
			public Context() {
				super();
				// For the 800 by 520 plate the content area is 736 by 416.
				this.initialization(x, y, Plate.this.getWidth()-64, Plate.this.getHeight()-104, anchor);
				this.render = new Vector<Cargo>();
				this.nextPage = new NextPage(); 
				this.asset = new Asset();
			}
			
			/**
			 * Called from the list reply: keeps the vector, builds cards for page 0 (at most 3)
			 * and sets the balance shown by Asset.
			 */
			public void init(Vector<FashionProp> props,int amount){
				this.props = props;
				for (int i = 0; i < Math.min(LIMIT, this.props.size()); i++) {
					this.render.add(new Cargo(this.props.elementAt(i)));
				}
				this.asset.init(amount);
			}
			
			/**
			 * Wraps forward: with 7 items, page 0 goes to 1 (3<7), 1 to 2 (6<7), and from 2
			 * returns to 0 since 9 is not below 7; end is start plus min(3, remaining), so page 2
			 * shows only index 6.
			 */
			public void pageDown(){
				if((this.page+1)*LIMIT < this.props.size()){
					this.page++;
				}else
					this.page = 0;
				this.render.removeAllElements();
				int start = this.page*LIMIT;
				int end = start+Math.min(LIMIT, this.props.size()-this.page*LIMIT);
				for (int i = start; i < end; i++) {
					this.render.add(new Cargo(this.props.elementAt(i)));
				}
			}
			
			/**
			 * Wraps backward: from page 0 it jumps to the last page, (size-1)/LIMIT, e.g. (7-1)/3
			 * = 2.
			 */
			public void pageUp() {
				if (this.page > 0)
					this.page--;
				else
					this.page = (this.props.size() - 1) / LIMIT;
				this.render.removeAllElements();
				int start = this.page*LIMIT;
				int end = start+Math.min(LIMIT, this.props.size()-this.page*LIMIT);
				for (int i = start; i < end; i++) {
					this.render.add(new Cargo(this.props.elementAt(i)));
				}
			}
			
			@Override
			public void paint(Graphics g) {
				this.nextPage.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
				this.nextPage.paint(g);
				this.asset.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				this.asset.paint(g);
				for (int i = 0; i < this.render.size(); i++) {
					Cargo cargo = this.render.elementAt(i);
					// Columns are 248 px apart (231+17): x offsets 0, 248 and 496, so the third
					// 240 px card ends at 736, the content width.
					cargo.position(getLeft()+i*(17+231), getTop(), Graphics.TOP|Graphics.LEFT);
					cargo.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// A press on the pager is not passed to the cards; release and drag go to all of
				// them.
				if(this.nextPage.collideWish(x, y)){
					this.nextPage.pointerPressed(x, y);
				}else{
					for (int i = 0; i < this.render.size(); i++) {
						this.render.elementAt(i).pointerPressed(x, y);
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				this.nextPage.pointerReleased(x, y);
				for (int i = 0; i < this.render.size(); i++) {
					this.render.elementAt(i).pointerReleased(x, y);
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				this.nextPage.pointerDragged(x, y);
				for (int i = 0; i < this.render.size(); i++) {
					this.render.elementAt(i).pointerDragged(x, y);
				}
			}
			
			// =======
			
			private class Asset extends JObject{
				private ImageObject icon;
				private NumberC price;
				
				public Asset() {
					super();
					Image diamond = Image.createImage(getImage("374.png", 2), 24, 24);
					this.icon = new ImageObject(diamond);
					this.initialization(x, y, 240, this.icon.getHeight(), anchor);
				}
				
				public void init(int amount){
					// price stays null, and is not drawn, until the first init; each update
					// replaces it with text built from the new amount.
					this.price = new NumberC(String.valueOf(amount));
				}
				
				@Override
				public void paint(Graphics g) {
					this.icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					this.icon.paint(g);
					if(this.price != null){
						this.price.position(this.icon.getRight(), this.icon.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						this.price.paint(g);
					}
				}
			}
			
			private class NextPage extends NextPageShell{

				public NextPage() {
					super(208);
					this.setScale(0.75f, 0.75f);
				}

				@Override
				protected int getPage() {
					// Reads the enclosing Context's page, so the pager shows whatever pageUp and
					// pageDown set.
					return page;
				}

				@Override
				protected int getPageLimit() {
					// Always at least 1; otherwise ceiling division, e.g. 7 items give 7/3+1 = 3
					// pages and 6 items exactly 2.
					if(props == null || props.isEmpty()) 
						 return 1;
					return Math.max(1, props.size()%LIMIT == 0 ? props.size()/LIMIT : props.size()/LIMIT+1);
				}

				@Override
				protected void pageUp() {
					Context.this.pageUp();
				}

				@Override
				protected void pageDown() {
					Context.this.pageDown();
				}
			}
		}
		
		private class Request extends RequestScreen{
			private FashionProp prop;
			
			public Request(FashionProp prop){
				super();
				this.prop = prop;
				this.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected String getContext() {
				// Each ¤ is followed by six hex digits: FF6103 matches the orange used for item
				// names in FashionPropBlock, and ffffff switches back to white.
				StringBuffer sb = new StringBuffer();
				sb.append("获取『").append("¤FF6103").append(prop.getName()).append("¤ffffff").
				append("』需消耗").append(prop.getPrice()).append("个").append("¤A020F0").append("[时装兑换券]").append("¤ffffff").
				append("，是否购买？");
				return sb.toString();
			}

			@Override
			protected void confirm() {
				// The dialog is removed before sending; the result arrives later through Reply
				// case 1.
				GameManage.remove(this);
				sendBuy(prop.getCode());
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
		
		/**
		 * 1个商品，1个按钮
		 *
		 */
		private class Cargo extends JObject{
			private FashionPropBlock block;// 高320，宽240
			private JButton btn;

			public Cargo(FashionProp prop) {
				super();
				this.block = new FashionPropBlock(prop);
				this.btn = new Btn(prop);
				// Height adds 48 px under the 320 px block for the buy button, giving 368, which
				// fits the 416 px content height.
				this.initialization(x, y, this.block.getWidth(), block.getHeight()+48, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				this.block.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
				this.block.paint(g);
				this.btn.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
				this.btn.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// The block always receives the press so its tabs and list work; the button is
				// pushed only on a hit.
				this.block.pointerPressed(x, y);
				if(this.btn.collideWish(x, y)){
					this.btn.push(true);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				this.block.pointerReleased(x, y);
				// A purchase dialog opens only when press and release both land on the button;
				// push is cleared afterward.
				if(this.btn.ispush() && this.btn.collideWish(x, y)){
					this.btn.action();
				}
				this.btn.push(false);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				this.block.pointerDragged(x, y);
			}
			
			// ===
			
			private class Btn extends JButton{
				private FashionProp prop;
				private ImageObject bg,word,currencyIcon;
				private Image imgLight;
				private NumberC price;
				
				public Btn(FashionProp prop) {
					super();
					this.prop = prop;
					this.bg = new ImageObject(getImage("frame_button2.png", 5));
					this.imgLight = getImage("frame_button2_light.png", 5);
					this.word = new ImageObject(getImage("word_buy.png", 7));
					// The currency icon file name is built from the item's currency icon value
					// plus ".png".
					Image diamond = Image.createImage(getImage(prop.getCurrencyIcon()+".png", 2), 24, 24);
					this.currencyIcon = new ImageObject(diamond);
					this.price = new NumberC(String.valueOf(prop.getPrice()));
					// The hit area is 24 px smaller than the frame image in each dimension.
					this.initialization(x, y, bg.getWidth()-24, bg.getHeight()-24, anchor);
				}
				
				@Override
				public void paint(Graphics g) {
					// While pushed, the frame shifts 1 px right and down and the light image is
					// drawn at that centre before the frame.
					if(this.ispush()){
						this.bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(this.imgLight, this.bg.getMiddleX(), this.bg.getMiddleY(),  Graphics.VCENTER | Graphics.HCENTER);
					}else{
						this.bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
					this.bg.paint(g);
					this.word.position(bg.getRight()-40, bg.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
					this.word.paint(g);
					this.currencyIcon.position(this.bg.getLeft()+24, this.bg.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					this.currencyIcon.paint(g);
					this.price.position(this.currencyIcon.getRight(), this.currencyIcon.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					this.price.paint(g);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Buying goes through the confirmation dialog rather than sending directly.
					GameManage.loadModule(new Request(prop));
				}
			}
		}
	}
	
	private class Reply implements NetReply{

		@Override
		public String getKey() {
			// Key "15" ties this handler to both list and buy answers; end removes it by the same
			// string.
			return String.valueOf((byte)15);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The first byte selects the answer: 0 for the item list, 1 for a purchase result;
				// other values are ignored.
				byte type = gdis.readByte();
				switch (type) {
				case 0:
					Vector<FashionProp> props = new Vector<FashionProp>();
					// List layout: int count, that many FashionProp records read in IN_SHOP mode,
					// then the int balance.
					int amount = gdis.readInt();
					for (int i = 0; i < amount; i++) {
						props.add(new FashionProp(gdis, FashionProp.IN_SHOP));
					}
					int money = gdis.readInt();
					plate.context.init(props, money);
					// Unlocking only after init means no input reaches the cards before props is
					// set.
					unlock();
					break;
				case 1:
					// Purchase result byte: 0 is success followed by the new balance int, 1 shows
					// a message, 2 opens NotEnoughGemScreen(5); other values do nothing.
					byte err = gdis.readByte();
					switch (err) {
					case 0:
						int price = gdis.readInt(); 
						plate.context.asset.init(price);
						MessageBox.getInstance().sendMessage("购买成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("键值错误");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(5));
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				// Reached only when reading succeeds; an exception skips the close and is printed.
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
