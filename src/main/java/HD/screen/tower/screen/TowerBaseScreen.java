/*
 * Hosts the tower info and shop pages inside a TitlePlate, with a TowerFunctionBar along its
 * bottom whose events swap the current Screen. While later exists, it is animated over the page
 * and all pointer input is ignored. run drops it once the current page reports finish, and each
 * page switch creates a new one. code is only kept for getShopCode.
 */
package HD.screen.tower.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.tower.TowerFunctionBar;
import HD.screen.tower.TowerFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class TowerBaseScreen extends engineModule.Module {

	private Screen screen;
	private int code;
	private TitlePlate plate;
	
	private FunctionBarEvent event;
	
	private Later later;
	
	private BottomArea bottomArea;
	
	/**
	 * The single argument becomes code, and the info tab is opened.
	 */
	public TowerBaseScreen(int select) {
		this(select, INFO);
	}
	
	public TowerBaseScreen(int code, int select) {
		this.code = code;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		TowerFunctionBar fbar = new TowerFunctionBar();
		fbar.setEvent(event);
		fbar.light(select);
		bottomArea = new BottomArea(fbar);
		// Opens the first page at once. select must be INFO or SHOP so that screen is set before
		// paint and run use it.
		switch(select) {
		case INFO:
			event.infoEvent();
			break;
		case SHOP:
			event.shopEvent();
			break;
		}
		later = new Later();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM|Graphics.HCENTER);
		bottomArea.paint(g);
		screen.paint(g);
		if(later != null) {
			later.movement();
			later.paint(g);
		}
	}
	
	public void run() {
		if(later != null && screen.finish()) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if(later != null) {
			return ;
		}
		// The bottom bar takes presses before the page does, while releases go to both.
		if(bottomArea.collideWish(x, y)) {
			bottomArea.pointerPressed(x, y);
		} else {
			screen.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later != null) {
			return ;
		}
		screen.pointerReleased(x, y);
		bottomArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(later != null) {
			return ;
		}
		screen.pointerDragged(x, y);
	}
	
	public void reload() {
		if(later == null) {
			later = new Later();
		}
	}

	public static final byte INFO = 0;
	public static final byte SHOP = 1;

	private class FunctionBarEvent implements TowerFunctionBarEventConnect {

		/**
		 * Keeps the first infoEvent, the one from the constructor, silent, and later calls play
		 * the click voice. shopEvent has no such check.
		 */
		private boolean once;
		
		public void infoEvent() {
			if(!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Pressing the tab already shown does nothing. Otherwise the old page is cleared
			// before a new one fills the plate's bounds.
			if(! (screen instanceof TowerInfoScreen)) {
				reload();
				if(screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new TowerInfoScreen(TowerBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void shopEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(! (screen instanceof TowerShopScreen)) {
				reload();
				if(screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new TowerShopScreen(TowerBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}
		
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(TowerBaseScreen.this);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void end() {
		if(plate != null) {
			plate.clear();
		}
		if(bottomArea != null) {
			bottomArea.clear();
		}
		if(screen != null) {
			screen.clear();
		}
	}
	
	public int getShopCode() {
		return code;
	}
	
}
