/*
 * Five-slot bottom bar for the priest screen, where only slot 0 (immolate) and slot 4 (exit) have
 * icons and actions. Each action forwards to the listener given by setEvent, so setEvent must be
 * called before any slot is pressed.
 */
package HD.screen.priest;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class PriestFunctionBar extends FunctionBar {
	private PriestFunctionBarEventConnect event;

	public PriestFunctionBar() {
		// These indexes match the non-null entries returned by getSource.
		fm[0].setEvent(new ImmolateAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource() {
		return new Image[] {
			getImage("function_icon_immolate.png", 5),
			null,
			null,
			null,
			getImage("function_icon_exit.png", 5)
		};
	}
	
	public void setEvent(PriestFunctionBarEventConnect event) {
		this.event = event;
	}

	private class ImmolateAction implements EventConnect{
		public void action() {
			event.immolateEvent();
		}
	}
	
	private class ExitAction implements EventConnect{
		public void action() {
			event.exitEvent();
		}
	}
	
}
