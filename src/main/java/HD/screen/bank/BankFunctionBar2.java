/*
 * A bank bottom bar with five slots, of which only storage (0), extract (1) and exit (4) have
 * icons and actions. Each action forwards to the connector given through setEvent, which must be
 * set before a slot fires. Slots 2 and 3 are empty.
 */
package HD.screen.bank;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class BankFunctionBar2 extends FunctionBar {
	private BankFunctionBarEventConnect event;

	public BankFunctionBar2() {
		// The indices match the non-null entries in getSource.
		fm[0].setEvent(new StorageAction());
		fm[1].setEvent(new ExtractAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[] {
				getImage("function_icon_storage.png", 5),
				getImage("function_icon_extract.png", 5),
				null,
				null,
				getImage("function_icon_exit.png", 5) };
	}

	public void setEvent(BankFunctionBarEventConnect event) {
		this.event = event;
	}

	private class StorageAction implements EventConnect {

		public void action() {
			event.storageEvent();
		}

	}

	private class ExtractAction implements EventConnect {

		public void action() {
			event.extractEvent();
		}
	}

	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}

	}

}
