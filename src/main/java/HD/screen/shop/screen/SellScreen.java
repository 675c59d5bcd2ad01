/*
 * Runs the sell tab of a shop: it asks the server for the player's pack, lists the pack's
 * categories on the left and priced item cells on the right, and sells items with opcode 62
 * orders. Building a Pack registers PackReply and sends opcode 41; when the reply arrives, props
 * is filled and create fills LabelList, and choosing a label fills PropBox with Cargo cells. A tap
 * on a cell either opens an amount dialog whose Event sends one order answered by SellReply, or
 * toggles the cell in the shared MultipleChoice mc. In multi-select mode MultipleChoiceSellBtn
 * starts NowSelling, which sends one order per chosen cell while MultipleChoiceSellReply counts
 * the answers. A null mc means single mode, and refresh replaces pack after a sale.
 */
package HD.screen.shop.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Acts as a Screen whose finish() turns true once the pack reply has been read; paint also polls
 * for that each frame through logic().
 */
public class SellScreen extends JObject implements Screen{

	private ShopBaseScreen sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	private AllSelectBtn allSelectBtn;
	private NextPage nextPage;
	
	private MultipleChoice mc;
	private MultipleChoiceSellBtn mSellBtn;
	private Pack pack;	// 自己的包
	
	/**
	 * Sticky once set by logic(); only refresh() clears it.
	 */
	private boolean allfinish;

	public SellScreen(ShopBaseScreen sbs, int x, int y, int width, int height,
			int anchor) {
		// Bounds must be set first, because the child layouts below are placed from
		// getLeft/getTop.
		this.initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_shop_larger.png",5);
		labelList = new LabelList(getLeft(),getTop()+112,260,272,20);
		propList = new PropBox(labelList.getRight(),getTop()+112,20);
		nextPage = new NextPage(propList);
		// Creating the Pack sends the pack request at once, so building this screen already starts
		// network traffic.
		pack = new Pack();
		
		// Only the multi-select button is shown at first; the other buttons enter the bar when the
		// mode changes.
		btnArea = new ButtonArea();
		choiceBtn = new ChoiceBtn();
		// AllSelectBtn's constructor runs after ChoiceBtn's, so the shared multipleChoiceSellReply
		// field ends up holding the instance it creates, and both buttons register and remove that
		// same object.
		allSelectBtn = new AllSelectBtn();
		mSellBtn = new MultipleChoiceSellBtn();
		btnArea.addButton(choiceBtn);
		nowSelling = new NowSelling();
	}
	
