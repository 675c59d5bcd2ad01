/*
 * Hosts the exchange screen: a bottom function bar switches among auction, consignment and record
 * sub-screens, each filling the title plate's bounds. Every switch makes a Later that blocks
 * pointer input until run sees the new sub-screen report finish. Presses go to the bottom bar when
 * it is hit and otherwise to the sub-screen. Exit and end free the plate, bar and sub-screen
 * through one clear routine.
 */
package HD.screen.exchange.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.ExchangeFunctionBar;
import HD.screen.exchange.inferface.ExchangeFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 交易所主界面
 *
 */
public class ExchangeBaseScreen extends engineModule.Module implements ScreenEventConnect {
	/**
	 * Constructor indexes that pick the lit function and the first sub-screen; any other value
	 * opens no sub-screen.
	 */
	public final static byte AUCTION = 0;
	public final static byte PURCHASE = 1;
	public final static byte RECORD = 2;
	
	// Converts a prop currency code to the exchange's code; unknown codes pass through unchanged
	public static byte getPropCurrency(int currency){
		switch (currency) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 4:
			return 2;
		}
		return (byte) currency;
	}
	
	// Converts an exchange currency code to the prop currency code; unknown codes pass through unchanged
	public static int getCargoCurrency(int currency){
		switch (currency) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 4;
		}
		return currency;
	}
	
	private Screen screen;
	private TitlePlate plate = new TitlePlate();
	private BottomArea bottomArea;
	private FunctionBarEvent event = new FunctionBarEvent();
	
	private Later later;
	
	/**
	 * The once flag keeps the first choice, made from the constructor, silent, while every later
	 * choice plays the select voice.
	 */
	private class FunctionBarEvent implements ExchangeFunctionBarEventConnect{
		private boolean once;
		/**拍卖界面*/
		public void auctionEvent(){
			if(once){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}else{
				once = true;
			}
			// Choosing the sub-screen already shown only plays the voice; otherwise reload blocks
			// input and the old sub-screen is cleared before its replacement is built.
			if(!(screen instanceof AuctionCargoScreen)){
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new AuctionCargoScreen(ExchangeBaseScreen.this,plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight() , 20);
			}
		}
		
		/**寄售界面*/
		public void consignEvent(){
			if(once){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}else{
				once = true;
			}
			if(!(screen instanceof ConsignScreen)){
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ConsignScreen(ExchangeBaseScreen.this,plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight() , 20);
			}
		}
		
		/**记录界面*/
		public void recordEvent(){
			if(once){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}else{
				once = true;
			}
			if(!(screen  instanceof RecordScreen)){
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RecordScreen(ExchangeBaseScreen.this,plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight() , 20);
			}
		}
		
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removal comes before clear, and any exception is only printed.
				GameManage.remove(ExchangeBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public ExchangeBaseScreen() {
		this(AUCTION);
	}
	
	public ExchangeBaseScreen(int functionIndex) {
		ExchangeFunctionBar functionBar = new ExchangeFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(functionIndex);
		switch (functionIndex) {
		case AUCTION:
			event.auctionEvent();
			break;
		case PURCHASE:
			event.consignEvent();
			break;
		case RECORD:
			event.recordEvent();
			break;
		}
		// Replaces the Later that the first event set through reload, so input stays blocked until
		// run sees the opening sub-screen finish.
		later = new Later();
	}
	
	// 功能关闭，这里只提示功能暂时关闭
	public void paint(Graphics g) {
		GameManage.remove(this);
		MessageBox.getInstance().sendMessage("交易所暂时关闭");
	}

	public int getCode() {
		return 0;
	}

	public void run() {
		// Lifts the input block once the current sub-screen's finish returns true.
		if(later != null && screen.finish()){
			later = null;
		}
	}
	
	public void pointerDragged(int x, int y) {
		if(later != null){
			return ;
		}
		screen.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		if(later != null){
			return ;
		}
		// A press goes to the bottom bar or to the sub-screen, never both.
		if(bottomArea.collideWish(x, y)){
			bottomArea.pointerPressed(x, y);
		}else{
			screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later != null){
			return ;
		}
		// Unlike a press, a release reaches both the sub-screen and the bottom bar.
		screen.pointerReleased(x, y);
		bottomArea.pointerReleased(x, y);
	}
	
	public void reload() {
		if (later == null) {
			later = new Later();
		}
	}
	
	/**
	 * Each part is cleared and nulled behind a null check, so a second call after exit and end
	 * does nothing more.
	 */
	private void clear() {
		if (plate != null) {
			plate.clear();
			plate = null;
		}
		if (bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}
		if (screen != null) {
			screen.clear();
			screen = null;
		}
	}

	public void end() {
		clear();
	}
}
