/*
 * Hosts a priest NPC's function screens under a title plate, with a bottom bar whose immolate and
 * exit slots call back into FunctionBarEvent. Only the immolate type builds a sub-screen: the
 * constructor triggers immolateEvent, which creates an ImmolateScreen that fills the plate. A
 * Later overlay is painted and blocks all pointer input until run sees the current sub-screen
 * report finish, and then it is dropped; reload brings it back when the sub-screen changes. Exit
 * removes the module and then releases the plate, the bar and the sub-screen.
 */
package HD.screen.priest.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.priest.PriestFunctionBar;
import HD.screen.priest.PriestFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class PriestBaseScreen extends engineModule.Module implements ScreenEventConnect {
	private Screen screen;
	private int code;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;
	
	/** 对应献祭界面 */
	public static final byte IMMOLATE = 0;
	
	public PriestBaseScreen(int code) {
		this(code, IMMOLATE);
	}
	
	public PriestBaseScreen(int code, int screenType) {
		this.code = code;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		PriestFunctionBar functionBar = new PriestFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(screenType);

		if (screenType == IMMOLATE) {
			event.immolateEvent();
		}
		
		// Created after immolateEvent, so a fresh overlay is in place at start.
		later = new Later();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		plate.paint(g);
		
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		if(later != null){
			later.movement();
			later.paint(g);
		}
	}
	
	public void run() {
		// Once the sub-screen reports finish, the overlay is dropped and input is accepted again.
		if(later != null && screen.finish()){
			later = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(later != null)
			return ;
		
		// A press goes to either the bar or the sub-screen, never both, while a release goes to
		// both.
		if (bottomArea.collideWish(x, y)) {
			bottomArea.pointerPressed(x, y);
		} else {
			screen.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later != null)
			return ;
		
		screen.pointerReleased(x, y);
		bottomArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later != null)
			return ;
		
		screen.pointerDragged(x, y);
	}
	
	public void reload() {
		if(later == null)
			later = new Later();
	}
	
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
	
	public int getCode() {
		return code;
	}
	
	private class FunctionBarEvent implements PriestFunctionBarEventConnect{
		private boolean once;
		
		public void immolateEvent() {
			// The first call, made from the constructor, plays no sound; later presses of the
			// immolate slot do.
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			// Pressing immolate while the immolate screen is already shown changes nothing apart
			// from the sound.
			if (!(screen instanceof ImmolateScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				// Anchor 20 is top-left, so the sub-screen covers the plate exactly.
				screen = new ImmolateScreen(PriestBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
		
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The module is removed before its parts are released.
				GameManage.remove(PriestBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
