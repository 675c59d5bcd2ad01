/*
 * Lets the player put bag items up for consignment on the exchange and view their own
 * consignments. When restriction 8 is open, the constructor builds two plates and two data
 * objects, each of which registers a network reply and sends a request at once: the pack contents
 * (byte 41) and the consignment list (key 46, sub-tag 3). Replies fill the plates, and logic(),
 * called from every paint, sets allfinish once both have loaded. Choosing a bag item sends a shelf
 * check whose reply opens SellCargoScreen. Tapping a consignment opens OffShelflCargoScreen.
 * Successful shelf results call refresh(), which clears the plates and reissues both requests.
 */
package HD.screen.exchange.screen;

import HD.connect.PropShellConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.OwnCargoComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.data.ExchangeCargoData;
import HD.screen.exchange.data.ExchangeDataManage;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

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
 * When the feature is closed, request is non-null and the plate and data fields stay null, so
 * paint and every pointer method test request first.
 */
public class ConsignScreen extends JObject implements Screen{
	private ScreenEventConnect sec;
	//标题
	private Image title;
	//道具界面
	private PropsPlate propsPlate;
	//托管界面
	private ConsignListPlate consignListPlate;
	private PropsData propsData;
	//托管数据
	private ConsignListData consignListData;
	//功能未开限制
	private Request request;
	/**
	 * True once both the list and the pack have loaded, or at once when the feature is closed, so
	 * finish() does not wait on requests that were never sent.
	 */
	private boolean allfinish;
	/**
	 * Read by PackReply to decide which bag items are tradable and which tab each one goes under.
	 */
	private ExchangeDataManage exchangeDataManage;
	
	public ConsignScreen(ScreenEventConnect sec,int x,int y,int w,int h,int a) {
		initialization(x,y, w, h, a);
		this.sec=sec;
		title=getImage("screen_title_consign_larger.png", 5);
		if(RestrictLogic.isOpen(8)){
			exchangeDataManage=new ExchangeDataManage();
			propsPlate=new PropsPlate(336, 336);
			consignListPlate=new ConsignListPlate(576, 340);
			propsData=new PropsData();
			consignListData=new ConsignListData();
		}else{
			request=new Request("该功能尚未开启！", RestrictLogic.getCloseText(8));
			allfinish=true;
		}
	}
	
	/**
	 * Clears both plates before the new data objects are built, so their replies do not append to
	 * old entries. allfinish drops to false until fresh data arrives, and each new data object
	 * registers another reply and sends its request again.
	 */
	public void refresh(){
		allfinish=false;
		sec.reload();
		propsPlate.clean();
		consignListPlate.clean();
		propsData=new PropsData();
		consignListData=new ConsignListData();
	}
	
