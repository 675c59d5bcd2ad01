/*
 * A bottom bar of five buttons for the item screens. The constructor binds fm[0] to fm[4] to inner
 * actions that handle prop, create, treasure, mall and exit, in that order. Each action forwards
 * its click to one method of the listener passed to setEvent.
 */
package HD.screen.item;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class ItemFunctionBar extends FunctionBar {
	private ItemFunctionBarEventConnect event;

	public ItemFunctionBar() {
		fm[0].setEvent(new PropAction());
		fm[1].setEvent(new CreateAction());
		fm[2].setEvent(new TreasureAction());
		fm[3].setEvent(new MallAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[] {
				getImage("function_icon_prop.png", 5),
				getImage("function_icon_create.png", 5),
				getImage("function_icon_secret.png", 5),
				getImage("function_icon_mall.png", 5),
				getImage("function_icon_exit.png", 5) };
	}

	/**
	 * The listener is read only when a button fires. It may be set after construction, but it must
	 * be set before the first click.
	 */
	public void setEvent(ItemFunctionBarEventConnect event) {
		this.event = event;
	}

	private class PropAction implements EventConnect {

		public void action() {
			event.propEvent();
		}

	}

	private class CreateAction implements EventConnect {

		public void action() {
			event.createEvent();
		}

	}

	private class TreasureAction implements EventConnect {

		public void action() {
			event.treasureEvent();
		}

	}

	private class MallAction implements EventConnect {

		public void action() {
			event.mallEvent();
		}
	}

	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}
	}
}
