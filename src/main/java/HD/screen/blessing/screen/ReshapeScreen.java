/*
 * Lets the player pick a mercenary, see its stats and growth values, get a gem price for reshaping
 * it, and then keep or discard the reshaped result. Creating a MercenaryData sends request -105.
 * MercenaryListReply reads the summary records and sends one info request per mercenary, and
 * MercenaryInfoReply gathers the answers until its countdown reaches zero, then fills the list and
 * sets the finish flag that logic() copies on each paint. Tapping a row fills the info plate and
 * growth panel and asks for a price. The reshape button sends a reshape request, and its reply
 * opens a keep/discard overlay. The price, reshape and keep/discard requests all go out as message
 * 68 and register replies under the same key "68".
 */
package HD.screen.blessing.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.blessing.GrowingReshapePanel;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.Strip;
import HD.screen.figure.ValueStrip;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ReshapeScreen extends JObject implements Screen{
	private Image title;
	private ScreenEventConnect sec;
	/**
	 * Becomes true only through logic(), once the current MercenaryData has loaded; refresh() sets
	 * it back to false.
	 */
	private boolean finish;
	private MercenaryListPlate mercenaryListPlate;
	private MercenaryInfoPlate infoPlate;
	private GrowingReshapePanel growingPanel;
	private ReshapeArea reshapeArea;
	private ButtonArea btnArea;
	/**
	 * Building a MercenaryData starts the network load at once, so the constructor and every
	 * refresh() each start a fresh load.
	 */
	private MercenaryData mercenaryData;
	
	public ReshapeScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor){
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_reshape_larger.png", 5);
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new MercenaryInfoPlate();
		growingPanel = new GrowingReshapePanel();
		reshapeArea = new ReshapeArea();
		btnArea = new ButtonArea();
		mercenaryData = new MercenaryData();
	}
	
	/**
	 * Clears the list and portrait before the new MercenaryData is built, because
	 * MercenaryInfoReply appends rows to the list instead of replacing them.
	 */
	public void refresh(){
		finish = false;
		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData = new MercenaryData();
	}
	
	/**
	 * Children are placed in paint order, and each one is placed from the bounds of the one
	 * before: the growth panel sits under the info plate, and the reshape area sits 24 px right of
	 * the growth panel. Moving a call changes the layout. logic() runs last so that load
	 * completion is polled once per frame.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER|Graphics.VCENTER);
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, Graphics.LEFT|Graphics.TOP);
		mercenaryListPlate.paint(g);
		infoPlate.position(getRight() - 16, getTop() + 112, Graphics.RIGHT|Graphics.TOP);
		infoPlate.paint(g);
		growingPanel.position(infoPlate.getLeft(), infoPlate.getBottom(), Graphics.LEFT|Graphics.TOP);
		growingPanel.paint(g);
		reshapeArea.position(growingPanel.getRight() + 24, growingPanel.getBottom() - 24, Graphics.LEFT|Graphics.BOTTOM);
		reshapeArea.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		logic();
	}

	/**
	 * Only the first child hit gets the press, and the button area is checked first, so it wins
	 * where bounds overlap.
	 */
	public void pointerPressed(int p, int q) {
		if(btnArea.collideWish(p, q)){
			btnArea.pointerPressed(p, q);
		}else if(mercenaryListPlate.collideWish(p, q)){
			mercenaryListPlate.pointerPressed(p, q);
		}else if(infoPlate.collideWish(p, q)){
			infoPlate.pointerPressed(p, q);
		}else if(growingPanel.collideWish(p, q)){
			growingPanel.pointerPressed(p, q);
		}else if(reshapeArea.collideWish(p, q)){
			reshapeArea.pointerPressed(p, q);
		}
	}

	/**
	 * Every child gets the release, even outside its bounds, so each one can clear its own pressed
	 * state.
	 */
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
		growingPanel.pointerReleased(x, y);
		reshapeArea.pointerReleased(x, y);
	}
	
	/**
	 * Only the list scrolls, so it is the only child that gets drag events.
	 */
	public void pointerDragged(int x, int y) {
		mercenaryListPlate.pointerDragged(x, y);
	}
	
	private void logic() {
		if(mercenaryData != null && mercenaryData.finish){
			finish = true;
		}
	}

	public boolean finish() {
		return finish;
	}

	public void released() {
	}

	/**
	 * Shows the selected mercenary's portrait, three bars (level, HP/max HP, MP/max MP) and two
	 * plain values (exp and next exp).
	 */
	private class MercenaryInfoPlate extends JObject{
		private RoleModelRect roleRect;
		private Strip[] strip;
		private ValueStrip[] valueStrip;
		public MercenaryInfoPlate(){
			initialization(x, y, 600, 120, anchor);
			Image bg = new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			roleRect = new RoleModelRect(bg);
			strip = new Strip[3];
			strip[0] = new Strip(getImage("status_lv.png", 5), getImage("status_level_strip.png", 5));
			strip[1] = new Strip(getImage("status_hp.png", 5), getImage("status_hp_strip.png", 5));
			strip[2] = new Strip(getImage("status_mp.png", 5), getImage("status_mp_strip.png", 5));
			valueStrip = new ValueStrip[2];
			valueStrip[0] = new ValueStrip(getImage("status_exp.png", 5));
			valueStrip[1] = new ValueStrip(getImage("status_next.png", 5));
		}
		
		public void clean(){
			roleRect.clean();
		}
		
		/**
		 * The bars stack from top + 16 in steps of 32 px, to the right of the portrait. The value
		 * strips are bottom-aligned to the last bar: if that bar's bottom is B, valueStrip[0] ends
		 * at B and valueStrip[1] at B - 40.
		 */
		public void paint(Graphics g) {
			roleRect.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			roleRect.paint(g);
			for(int i = 0; i<strip.length; i++){
				strip[i].position(roleRect.getRight() + 16, getTop() + 16 + i*32, Graphics.LEFT|Graphics.TOP);
				strip[i].paint(g);
			}
			for(int i = 0; i<valueStrip.length; i++){
				valueStrip[i].position(strip[0].getRight() + 24, strip[strip.length - 1].getBottom() - i*40, Graphics.LEFT|Graphics.BOTTOM);
				valueStrip[i].paint(g);
			}
		}
		
		/**
		 * Overwrites the portrait and all five readouts. It takes a Player, and callers pass
		 * Mercenary objects to it.
		 */
		public void addRole(Player p){
			roleRect.add(p);
			strip[0].set(p.getLevel());
			strip[1].set(p.getHp(), p.getMaxhp());
			strip[2].set(p.getMp(), p.getMaxmp());
			valueStrip[0].set(p.getExp());
			valueStrip[1].set(p.getNextexp());
		}
	}
	
	/**
	 * Holds a scrolling list of mercenary rows. selected remembers the row under the last press,
	 * so a release acts only on that row.
	 */
	private class MercenaryListPlate extends JObject{
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		private Image bg;
		private SacrificeMercenaryRect selected;
		/**
		 * The list is 28 px shorter than the plate, which leaves room for the title word and
		 * divider at the bottom. The scroll slider's track is 24 px shorter than the list.
		 */
		public MercenaryListPlate(int w, int h){
			initialization(x, y, w, h, anchor);
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png", 5),  list.getWidth() - 4, 72).getImage();
		}
		
		public void clean(){
			list.removeAllElements();
		}
		
		/**
		 * Adds one row per Mercenary in vector order, each with the shared row background.
		 */
		public void init(Vector vec){
			for(int i = 0; i<vec.size(); i++){
				Mercenary m = (Mercenary) vec.elementAt(i);
				SacrificeMercenaryRect smr = new SacrificeMercenaryRect(bg);
				smr.createRole(m);
				list.addOption(smr);
			}
		}
		
		/**
		 * Finds the first row whose mercenary has the same code and swaps in the new data. Rows
		 * with no data are skipped, and if nothing matches, nothing changes.
		 */
		public void replace(Mercenary m){
			for(int i = 0; i<list.size(); i++){
				SacrificeMercenaryRect sacrificeMercenaryRect = (SacrificeMercenaryRect) list.elementAt(i);
				if(sacrificeMercenaryRect.getData() != null 
						&& sacrificeMercenaryRect.getData().getCode() == m.getCode()){
					sacrificeMercenaryRect.replace(m);
					break;
				}
			}
		}
		
		/**
		 * The word is painted before the line because the line is placed 4 px above the word's
		 * top. The slider is drawn only when the list has rows, since it reads firstElement() for
		 * the scroll offset.
		 */
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
			list.paint(g);
			word.position(getLeft() + 24, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER|Graphics.BOTTOM);
			line.paint(g);
			if(!list.isEmpty()){
				slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
	
		/**
		 * Highlights the row under the press and remembers it, so pointerReleased can check that
		 * the same row is released.
		 */
		public void pointerPressed(int x, int y){
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				SacrificeMercenaryRect sacrifice = (SacrificeMercenaryRect) list.getObject(x, y);
				if(sacrifice != null){
					selected = sacrifice;
					sacrifice.push(true);
				}
			}
		}
		
		/**
		 * A tap counts only when the release lands on the same row object that was pressed and
		 * that row is still pushed. A long drag clears the push in pointerDragged, which cancels
		 * the tap.
		 */
		public void pointerReleased(int x, int y){
			list.pointerReleased(x, y);
			SacrificeMercenaryRect sacrifice = (SacrificeMercenaryRect) list.getObject(x, y);
			if(sacrifice != null && sacrifice.ispush() && sacrifice == selected){
				sacrifice.push(false);
				action(sacrifice);
			}
		}
		
		/**
		 * Starts the slider timer while the list is scrolling. It unpushes the remembered row once
		 * the drag passes the list's threshold, so scrolling does not select a row.
		 */
		public void pointerDragged(int x, int y){
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
			if(list.overDraggedHeight(y) && selected != null){
				selected.push(false);
			}
		}
		
		/**
		 * Loads the chosen mercenary into the growth panel and info plate, then asks for its
		 * price. The price arrives later through PriceReply and is shown on the reshape button.
		 */
		private void action(SacrificeMercenaryRect sacrifice){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(sacrifice.getData() != null){
				growingPanel.init(sacrifice.getData());
				infoPlate.addRole(sacrifice.getData());
				sendPrice(sacrifice.getData().getCode());
			}
		}
	}
	
	/**
	 * requestMercenary is non-null only while the keep/discard overlay is open. During that time
	 * paint hides the reshape button and the checkbox, so a second reshape cannot start.
	 */
	private class ReshapeArea extends JObject{
		private ReshapeButton reshapeButton;
		private Unrequest unrequest;
		private Mercenary requestMercenary;
		private RequestScreen requestScreen;
		public ReshapeArea(){
			initialization(x, y, 240, 160, anchor);
			reshapeButton = new ReshapeButton();
			unrequest = new Unrequest();
		}
		/**
		 * Keeps the reshaped result for the keep/discard buttons and pushes the overlay as its own
		 * module.
		 */
		public void beRequest(Mercenary m){
			requestMercenary = m;
			requestScreen = new RequestScreen(m);
			GameManage.loadModule(requestScreen);
		}
		
		/**
		 * Closes the overlay and clears the pending result. Without this, the reshape button would
		 * stay hidden.
		 */
		public void reset(){
			requestMercenary = null;
			if(requestScreen != null){
				GameManage.remove(requestScreen);
				requestScreen = null;
			}
		}
		
		public void paint(Graphics g) {
			if(requestMercenary == null){
				reshapeButton.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				reshapeButton.paint(g);
				unrequest.position(reshapeButton.getMiddleX(), reshapeButton.getBottom() + 24, Graphics.HCENTER|Graphics.TOP);
				unrequest.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y){
			if(reshapeButton.collideWish(x, y)){
				reshapeButton.push(true);
			}else if(unrequest.collideWish(x, y)){
				unrequest.pointerPressed(x, y);
			}
		}
		
		/**
		 * The button fires only if it was pressed and the release is still inside it. The push is
		 * cleared afterwards in every case.
		 */
		public void pointerReleased(int x, int y){
			if(reshapeButton.ispush() && reshapeButton.collideWish(x, y)){
				reshapeButton.action();
			}
			unrequest.pointerReleased(x, y);
			reshapeButton.push(false);
		}
		
		private class ReshapeButton extends JButton{
			private ImageObject bg_on = new ImageObject(getImage("black_button_on.png", 5));
			private ImageObject bg_off = new ImageObject(getImage("black_button_off.png", 5));
			private ImageObject word = new ImageObject(getImage("word_reshape.png", 7));
			private ScienceLightEffect effect = new ScienceLightEffect();
			private GemPrice gemPrice = new GemPrice(0);
			
			public ReshapeButton(){
				initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
			}
			
			/**
			 * When pushed, the background and label shift by 1 px to look pressed. The light
			 * effect sits 24 px left of the label, and the price sits at the label's right edge.
			 */
			public void paint(Graphics g) {
				if(ispush()){
					bg_off.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER|Graphics.VCENTER);
					bg_off.paint(g);
					word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, Graphics.HCENTER|Graphics.VCENTER);
				}else{
					bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					bg_on.paint(g);
					word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, Graphics.HCENTER|Graphics.VCENTER);
				}
				effect.position(word.getLeft() - 24, word.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				effect.paint(g);
				word.paint(g);
				gemPrice.position(word.getRight(), word.getMiddleY() - 4, Graphics.LEFT|Graphics.VCENTER);
				gemPrice.paint(g);
			}
			
			/**
			 * The hit area is always the "on" image, in both states.
			 */
			public boolean collideWish(int x, int y){
				return bg_on.collideWish(x, y);
			}
			
			/**
			 * With no mercenary selected, it only shows a message. Unless the checkbox is ticked,
			 * a confirmation module comes first. If it is ticked, the screen is locked and the
			 * request goes straight out; ReshapeReply, or the failure path in sendReshape, unlocks
			 * it.
			 */
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Player data = infoPlate.roleRect.getData();
				if(data == null){
					MessageBox.getInstance().sendMessage("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u91cd\u5851\u7684\u4f63\u5175");
					return;
				}
				if(reshapeArea.unrequest == null || !reshapeArea.unrequest.isChoice()){
					GameManage.loadModule(new ReshapeRequestModule(data));
				}else{
					Config.lockScreen();
					sendReshape(data.getCode());
				}
			}
			
			protected void released(){
				bg_on.clear();
				bg_off.clear();
				word.clear();
			}
			public void setPrice(int price){
				gemPrice.setPrice(price);
			}
		}
		
		/**
		 * A checkbox with a label. Its state decides whether the reshape button asks for
		 * confirmation.
		 */
		private class Unrequest extends JObject{
			private ChoiceBlock cb = new ChoiceBlock(32, 32);
			private CString context = new CString(Config.FONT_20, "\u4e0d\u518d\u8be2\u95ee");
			public Unrequest(){
				context.setInsideColor(0xFFFFFF);
				initialization(x, y, cb.getWidth() + context.getWidth() + 4, cb.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				cb.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				cb.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
			}
			
			public boolean isChoice(){
				return cb.hasSelected();
			}
			
			public void pointerPressed(int x, int y) {
				if(cb.collideWish(x, y)){
					cb.push(true);
				}
			}
		
			/**
			 * The tick flips only when press and release both fall inside the box.
			 */
			public void pointerReleased(int x, int y) {
				if(cb.ispush() && cb.collideWish(x, y)){
					cb.select(!cb.hasSelected());
				}
				cb.push(false);
			}
		}
		
		/**
		 * A module that draws the keep/discard prompt centred on the reshape area and forwards
		 * pointer events to it.
		 */
		private class RequestScreen extends Module{
			private Request request;
			private Mercenary m;
			
			public RequestScreen(Mercenary m){
				this.m = m;
				request = new Request(m);
			}
			
			public void paint(Graphics g) {
				request.position(ReshapeArea.this.getMiddleX(), ReshapeArea.this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				request.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				if(request.collideWish(x, y)){
					request.pointerPressed(x, y);
				}
			}
		
			public void pointerReleased(int x, int y) {
				request.pointerReleased(x, y);
			}
		}
		
		/**
		 * The height fits the wrapped prompt, a 24 px gap and both buttons. Cancel sits at the
		 * bottom and confirm 8 px above it.
		 */
		private class Request extends JObject{
			private ConfirmBtn confirmBtn;
			private CancelBtn cancelBtn;
			private CString context;
			private Mercenary m;
			
			public Request(Mercenary m){
				this.m = m; 
				confirmBtn = new ConfirmBtn();
				cancelBtn = new CancelBtn();
				context = new CString(Config.FONT_20, "\u662f\u5426\u5c06\u4f63\u5175\u91cd\u5851\u4e3a\u672c\u6b21\u7684\u6210\u957f\u5c5e\u6027\uff1f", ReshapeArea.this.getWidth() - 64, Graphics.LEFT);
				context.setInsideColor(0xffffff);
				initialization(x, y, ReshapeArea.this.getWidth() - 32, context.getHeight() + 24 + confirmBtn.getHeight() + cancelBtn.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				context.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
				context.paint(g);
				cancelBtn.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getMiddleX(), cancelBtn.getTop() - 8, Graphics.HCENTER|Graphics.BOTTOM);
				confirmBtn.paint(g);
			}
			
			public void pointerPressed(int x, int y){
				if(confirmBtn.collideWish(x, y)){
					confirmBtn.push(true);
				}else if(cancelBtn.collideWish(x, y)){
					cancelBtn.push(true);
				}
			}
			
			public void pointerReleased(int x, int y){
				if(confirmBtn.ispush() && confirmBtn.collideWish(x, y)){
					confirmBtn.action();
				}else if(cancelBtn.ispush() && cancelBtn.collideWish(x, y)){
					cancelBtn.action();
				}
				confirmBtn.push(false);
				cancelBtn.push(false);
			}
			
			private class ConfirmBtn extends BlackButton{
				public ConfirmBtn(){
					setContext("\u786e\u8ba4");
				}
				
				/**
				 * Keeping the result needs a second confirmation, shown as a centred RequestAgain
				 * module.
				 */
				public void action(){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(requestMercenary == null){
						MessageBox.getInstance().sendMessage("\u53d1\u751f\u4f4d\u7f6e\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u5f00\u542f\u754c\u9762");
					}else{
						GameManage.loadModule(new RequestAgain());
					}
				}
				
				private class RequestAgain extends HD.screen.RequestScreen{
					public RequestAgain(){
						super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER|Graphics.VCENTER);
					}
					
					protected String getContext(){
						return "\u60a8\u786e\u5b9a\u5c06\u4f63\u5175\u91cd\u5851\u4e3a\u672c\u6b21\u7684\u6210\u957f\u5c5e\u6027\uff1f";
					}
					
					/**
					 * Closes itself, locks the screen and registers a reply with cType 1 before
					 * sending [0x04, 1, code] as message 68. If building or sending fails, the key
					 * "68" reply is removed and the screen is unlocked, so the UI is not left
					 * locked.
					 */
					protected void confirm(){
						GameManage.remove(this);
						try{
							Config.lockScreen();
							GameManage.net.addReply(new ReshapeConfirmReply(1));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(bos);
							dos.writeByte(0x04);
							dos.writeByte(1);
							dos.writeInt(requestMercenary.getCode());
							byte[] data = bos.toByteArray();
							bos.close();
							dos.close();
							GameManage.net.sendData((byte) 68, data);
						}catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(68));
							Config.UnlockScreen();
						}
					}
					
					/**
					 * Only the second dialog closes. The keep/discard overlay stays open.
					 */
					protected void cancel(){
						GameManage.remove(this);
					}
				}
			}
			
			private class CancelBtn extends BlackButton{
				public CancelBtn(){
					setContext("\u653e\u5f03");
				}
				
				/**
				 * Discarding needs no second confirmation. It sends the same payload as confirm,
				 * but with flag 0 and a reply with cType 0.
				 */
				public void action(){
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					if(requestMercenary == null){
						MessageBox.getInstance().sendMessage("\u53d1\u751f\u4f4d\u7f6e\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u5f00\u542f\u754c\u9762");
					}else{
						try{
							Config.lockScreen();
							GameManage.net.addReply(new ReshapeConfirmReply(0));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(bos);
							dos.writeByte(0x04);
							dos.writeByte(0);
							dos.writeInt(requestMercenary.getCode());
							byte[] data = bos.toByteArray();
							bos.close();
							dos.close();
							GameManage.net.sendData((byte) 68, data);
						}catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(68));
							Config.UnlockScreen();
						}
					}
				}
			}
			
			/**
			 * cType remembers which choice was sent (1 keep, 0 discard), so the reply knows
			 * whether to apply the new data.
			 */
			private class ReshapeConfirmReply implements NetReply{
				private int cType;
				public ReshapeConfirmReply(int cType){
					this.cType = cType;
				}
				
				public String getKey() {
					return String.valueOf(68);
				}

				/**
				 * The screen is unlocked and the reply removed before parsing, so both happen even
				 * if parsing throws. The first byte is skipped and the second is the status. On
				 * status 0 with cType 1, the reshaped mercenary m is written into the info plate,
				 * the data vector and the list row. On status 0 with either choice, the overlay
				 * closes. Any other status keeps the overlay open.
				 */
				public void readData(ByteArrayInputStream in) {
					Config.UnlockScreen();
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream dis = new GameDataInputStream(in);
						dis.readByte();
						switch(dis.readByte()){
						case 0:
							if(cType == 1){
								if(m != null){
									infoPlate.addRole(m);
									mercenaryData.replace(m);
									mercenaryListPlate.replace(m);
								}
								growingPanel.reset();
								MessageBox.getInstance().sendMessage("\u91cd\u5851\u6210\u529f\uff01");
							}
							reshapeArea.reset();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("\u4f63\u5175\u952e\u503c\u9519\u8bef");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("\u91cd\u5851\u5931\u8d25\uff01");
							break;
						default:
							MessageBox.getInstance().sendMessage("\u53d1\u751f\u672a\u77e5\u9519\u8bef");
						}
						dis.close();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		/**
		 * Asks for confirmation before a reshape. The text colours the mercenary's name with its
		 * job colour, then switches back to ffffff.
		 */
		private class ReshapeRequestModule extends HD.screen.RequestScreen{
			private Player player;
			public ReshapeRequestModule(Player p){
				player = p;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER|Graphics.VCENTER);
			}
			protected String getContext(){
				return new StringBuffer("\u662f\u5426\u91cd\u5851").append("\u00a4" + JobData.getJobColor(player.getJob()))
											  .append(player.getName()).append("\u00a4ffffff\u7684\u6210\u957f\u503c\uff1f").toString();
			}
			
			/**
			 * Locks the screen before sending. sendReshape's reply or its failure path unlocks it.
			 */
			protected void confirm(){
				GameManage.remove(this);
				Config.lockScreen();
				sendReshape(player.getCode());
			}
			
			protected void cancel(){
				GameManage.remove(this);
			}
		}
	}
	
	/**
	 * amountMax counts the info replies still expected and reaches zero when the load is complete.
	 */
	private class MercenaryData{
		private Vector mercenary;
		private int amountMax;
		private SKILL lib;
		public boolean finish;
		private MercenaryInfoReply infoReply;
		/**
		 * The info reply is registered before the list request goes out, so a handler is ready
		 * when the per-mercenary answers arrive.
		 */
		public MercenaryData(){
			mercenary = new Vector();
			lib = new SKILL();
			infoReply = new MercenaryInfoReply();
			GameManage.net.addReply(infoReply);
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Puts m at the index of the entry with the same code: it inserts m before the old entry,
		 * then removes the old one. Only the first match is replaced.
		 */
		private void replace(Mercenary m){
			for(int i = 0; i<mercenary.size(); i++){
				Mercenary m1 = (Mercenary) mercenary.elementAt(i);
				if(m1.getCode() == m.getCode()){
					mercenary.insertElementAt(m, i);
					mercenary.remove(m1);
					break;
				}
			}
		}
		
		private void sendMercenaryInfo(int code){
			ORDER_MERCENARY_INFO.send(code);
		}
		
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{
			@Override
			public void event(Mercenary m) {
				// mercenaries with ids 31000 to 31006 are left out of the list
				if(m.getId() < 31000 || m.getId() > 31006){
					MercenaryData.this.mercenary.addElement(m);
				}
				// The countdown drops for filtered ids too, so it matches the number of info
				// requests sent. For example, 3 requests count 3, 2, 1, 0, and at 0 the list is
				// filled.
				MercenaryData.this.amountMax--;
				if(MercenaryData.this.amountMax <= 0){
					mercenaryListPlate.init(MercenaryData.this.mercenary);
					MercenaryData.this.finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}
		
		/**
		 * Handles the list reply. After one skipped byte come a signed-byte count and that many
		 * summary records. Each record holds: battle flag, code, id, name, level, evolution level,
		 * job name, type, a byte-counted int array, HP, max HP, MP, max MP.
		 */
		private class MercenaryListReply implements NetReply{
			public String getKey() {
				return String.valueOf(151);
			}

			public void readData(ByteArrayInputStream in) {
				try{
					GameDataInputStream dis = new GameDataInputStream(in);
					Vector item = new Vector();
					dis.readByte();
					amountMax = dis.readByte();
					for(int i = 0; i<amountMax; i++){
						Mercenary m = new Mercenary();
						m.battle(dis.readByte() == 1);
						m.setCode(dis.readInt());
						m.setId(dis.readInt());
						m.setName(dis.readUTF());
						m.setLevel(dis.readByte());
						m.setEvolutionLevel(dis.readByte());
						m.setJob(JobData.getJobType(dis.readUTF()));
						m.setType(dis.readByte());
						int[] actionData = new int[dis.readByte()];
						for(int t = 0; t<actionData.length; t++){
							actionData[t] = dis.readInt();
						}
						m.setActionData(actionData);
						m.setHp(dis.readShort());
						m.setMaxhp(dis.readShort());
						m.setMp(dis.readShort());
						m.setMaxmp(dis.readShort());
						item.addElement(m);
					}
					dis.close();
					// A count of zero or less finishes the load at once and drops the info reply,
					// since no info requests will be sent. Otherwise one info request goes out per
					// record.
					if(amountMax > 0){
						for(int i = 0; i<item.size(); i++){
							Mercenary m = (Mercenary) item.elementAt(i);
							sendMercenaryInfo(m.getCode());
						}
					}else{
						finish = true;
						GameManage.net.removeReply(infoReply.getKey());
					}
				}catch (IOException e) {
					e.printStackTrace();
				}
				// The list reply is removed even after an IOException.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Sends [2, code] as message 68 after registering ReshapeReply. Both callers lock the screen
	 * first, and the failure path unlocks it.
	 */
	private void sendReshape(int m){
		try{
			GameManage.net.addReply(new ReshapeReply(m));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bos);
			dos.writeByte(2);
			dos.writeInt(m);
			byte[] data = bos.toByteArray();
			bos.close();
			dos.close();
			GameManage.net.sendData((byte) 68, data);
		}catch (Exception e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(68));
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Sends [3, code] as message 68 after registering a PriceReply.
	 */
	private void sendPrice(int m){
		try{
			GameManage.net.addReply(new PriceReply());
			SendStream stream = new SendStream();
			GameDataOutputStream dos = stream.getGdos();
			dos.writeByte(3);
			dos.writeInt(m);
			stream.send((byte) 68);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Status 0 carries the price, which is put on the reshape button. Status 1 shows a message.
	 * Other statuses are ignored.
	 */
	private class PriceReply implements NetReply{
		public String getKey() {
			return String.valueOf(68);
		}
		public void readData(ByteArrayInputStream in) {
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream dis = new GameDataInputStream(in);
				dis.readByte();
				switch (dis.readByte()) {
				case 0:
					int price = dis.readInt();
					reshapeArea.reshapeButton.setPrice(price);
					break;
				case 1:
					MessageBox.getInstance().sendMessage("\u4f63\u5175\u6570\u636e\u9519\u8bef");
					break;
				}
				dis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * code is the mercenary sent in the request. It becomes the result's code, and the int that
	 * comes before the name in the reply is read and discarded.
	 */
	private class ReshapeReply implements NetReply{
		private int code;
		public ReshapeReply(int m){
			code = m;
		}
		public String getKey() {
			return String.valueOf(68);
		}

		/**
		 * Removing the key "68" reply here, before parsing, happens before sendPrice registers a
		 * PriceReply under the same key later in this method.
		 */
		public void readData(ByteArrayInputStream in) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream dis = new GameDataInputStream(in);
				dis.readByte();
				switch (dis.readByte()) {
				case 0:
					Mercenary m = new Mercenary();
					m.setCode(code);
					m.boss(true);
					dis.readInt();
					m.setName(dis.readUTF());
					int[] actionData = new int[dis.readByte()];
					for(int i = 0; i<actionData.length; i++){
						actionData[i] = dis.readInt();
					}
					m.setActionData(actionData);
					m.setStr(dis.readShort());
					m.setCon(dis.readShort());
					m.setSpi(dis.readShort());
					m.setWis(dis.readShort());
					m.setAgi(dis.readShort());
					m.setLuk(dis.readShort());
					m.setConstellation(dis.readUTF());
					m.setJob(JobData.getJobType(dis.readUTF()));
					m.setType(dis.readByte());
					m.setLevel(dis.readByte());
					m.setExp(dis.readInt());
					m.setNextexp(dis.readInt());
					m.setHp(dis.readShort());
					m.setMaxhp(dis.readShort());
					m.setMp(dis.readShort());
					m.setMaxmp(dis.readShort());
					m.setAtk(dis.readShort());
					m.setDef(dis.readShort());
					m.setMag(dis.readShort());
					m.setInv(dis.readShort());
					m.setHit(dis.readShort());
					m.setAvo(dis.readShort());
					m.setRat(dis.readShort());
					// The nine values from here down to setEve arrive as ints and are cast to
					// short.
					m.setLoa((short) dis.readInt());
					m.setPar((short) dis.readInt());
					m.setCtk((short) dis.readInt());
					m.setSwi((short) dis.readInt());
					m.setFoc((short) dis.readInt());
					m.setMed((short) dis.readInt());
					m.setSna((short) dis.readInt());
					m.setCom((short) dis.readInt());
					m.setEve((short) dis.readInt());
					int amount = dis.readByte();
					for(int i = 0; i<amount; i++){
						Skill skill = new Skill();
						skill.setId(dis.readShort());
						skill.setName(dis.readUTF());
						skill.setLevel(dis.readByte());
						skill.setIcon(dis.readShort());
						skill.setType(dis.readByte());
						// Every parsed skill gets study level 1.
						skill.setStudyLevel((short) 1);
						m.addSkill(skill);
					}
					m.setGrowthStr(dis.readShort());
					m.setGrowthCon(dis.readShort());
					m.setGrowthSpi(dis.readShort());
					m.setGrowthWis(dis.readShort());
					m.setGrowthAgi(dis.readShort());
					m.setGrowthLuk(dis.readShort());
					m.setLoyalty(dis.readByte());
					m.setWater(dis.readInt());
					m.setFire(dis.readInt());
					m.setWind(dis.readInt());
					m.setSoil(dis.readInt());
					// Four trailing bytes are read and discarded.
					dis.readByte();
					dis.readByte();
					dis.readByte();
					dis.readByte();
					// Shows the new growth values, asks for the price again, refreshes assets and
					// opens the keep/discard overlay with the reshaped mercenary.
					growingPanel.reshape(m);
					sendPrice(m.getCode());
					ASSETS.REFRESH();
					reshapeArea.beRequest(m);
					break;
				case 1:
					MessageBox.getInstance().sendMessage("\u4f63\u5175\u952e\u503c\u9519\u8bef");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("\u91cd\u5851\u5931\u8d25");
					break;
				case 3:
					// Status 3 opens the not-enough-gems screen instead of showing a message.
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				case 4:
					MessageBox.getInstance().sendMessage("\u661f\u9636\u4f63\u5175\u4e0d\u53ef\u91cd\u5851");
					break;
				default:
					MessageBox.getInstance().sendMessage("\u64cd\u4f5c\u5931\u8d25");
				}
				dis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