	/**
	 * The cargo arrives already filled in by the sub-tag 2 reply: tax, commission, currency and
	 * price list.
	 */
	private void itemSelected(ExchangeCargo cargo){
		GameManage.loadModule(new SellCargoScreen(cargo));
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		if(request==null){
			// The plates get only a size when built; their place is set here on every frame.
			propsPlate.position(getRight()-16, getTop()+108, 24);
			propsPlate.paint(g);
			consignListPlate.position(getLeft()+16, getTop()+106, 20);
			consignListPlate.paint(g);
			// Polled every frame, because completion is known only from the reply objects.
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(request!=null)
			return;
		// A press goes only to the plate under the pointer, but release and drag go to both, so a
		// gesture that leaves its plate still ends there.
		if(propsPlate.collideWish(x, y)){
			propsPlate.pointerPressed(x, y);
		}else if(consignListPlate.collideWish(x, y)){
			consignListPlate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(request!=null)
			return;
		propsPlate.pointerReleased(x, y);
		consignListPlate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(request!=null)
			return;
		propsPlate.pointerDragged(x, y);
		consignListPlate.pointerDragged(x, y);
	}
	
	private void logic(){
		if(allfinish)
			return;
		if(consignListData==null)
			return;
		// The list must finish first; after that the pack reply is checked. Once true, the flag
		// stays set until refresh().
		if(consignListData.finish){
			if(propsData==null)
				return;
			else 
				if(propsData.finish())
					allfinish=true;
		}
	}
	
	public boolean finish() {
		return allfinish;
	}
	
	//////////////类////////////////////
	//道具窗口
	private class PropsPlate extends JObject{
		private PropList list;
		//标签数据
		private Vector<Prop>[] props;
		//背景
		private RgbObject bg;
		//标签按钮
		private TitleButton[] titleButtons;
		private TitleButton titleBtnSelected;
		public PropsPlate(int w,int h) {
			// Uses the current position fields; ConsignScreen.paint repositions the plate before
			// drawing it.
			initialization(x,y, w, h, anchor);
			props=new Vector[4];
			for(int i=0;i<props.length;i++)
				props[i]=new Vector<Prop>();
			bg=new RgbObject(getWidth(), getHeight(), 1281509172);
			titleButtons=new TitleButton[4];
			titleButtons[0]=new TitleButton(getImage("ui_word_exchange_cargo_material_on.png", 5),
					getImage("ui_word_exchange_cargo_material_off.png", 5));
			titleButtons[1]=new TitleButton(getImage("ui_word_exchange_cargo_consumables_on.png", 5),
					getImage("ui_word_exchange_cargo_consumables_off.png", 5));
			titleButtons[2]=new TitleButton(getImage("ui_word_exchange_cargo_formula_on.png", 5),
					getImage("ui_word_exchange_cargo_formula_off.png", 5));
			titleButtons[3]=new TitleButton(getImage("ui_word_exchange_cargo_special_on.png", 5),
					getImage("ui_word_exchange_cargo_special_off.png", 5));
			titleBtnSelected=titleButtons[0];
			list=new PropList(getWidth()-16, getHeight()-44);
		}
		
		/**
		 * Replaces the tab vectors but leaves the shown list as it is; it is rebuilt when
		 * PackReply calls titleSelect.
		 */
		public void clean(){
			props=new Vector[4];
			for(int i=0;i<props.length;i++)
				props[i]=new Vector<Prop>();
		}
		
		/**
		 * Finds the index of the selected button, or uses 0 if none is selected, then rebuilds the
		 * list from that tab. For example, with titleButtons[2] selected, the list shows the items
		 * in props[2].
		 */
		public void refresh(){
			int index=0;
			if(titleBtnSelected!=null){
				for(int i=0;i<titleButtons.length;i++){
					if(titleButtons[i]==titleBtnSelected){
						index=i;
						break;
					}	
				}
			}
			list.removeAllElements();
			Vector<Prop> pp=props[index];
			for(int i=0;i<pp.size();i++){
				Prop prop=pp.elementAt(i);
				ItemBlock itemBlock=new ItemBlock();
				itemBlock.add(new CompItem(prop));
				list.addOption(itemBlock);
			}
		}
		
		public void addCargo(Prop prop,int tag){
			// Tags outside 0 to 3 are dropped without notice.
			if(tag<0||tag>props.length-1)
				return;
			props[tag].add(prop);
		}
		
		/**
		 * action() runs even when the same button is chosen again; PackReply relies on this to
		 * rebuild the list after loading. Every other button is switched to its off images.
		 */
		private void titleSelect(TitleButton titleBtn){
			for(int i=0;i<titleButtons.length;i++){
				TitleButton btn=titleButtons[i];
				if(btn==titleBtn){
					titleBtnSelected=titleBtn;
					titleBtn.select(true);
					titleBtn.action();
				}else
					btn.select(false);
			}
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), 20);
			bg.paint(g);
			for(int i=0;i<titleButtons.length;i++){
				// Tabs are spaced 84 pixels apart, starting 42 pixels from the left edge.
				titleButtons[i].position(getLeft()+42+i*84, getTop(), 17);
				titleButtons[i].paint(g);
			}
			
			list.position(getMiddleX()+5, getBottom()-4, 33);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press inside the list goes to the list; otherwise the first tab under the pointer
			// is marked pushed.
			if(!list.collideWish(x, y)){
				for(int i=0;i<titleButtons.length;i++){
					if(titleButtons[i].collideWish(x, y)){
						titleButtons[i].push(true);
						return;
					}
				}
			}else
				list.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			for(int i=0;i<titleButtons.length;i++){
				// A tab switches only when it was pushed and the release is still over it. A tab
				// that is already selected is ignored, and the pushed state is cleared on every
				// tab.
				if(titleButtons[i].ispush()&&titleButtons[i].collideWish(x, y)){
					if(!titleButtons[i].isSelected())
						titleSelect(titleButtons[i]);
				}
				titleButtons[i].push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
		/**
		 * Each tab swaps both its background and its label between an on and an off image.
		 */
		private class TitleButton extends JButton{
			private boolean selected;
			
			private Image word_on,word_off,word;
			private ImageObject bg_on,bg_off,bg;
			
			public TitleButton(Image word_on,Image word_off) {
				this.word_on=word_on;
				this.word_off=word_off;
				word=word_on;
				bg_on=new ImageObject(getImage("ui_button_on.png", 5));
				bg_off=new ImageObject(getImage("ui_button_off.png", 5));
				bg=bg_on;
				initialization(x,y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
			}
			
			public void select(boolean b){
				selected=b;
				bg=b?bg_on:bg_off;
				word=b?word_on:word_off;
			}
			
			public boolean isSelected(){
				return selected;
			}

			@Override
			public void action() {
				// Rebuilds the plate's list from the tab that is now selected.
				PropsPlate.this.refresh();
			}
		}
		
		private class PropList extends PropComponentList{
			public PropList(int w, int h) {
				super(w, h);
				super.setRowDes(14);
				super.setColDes(10);
			}
			
			@Override
			protected void action(PropShellConnect connect) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(connect.getProp()!=null){
					consignListData.sendCheckOnShelf(connect.getProp());
				}
			}
		}
	}
	
	//托管列表窗口
	private class ConsignListPlate extends JObject{
		private CargoList list;
		/**
		 * The component under the last press. It is cleared when a drag passes the list's
		 * threshold, so a scroll does not count as a tap.
		 */
		private OwnCargoComponent selected;
		
		public ConsignListPlate(int w,int h) {
			initialization(x, y, w, h, anchor);
			list=new CargoList(getWidth(), getHeight());
		}
		
		/**
		 * Appends to the list, so callers must clean() first. CargoListReply passes its whole
		 * vector here.
		 */
		public void init(Vector<ExchangeCargo> cargos){
			for(int i=0;i<cargos.size();i++){
				ExchangeCargo cargo=cargos.elementAt(i);
				OwnCargoComponent component=new OwnCargoComponent(cargo);
				list.addOption(component);
			}
		}
		
		public void clean(){
			list.removeAllElements();
		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			if(list.isEmpty()){
				g.setFont(Config.FONT_18);
				g.setColor(0x999999);
				// drawString uses anchor 17, horizontally centred at the top. The top sits half a
				// font height above the list's middle, so the text appears vertically centred. The
				// font is then set back to GameCanvas.font.
				g.drawString("您还没有委托的货物", list.getMiddleX(), list.getMiddleY()-(Config.FONT_18.getHeight()>>1), 17);
				g.setFont(GameCanvas.font);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				OwnCargoComponent cargo=(OwnCargoComponent)list.getObject(x, y);
				if(cargo!=null){
					selected=cargo;
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			OwnCargoComponent cargo=(OwnCargoComponent)list.getObject(x, y);
			// A tap fires only when the release lands on the same component that was pressed.
			if(cargo!=null&&cargo==selected){
				selected.push(false);
				action(cargo);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected=null;
				}
			}
		}
		
		private void action(OwnCargoComponent cargo){
			if(cargo.getCargo()!=null)
				GameManage.loadModule(new OffShelflCargoScreen(cargo.getCargo()));
		}
		
		private class CargoList extends PropComponentList{

			public CargoList(int w, int h) {
				super(w, h);
			}

			/**
			 * Left empty; taps on this list are handled by ConsignListPlate's own pointer methods.
			 */
			@Override
			protected void action(PropShellConnect connect) {
				
			}
			
		}
	}
	//道具托管数据发送
	private class ConsignListData{
		/**
		 * The pending cargo for the latest shelf check, completed by the sub-tag 2 reply. A second
		 * check sent before that reply replaces it.
		 */
		private ExchangeCargo cargo;
		public boolean finish;
		public Vector<ExchangeCargo> cargos;
		
		/**
		 * Every request is sent under this key, and the reply is registered under its string form.
		 */
		private final byte KEY=46;
		public ConsignListData() {
			cargos=new Vector<ExchangeCargo>();
			// The reply is registered before the request is sent, so the answer has a handler
			// waiting.
			GameManage.net.addReply(new CargoListReply());
			sendList();
		}
		
		/**
		 * 发送托管列表
		 */
		public void sendList(){
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream out = ss.getGdos();
				out.writeByte(3);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 发送上架检查
		 */
		public void sendCheckOnShelf(Prop prop){
			cargo=new ExchangeCargo();
			cargo.setProp(prop);
			// Unlocked at the end of readData after any reply, or here if sending throws.
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream out = ss.getGdos();
				out.writeByte(2);
				out.writeInt(prop.getCode());
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		private class CargoListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(KEY);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream in = new GameDataInputStream(bais);
					byte tag = in.readByte();
					switch(tag){
					case 3:
						// Each entry is 30 bytes: int, byte, int, short, int, byte, int, long,
						// byte, byte.
						int len=in.readInt();
						for(int i=0;i<len;i++){
							int contractNo = in.readInt();
							byte type = in.readByte();
							int id = in.readInt();
							short _special = in.readShort();//临时数据，来自道具的字数据
							int _sellAmount = in.readInt();//临时数据，来自道具的字数据
							byte _currencyType = in.readByte();//临时数据，来自道具的字数据
							int _costPrice=in.readInt();
							//截止时间
							long lasttime = in.readLong();
							//物品状态
							byte state = in.readByte();
							//交易税
							byte tax=in.readByte();
							
							ExchangeCargo cargo=new ExchangeCargo();
							cargo.setContractNo(contractNo);
							cargo.setLasttime(lasttime);
							cargo.setState(state);
							cargo.setTax(tax);
							
							// A Prop is built from the local description table by type and id,
							// then its value, amount, currency and price are overwritten with the
							// values from the server.
							Prop prop=PropDescribeInfo.getInstance().getProp(type, id);
							prop.setValue(_special);
							prop.setAmounts(_sellAmount);
							prop.setCurrencyType(ExchangeBaseScreen.getPropCurrency(_currencyType));
							prop.setBuyPrice(_costPrice);
							cargo.setProp(prop);
							cargos.add(cargo);
						}
						// This data object is new after each refresh, so cargos holds only this
						// reply's entries.
						consignListPlate.init(cargos);
						finish=true;
						break;
					case 2:
						byte fault=in.readByte();
						// A non-zero byte means the item cannot be sold. Zero is followed by the
						// tax byte, the commission int, the currency byte and a count, then count
						// prices as ints; for example, a count of 3 reads 12 more bytes.
						if(fault!=0){
							MessageBox.getInstance().sendMessage("该物品不可在交易所中售卖");
						}else{
							cargo.setTax(in.readByte());
							cargo.setCommission(in.readInt());
							cargo.getProp().setCurrencyType(
									ExchangeBaseScreen.getPropCurrency(in.readByte()));
							int num=in.readInt();
							int[] prices=new int[num];
							for(int i=0;i<prices.length;i++)
								prices[i]=in.readInt();
							cargo.setCargoPrices(prices);
							itemSelected(cargo);
						}
						break;
					case 1:
						byte onshelf=in.readByte();
						// Only codes 0, 1, 4, 5 and 6 are handled; other values are ignored. Code
						// 0 reloads the whole screen and the assets. Codes 4 and 5 open
						// NotEnoughGemScreen with 0 and 1.
						switch(onshelf){
						case 0:
							refresh();
							ASSETS.REFRESH();
							MessageBox.getInstance().sendMessage("商品预约上架成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("商品上架失败");
							break;
						case 4:
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 5:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 6:
							MessageBox.getInstance().sendMessage("商品信息错误");
							break;
						}
						break;
					case 4:
						byte offshelf=in.readByte();
						if(offshelf!=0)
							MessageBox.getInstance().sendMessage("操作失败");
						else{
							// Reloads both plates, so the withdrawn cargo disappears from the
							// list.
							refresh();
							MessageBox.getInstance().sendMessage("商品下架成功");
						}
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
			
		}
	}
	//道具背包数据发送
	private class PropsData{
		private PackReply packReply;
		
		/**
		 * Registers the ORDER_PACK reply, then sends byte 41; finish() reports the reply's own
		 * completion.
		 */
		public PropsData() {
			packReply=new PackReply();
			GameManage.net.addReply(packReply);
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public boolean finish(){
			return packReply.finish();
		}
		
		private class PackReply extends ORDER_PACK{

			@Override
			protected void event() {
				Vector pp=super.getPropOfSide(ALL);
				Prop prop=null;
				for(int i=0;i<pp.size();i++){
					prop=(Prop)pp.elementAt(i);
					// Keeps only bag items listed in the exchange data that are not bound. Each
					// one takes its value and currency from that data and is filed under its
					// auctionType tab.
					if(exchangeDataManage.hasCargo(prop.getType(), prop.getId())&&!prop.isBinging()){
						ExchangeCargoData cargo=exchangeDataManage.get(prop.getType(), prop.getId());
						if(cargo!=null){
							prop.setValue(cargo.special);
							prop.setCurrencyType((byte)cargo.currency);
							propsPlate.addCargo(prop, cargo.auctionType);
						}
					}
				}
				// Reselecting the current tab rebuilds the shown list from the newly filled tabs.
				propsPlate.titleSelect(propsPlate.titleBtnSelected);
			}
			
		}
	}

}
