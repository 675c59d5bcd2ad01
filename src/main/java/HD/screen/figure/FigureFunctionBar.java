/*
 * Binds the five buttons of a FunctionBar to figure-screen actions. Each button gets an
 * EventConnect that forwards to one method of the listener given to setEvent. The buttons are
 * state, career, rune, appendage and exit, at fm indices 0 to 4. The listener is read when a
 * button fires, not when the bar is built.
 */
package HD.screen.figure;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class FigureFunctionBar extends FunctionBar {
	private FigureFunctionBarEventConnect event;

	public FigureFunctionBar() {
		fm[0].setEvent(new StateAction());
		fm[1].setEvent(new JobAction());
		fm[2].setEvent(new RuneAction());
		fm[3].setEvent(new AppendageAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		// The icons are listed in the same order as the actions bound to fm[0] to fm[4].
		return new Image[] { getImage("function_icon_state.png", 5),
				getImage("function_icon_career.png", 5),
				getImage("function_icon_destiny.png", 5),
				getImage("function_icon_appendage.png", 5),
				getImage("function_icon_exit.png", 5) };
	}

	public void setEvent(FigureFunctionBarEventConnect event) {
		this.event = event;
	}

	/**
	 * Each action calls event directly, so setEvent must run before any button fires; a null event
	 * throws a NullPointerException.
	 */
	private class StateAction implements EventConnect {
		public void action() {
			event.stateEvent();
		}
	}

	private class JobAction implements EventConnect {
		public void action() {
			event.jobEvent();
		}
	}

	private class RuneAction implements EventConnect {
		public void action() {
			event.runeEvent();
		}
	}

	private class AppendageAction implements EventConnect {
		public void action() {
			event.appendageEvent();
		}
	}

	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
