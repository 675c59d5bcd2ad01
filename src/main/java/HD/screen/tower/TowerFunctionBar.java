/*
 * Five-slot bottom bar for the tower screens. Slot 0 is info, slot 1 is shop and slot 4 is exit,
 * while slots 2 and 3 get no image and no event. Each slot's action forwards to the
 * TowerFunctionBarEventConnect given to setEvent.
 */
package HD.screen.tower;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class TowerFunctionBar extends FunctionBar {

	private TowerFunctionBarEventConnect event;
	
	public TowerFunctionBar() {
		fm[0].setEvent(new InfoAction());
		fm[1].setEvent(new ShopAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource() {
		Image[] images = new Image[5];
		images[0] = this.getImage("function_icon_info.png", 5);
		images[1] = this.getImage("function_icon_shop.png", 5);
		images[2] = null;
		images[3] = null;
		images[4] = this.getImage("function_icon_exit.png", 5);
		return images;
	}

	/**
	 * Must be called before any slot fires, because the actions call this event without a null
	 * check.
	 */
	public void setEvent(TowerFunctionBarEventConnect event) {
		this.event = event;
	}
	
	private class InfoAction implements EventConnect {

		public void action() {
			event.infoEvent();
		}
	}
	
	private class ShopAction implements EventConnect {

		public void action() {
			event.shopEvent();
		}
	}
	
	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}
	}
}