	/**
	 * Called from PackReply.event after props is filled, so the label list is built from data that
	 * has already arrived.
	 */
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}
	
	/**
	 * Reloads the parent shop and sends a fresh pack request; allfinish stays false until that
	 * reply finishes.
	 */
	public void refresh(){
		allfinish = false;
		sbs.reload();
		pack = new Pack();
	}
	
	// reset 按钮
	private void resetButton(){
		// Puts back the single-mode bar with both mode buttons and zeroes the sell count; mc is
		// left as it is.
		btnArea.removeAllButton();
		choiceBtn.setContext("多选");
		btnArea.addButton(choiceBtn);
		allSelectBtn.setContext("全选");
		btnArea.addButton(allSelectBtn);
		mSellBtn.setAmount(0);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		// Layout is repositioned every frame before painting, so moving the screen needs no extra
		// call.
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);
		logic();
	}
	
	private void logic() {
		if(!allfinish){
			if(pack!=null&&pack.packData.finish()){
				allfinish = true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first child hit gets the press, in this order; the page control wins where
		// areas overlap.
		if(nextPage.collideWish(x, y))	nextPage.pointerPressed(x, y);
		else if(labelList.collideWish(x, y))	labelList.pointerPressed(x, y);
		else if(propList.collideWish(x, y))	propList.pointerPressed(x, y);
		else if(btnArea.collideWish(x, y))	btnArea.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Releases and drags go to every child, so a press that ends outside its start area is
		// still closed.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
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
		if(labelList!=null)	labelList.clear();
		if(propList!=null)	propList.clear();
		if(btnArea!=null)	btnArea.clear();
	}

	/**
	 * Keeps props keyed by the item code as a string; the sell paths look items up here to read
	 * their bound flag.
	 */
	private class Pack{
		public Hashtable<String, Prop> props;
		public PackReply packData;
		
		public Pack() {
			props = new Hashtable<String, Prop>();
			packData = new PackReply();
			// The reply handler is registered before the request goes out, so the answer has
			// somewhere to land.
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK {

			@Override
			protected void event() {
				// 添加道具
				Vector v = getPropOfSide(ALL);
				for(int i = 0; i < v.size(); i++){
					Prop p = (Prop) v.elementAt(i);
					props.put(String.valueOf(p.getCode()), p);
				}
				
				create(Pack.this);
			}
			
		}
	}
	
	///////////////////////
	///以下是内部类///
	///////////////////////
	private class LabelList extends PackLabelList{
		
		public LabelList(int x, int y, int width, int height, int space) {
			super(x, y, width, height, space);
		}

		@Override
		public void action(JLabel jl) {
			// Choosing a category drops multi-select first; single() clears mc and the button bar
			// before the cells are replaced.
			if(choiceBtn!=null)	choiceBtn.single();
			else if(allSelectBtn!=null)	allSelectBtn.single();
			if(!propList.isEmpty())	propList.firstElement();
			propList.removeAllElements();
			// The label's position in the list is used as the side index for getPropOfSide.
			Vector v = pack.packData.getPropOfSide(indexOf(jl));
			Vector vc = new Vector();
			for(int i = 0; i < v.size(); i++){
				Prop p = (Prop) v.elementAt(i);
				// Each item gets its own Cargo, which pairs the item block with its total sell
				// price.
				Cargo c = new Cargo();
				c.add(p);
				vc.addElement(c);
			}
			propList.init(vc);
		}
		
	}
	
	public class PropBox extends PropBoxShell{
		
		public PropBox(int x, int y, int space) {
			super(x, y, 680, 328, space);
		}

		@Override
		protected void action(PropShellConnect psc) {
			// mc decides the mode: in multi-select a tap toggles the cell's selection and updates
			// the count on the sell button.
			if(mc!=null){
				if(psc.hasSelected())	mc.cancel(psc);
				else	mc.choice(psc);
				mSellBtn.setAmount(mc.getChoices().size());
			}
			else{
				// In single mode a centred amount dialog (width 368, type 1) opens, and its Event
				// keeps the item code for the order.
				PropAmountScreen pas = new PropAmountScreen(psc.getProp(), SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), 368, 3);
				pas.setType((byte) 1);
				pas.setEvent(new Event(psc.getProp().getCode()));
				GameManage.loadModule(pas);
			}
		}

		@Override
		protected int getPagePropLimit() {
			return 14;
		}
		
	}
	
	private class Cargo extends Component implements PropShellConnect{
		private PropBlock pb;
		private Price price;
		
		public Cargo() {
			pb = new PropBlock();
			price = new Price();
			// Height is the item block, an 8 px gap, then the price row, which is 24 px tall.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}
		
		@Override
		public void push(boolean isPush) {
			pb.push(isPush);
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		@Override
		public Prop getProp() {
			return pb.getProp();
		}
		
		public void add(Prop p){
			pb.add(p);
			int unit = p.getSellPrice();
			// A permanent SVIP adds a tenth of the unit price using integer division; for example,
			// unit 95 becomes 95+9=104, and 3 items show 312.
			if(MapManage.role.svip.isSVIP()&&!MapManage.role.svip.isTempCard()){
				unit += unit/10;
			}
			price.set(unit*p.getAmounts());
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, 17);
			price.paint(g);
		}
		
		@Override
		protected void released() {
			if(pb!=null)	pb.clear();
			if(price!=null)	price.clear();
		}

		////////////////////////
		///以下是内部类///
		////////////////////////
		private class Price extends JObject{
			private NumberP number;
			private Image icon;
			
			public Price() {
				icon = getImage("icon_money.png",6);
				// Width stays 0 until set() knows the digits.
				initialization(x, y, 0, 24, anchor);
			}
			
			public void set(int price){
				number = new NumberP(String.valueOf(price));
				// Width is recomputed as icon + 4 px + number width, so the row grows with the
				// digit count.
				initialization(x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if(number!=null){
					// The icon is anchored left/vcentre (6) at the left edge, and the number
					// right/vcentre (10) at the right edge.
					g.drawImage(icon, getLeft(), getMiddleY(), 6);
					number.position(getRight(), getMiddleY(), 10);
					number.paint(g);
				}
			}

			@Override
			protected void released() {
				if(number!=null)	number.clear();
			}
		}

		// 选择接口
		@Override
		public void choiceInit() {
			pb.choiceInit();
		}

		@Override
		public void choiceClear() {
			pb.choiceClear();
		}

		@Override
		public void select(boolean isSelect) {
			pb.select(isSelect);
		}

		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}
	}
	
	private class Event implements PropAmountsConnect{
		private int propCode;
		
		public Event(int propCode) {
			this.propCode = propCode;
		}

		@Override
		public void detailed(Prop p) {
			// 详情
			GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getCode())));
		}

		@Override
		public void action(final int amount) {
			// 选择的数量
			EventConnect ec = new EventConnect() {
				public void action() {
					try {
						Config.lockScreen();
						// The single-sale reply is registered before sending and removes itself
						// after one answer.
						GameManage.net.addReply(new SellReply());
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						GameDataOutputStream dataOut = new GameDataOutputStream(byteOut);
						dataOut.writeInt(sbs.getShopCode());
						dataOut.writeInt(propCode);
						dataOut.writeShort(amount);
						byte[] data = byteOut.toByteArray();
						byteOut.close();
						dataOut.close();
						GameManage.net.sendData((byte)62,data);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			};
			// The bound flag comes from the pack table; if the code is not in it, no order is
			// sent.
			Prop p = pack.props.get(String.valueOf(propCode));
			if(p!=null){
				// A bound item needs confirmation; the amount 0 selects the single-item prompt.
				if(p.isBinging()){
					// 询问
					GameManage.loadModule(new AskLockScreen(ec,0));
				}
				else{
					ec.action();
				}
			}
		}
		
		private class SellReply implements NetReply{
			
			@Override
			public String getKey() {
				// The key matches the opcode 62 used for sell orders.
				return String.valueOf(62);
			}

			@Override
			public void readData(ByteArrayInputStream byteIn) {
				// Unlocks before parsing, so the screen is freed even if reading fails.
				Config.UnlockScreen();
				try {
					GameDataInputStream dataIn = new GameDataInputStream(byteIn);
					byte b = dataIn.readByte();
					// Status 0 plays the gold sound and reloads pack and assets; statuses 1 to 5
					// show a message, and other values are ignored.
					switch (b) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_EVENTGOLD, 1);
						refresh();
						ASSETS.REFRESH();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("出售失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商店键值错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("距离太远");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该店不收购物品");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("道具键值错误");
						break;
					default:
						break;
					}
					dataIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed after one answer, so each single sale registers a new handler.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	
	// 全选按钮
	private class AllSelectBtn extends BlackButton{
		
		public AllSelectBtn() {
			setContext("全选");
			multipleChoiceSellReply = new MultipleChoiceSellReply();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(mc==null)	multiple();
			else	single();
		}
		
		/**
		 * Select-all mode: every cell in propList is added and chosen at once, and the count is
		 * set straight to the cell count.
		 */
		public void multiple(){
			if(mc==null){
				mc = new MultipleChoice();
				for(int i = 0; i < propList.size(); i++){
					PropShellConnect psc = (PropShellConnect) propList.elementAt(i);
					mc.add(psc);
					mc.choice(psc);
				}
				mSellBtn.setAmount(propList.size());
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(mSellBtn);
				btnArea.addButton(this);
				// While multi-select is on, the batch reply handler stays registered under key 62.
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		/**
		 * Leaving multi-select restores the bar, removes every cell from mc, then drops mc and the
		 * batch handler.
		 */
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i = 0; i < propList.size(); i++){
					mc.remove((PropShellConnect) propList.elementAt(i));
				}
				mc = null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}
		
	}
	
	private class ChoiceBtn extends BlackButton{
		
		public ChoiceBtn() {
			// mc is still null while the constructor runs, so the label starts as the multi-select
			// text.
			setContext(mc==null?"多选":"单选");
			multipleChoiceSellReply = new MultipleChoiceSellReply();

		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(mc==null)	multiple();
			else	single();
		}
		
		public void multiple(){
			if(mc==null){
				mc = new MultipleChoice();
				// Unlike select-all, cells are only added here; the user taps them to choose.
				for(int i = 0; i < propList.size(); i++)	mc.add((PropShellConnect) propList.elementAt(i));
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(mSellBtn);
				btnArea.addButton(this);
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i = 0; i < propList.size(); i++)	mc.remove((PropShellConnect) propList.elementAt(i));
				mc = null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}

	}
	
	// 多选出售
	private MultipleChoiceSellReply multipleChoiceSellReply;
	private class MultipleChoiceSellBtn extends BlackButton{
		
		public MultipleChoiceSellBtn() {
			setContext("出售");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(multipleChoiceSellReply!=null&&mc!=null){
				// tmp is mc's list of choices and is handed to NowSelling.
				final Vector tmp = mc.getChoices();
				if(tmp.size()>0){
					boolean isBing = false;
					// If any chosen item is bound, one confirmation covers the whole batch, and
					// the batch size picks the plural prompt.
					for(int i = 0; i < tmp.size(); i++){
						PropShellConnect psc = (PropShellConnect) tmp.elementAt(i);
						Prop p = pack.props.get(String.valueOf(psc.getProp().getCode()));
						if(p!=null&&p.isBinging()){
							isBing =true;
							break;
						}
					}
					if(isBing){
						// 询问
						GameManage.loadModule(new AskLockScreen(new EventConnect() {
							@Override
							public void action() {
								// 显示正在出售中
								GameManage.loadModule(nowSelling);
								nowSelling.start(tmp);
							}
							
						}, tmp.size()));
					}else{
						// 直接打开出售中页面
						GameManage.loadModule(nowSelling);
						nowSelling.start(tmp);
					}
				}
			}
		}
		
		public void setAmount(int amount){
			// A count of 0 or less shows the plain label; a positive count plays the button effect
			// and shows the count.
			if(amount<=0)	setContext("出售");
			else{
				play();
				setContext("出售("+amount+")");
			}
		}
		
	}
	
	private NowSelling nowSelling;
	/**
	 * A module that shows a "selling" overlay and, on its first run after start(), sends the batch
	 * from a background thread.
	 */
	private class NowSelling extends engineModule.Module{
		// 已选中道具信息
		private Vector tmp;
		
		private ImageObject bg;	// 背景帧
		private WordJumpEffect effect;
		
		private boolean once;
		
		public NowSelling() {
			bg = new ImageObject(SellScreen.this.getImage("frame2.png", 36));
			effect = new WordJumpEffect(Config.FONT_28,"物品出售中…",0xffffff);
			effect.start();
		}
		
		/**
		 * The same instance is reused across batches, so clear() resets it for the next start().
		 */
		public void clear(){
			tmp = null;
			once = false;
		}
		
		public void start(Vector v){
			tmp = v;
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
		}

		@Override
		public void run() {
			// once makes sure one thread is started per batch even though run() is called again.
			if(once||tmp==null)	return;
			once = true;
			// A local copy keeps the thread's list even if clear() nulls tmp during the sends.
			final Vector items = tmp;
			new Thread(){
				public void run() {
					// 第一步,请求
					try {
						// The expected answer count is set before any order goes out, so every
						// answer counts down from the full batch size.
						multipleChoiceSellReply.setAmount(items.size());
					} catch (Exception e) {
						e.printStackTrace();
						GameConfig.printError(e);
					}
					for(int i = 0; i < items.size(); i++){
						PropShellConnect psc = (PropShellConnect)items.elementAt(i);
						try {
							ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
							GameDataOutputStream dataOut = new GameDataOutputStream(byteOut);
							dataOut.writeInt(sbs.getShopCode());
							dataOut.writeInt(psc.getProp().getCode());
							// Each chosen item is sold in its full stack amount.
							dataOut.writeShort(psc.getProp().getAmounts());
							byte[] data = byteOut.toByteArray();
							byteOut.close();
							dataOut.close();
							GameManage.net.sendData((byte)62, data);
						} catch (Exception e) {
							e.printStackTrace();
							GameConfig.printError(e);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Counts the batch answers down; the batch is over when the counter reaches zero.
	 */
	private class MultipleChoiceSellReply implements NetReply{
		private int sellAmounts;
		
		public void setAmount(int i){
			sellAmounts = i;
		}
		
		/**
		 * For example, 3 orders with answers 0, 1, 0 go 3→2, then 2→1 here, then 1→0 in case 0,
		 * which ends the batch.
		 */
		private void failed(){
			if(--sellAmounts<=0){
				refresh();
				ASSETS.REFRESH();
				GameManage.remove(nowSelling);
				nowSelling.clear();
			}
		}
		
		@Override
		public String getKey() {
			return String.valueOf(62);
		}
		@Override
		public void readData(ByteArrayInputStream byteIn) {
			try {
				GameDataInputStream dataIn = new GameDataInputStream(byteIn);
				byte b = dataIn.readByte();
				switch (b) {
				case 0:
					--sellAmounts;
					if(sellAmounts<=0){
						OutMedia.playVoice(OutMedia.VOICE_EVENTGOLD, 1);
						MessageBox.getInstance().sendMessage("出售成功");
						refresh();
						ASSETS.REFRESH();
						resetButton();
						// 关闭出售中动画
						GameManage.remove(nowSelling);
						nowSelling.clear();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("出售失败");
					resetButton();
					failed();
					break;
				case 2:
					MessageBox.getInstance().sendMessage("商店键值错误");
					resetButton();
					failed();
					break;
				case 3:
					MessageBox.getInstance().sendMessage("距离太远");
					resetButton();
					failed();
					break;
				case 4:
					// Status 4 ends the whole batch at once: it closes the overlay, zeroes the
					// counter and stops handling key 62.
					GameManage.remove(nowSelling);
					nowSelling.clear();
					sellAmounts = 0;
					MessageBox.getInstance().sendMessage("该店不收购物品");
					resetButton();
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					break;
				case 5:
					MessageBox.getInstance().sendMessage("道具键值错误");
					resetButton();
					failed();
					break;
				default:
					break;
				}
				dataIn.close();
			} catch (Exception e) {
				// A read error unlocks the screen and restores the button bar.
				e.printStackTrace();
        		Config.UnlockScreen();
				resetButton();
			}
		}
		
	}
	
	// 下一页
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			// Without a box the control reports page 0 of 1 and ignores paging.
			if(pbs==null)	return ;
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if(pbs==null)	return ;
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if(pbs==null)	return 0;
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if(pbs==null)	return 1;
			return pbs.getPageLimit();
		}
		
	}

	// 询问是否出售
	private class AskLockScreen extends RequestScreen{
		
		private EventConnect ec;
		private String context;
		
		public AskLockScreen(EventConnect conn, int amount) {
			ec = conn;
			// More than one item selects the plural prompt; the dialog is centred on the canvas.
			if(amount>1)	context = "欲出售物品中有绑定物品，是否继续出售？";
			else	context = "该物品为绑定物品，是否继续出售？";
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}

		@Override
		protected String getContext() {
			return context;
		}
		
		@Override
		protected void confirm() {
			// The dialog removes itself before running the callback, so any module the callback
			// loads opens above the screen.
			GameManage.remove(this);
			if(ec!=null){
				ec.action();
			}
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
}
