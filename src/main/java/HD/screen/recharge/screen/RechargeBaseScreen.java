/*
 * Shows a title plate with a bottom function bar and one swappable content screen (recharge, mall
 * or RMB shop), chosen by the constructor's type and switched by bar taps through the inner
 * FunctionBarEvent. Each switch calls reload, then clears the old screen and builds the new one
 * inside the plate's bounds; reload creates a Later overlay if none exists. While that Later is
 * present, paint animates it and all pointer input is ignored, and run drops it once the current
 * screen reports finish. On the first run, if the SDK supplies a recharge connect, that connect's
 * event is fired and this module removes itself instead.
 */
package HD.screen.recharge.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.screen.MallScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.recharge.RechargeFunctionBar;
import HD.screen.recharge.RechargeFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.SDKRechargeConnect;

public class RechargeBaseScreen extends Module implements ScreenEventConnect{
	/**
	 * Type codes for the constructor; each selects both the highlighted bar entry and the first
	 * content screen.
	 */
	public static final byte RECHARGE = 0;
	public static final byte MALL = 1;
	public static final byte RMB = 2;

	private TitlePlate plate;
	private Screen screen;
	public BottomArea bottomArea;
	private FunctionBarEvent event;
	private boolean once;
	private Later later;
	
	public RechargeBaseScreen() {
		this(RECHARGE);
	}

	/**
	 * type must be RECHARGE, MALL or RMB: any other value creates no screen, yet paint and input
	 * assume one exists.
	 */
	public RechargeBaseScreen(int type) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		RechargeFunctionBar bar = new RechargeFunctionBar();
		bar.setEvent(event);
		bar.light(type);
		bottomArea = new BottomArea(bar);
		switch (type) {
		// A rechargeEvent from here is silent, because FunctionBarEvent.once starts false and no
		// screen exists yet; later taps play the click sound.
		case RECHARGE:event.rechargeEvent();break;
		case MALL:event.mallEvent();break;
		case RMB:event.rmbEvent();break;
		}
		// The switch above has already created a Later through reload, and this line replaces it
		// with a fresh one.
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		plate.paint(g);

		// Repositioned every frame, horizontally centered on the plate, with its bottom 14 pixels
		// above the plate's bottom.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);

		screen.paint(g);
		// Drawn after the screen so the overlay covers it.
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// The SDK hand-off is tried only on the first run; the return skips the finish poll for a
		// module that has just removed itself.
		if(!once){
			once = true;
			if(GameActivity.getSDK() != null){
				SDKRechargeConnect con = GameActivity.getSDK().getRechargeConnect(GameActivity.activity);
				if(con != null){
					con.event();
					GameManage.remove(this);
					return;
				}
			}
		}
		// Polled every run while the overlay exists; clearing later is what re-enables pointer
		// input.
		if(later != null){
			if(screen.finish()){
				later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes only to the bar or only to the screen, depending on which one is under
			// the pointer.
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both, whatever the position, so each can clear its own pressed state.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public void reload() {
		// An existing Later is kept rather than restarted.
		if (later == null) {
			later = new Later();
		}
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
		if (bottomArea != null) {
			bottomArea.clear();
		}
		if (screen != null) {
			screen.clear();
		}
	}

	public void refreshAsset(){
		
	}
	
	/**
	 * Receives the function bar callbacks; a content event rebuilds the screen only when the
	 * current one is of a different class, so tapping the active entry only plays the sound.
	 */
	private class FunctionBarEvent implements RechargeFunctionBarEventConnect{

		private boolean once;
		
		@Override
		public void rechargeEvent() {
			if(!once && screen == null){
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof RechargeScreen)) {
				// reload comes first so input is blocked until the new screen finishes; the old
				// screen is cleared before its replacement is built.
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RechargeScreen(RechargeBaseScreen.this, plate.getLeft(), plate
						.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
	
		@Override
		public void mallEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof MallScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MallScreen(RechargeBaseScreen.this, plate.getLeft(), plate
						.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}			
		}
	
		@Override
		public void rmbEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof PropScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RMBShopScreen(RechargeBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}

		}

		@Override
		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Loading a null module leaves this screen; the back sound distinguishes exit from tab
			// taps.
			GameManage.loadModule(null);
		}
		
	}
}
