/*
 * Hosts the shop's buy and sell pages inside one module, drawing the background, a title plate, a
 * bottom function bar and the current page. The constructor wires a ShopFunctionBar to the inner
 * FunctionBarEvent and calls the buy or sell handler directly, so a page exists before the first
 * paint. Switching pages clears the old page, builds a new one sized to the plate's bounds and
 * starts a Later. While a Later exists, pointer input is ignored, and run drops the Later once the
 * page's finish reports true.
 */
package HD.screen.shop.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.shop.ShopFunctionBar;
import HD.screen.shop.ShopFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import ui.OutMedia;

/** 商店统一各个页面的入口 */
public class ShopBaseScreen extends Module{
	
	public static final byte BUY=0,SELL=1;
	
	private int code;
	
	private Screen screen;
	
	// 标题
	private TitlePlate plate;
	
	// 功能条事件
	private FunctionBarEvent event;
	
	// 功能条
	private BottomArea bottomArea;
	
	// 过渡条
	private Later later;
	
	/**
	 * Opens on the buy page by default.
	 */
	public ShopBaseScreen(int shopCode){
		this(shopCode,BUY);
	}
	
	public ShopBaseScreen(int shopCode,int buttonLight){
		this.code=shopCode;
		plate=new TitlePlate();
		event=new FunctionBarEvent();
		ShopFunctionBar shopFunctionBar=new ShopFunctionBar();
		shopFunctionBar.setEvent(event);
		shopFunctionBar.light(buttonLight);
		bottomArea=new BottomArea(shopFunctionBar);
		// The handler is called directly rather than through a press, which creates the first
		// page; for BUY the first buyEvent call only sets once, so no sound plays on opening.
		switch (buttonLight) {
		case BUY:
			event.buyEvent();
			break;
		case SELL:
			event.sellEvent();
			break;
		}
		
		later=new Later();
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is re-anchored every frame, horizontally centred with its bottom 14 pixels above
		// the plate's bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		// The page is drawn over the bar, and the Later overlay is drawn over both.
		screen.paint(g);
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// The Later is cleared only after the page reports finish, which is what unblocks input in
		// the pointer handlers.
		if(later!=null&&screen.finish()){
			later=null;
		}
	}

	
	/* ######## 用户事件处理 ############################################################ */
	
	
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later==null){
			// A press on the bar goes only to the bar and any other press goes to the page, while
			// releases below are sent to both.
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later==null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later==null){
			screen.pointerDragged(x, y);
		}
	}

	/* ######## 下位模块调用 ######################################################### */
	
	public void reload(){
		// Does nothing if a transition is already running, so repeated calls do not restart it.
		if(later==null){
			later=new Later();
		}
	}
	
	@Override
	public void end() {
		if(plate!=null){
			plate.clear();
		}
		if(bottomArea!=null){
			bottomArea.clear();
		}
		if(screen!=null){
			screen.clear();
		}
	}
	
	public int getShopCode(){
		return code;
	}
	
	
	/**<p>说明: 商店底部按键事件  
	 * */
	private class FunctionBarEvent implements ShopFunctionBarEventConnect{
		
		/**
		 * Set once the first page is created, so only later buy presses play the sound.
		 */
		private boolean once;
		
		@Override
		public void buyEvent() {
			// 购买
			if(!once){
				once=true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			// Pressing the tab already shown only plays the sound; the page is not rebuilt and
			// nothing is sent.
			if(!(screen instanceof BuyScreen)){
				try {
					GameManage.net.sendData((byte) 63);
				} catch (IOException e) {
					e.printStackTrace();
				}
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				// The page fills the plate's bounds and gets this module so it can reach back to
				// it.
				screen=new BuyScreen(ShopBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void sellEvent() {
			// 出售
			once=true;
			// Unlike buy, sell always plays the sound, including when called from the constructor.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if(!(screen instanceof SellScreen)){
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				screen=new SellScreen(ShopBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			// 退出
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				// The module is unloaded before the message is sent.
				GameManage.loadModule(null);
				GameManage.net.sendData((byte) 63);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
