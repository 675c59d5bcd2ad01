/*
 * A five-slot bottom bar for the bank, with no icon in slot 3. Slots 0, 1, 2 and 4 each get an
 * action that forwards to the matching method of the connector given through setEvent. Until
 * setEvent is called, event is null, so the connector must be set before any slot fires.
 */
package HD.screen.bank;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class BankFunctionBar extends FunctionBar {
	private BankFunctionBarEventConnect event;

	public BankFunctionBar() {
		// The fm indices match the positions in the getSource array, and slot 3 gets no action.
		fm[0].setEvent(new StorageAction());
		fm[1].setEvent(new ExtractAction());
		fm[2].setEvent(new WarehouseAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[] {
				getImage("function_icon_storage.png", 5),
				getImage("function_icon_extract.png", 5),
				getImage("function_icon_military.png", 5),
				null,
				getImage("function_icon_exit.png", 5) };
	}

	/**
	 * The one connector receives the events from all four slots.
	 */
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

	private class WarehouseAction implements EventConnect {

		public void action() {
			event.warehouseEvent();
		}

	}

	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}

	}

}
