/*
 * Function bar that binds the auction, consign, record and exit buttons at slots 0, 1, 2 and 4 to
 * the matching ExchangeFunctionBarEventConnect calls. getSource returns null at index 3, and no
 * event is bound to that slot. The action classes call event without a null check, so setEvent has
 * to run before any of these buttons fires.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.exchange.inferface.ExchangeFunctionBarEventConnect;

import javax.microedition.lcdui.Image;

public class ExchangeFunctionBar extends FunctionBar {
	
	private ExchangeFunctionBarEventConnect event;

	public ExchangeFunctionBar() {
		fm[0].setEvent(new AuctionAction());
		fm[1].setEvent(new ConsignAction());
		fm[2].setEvent(new RecordAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource() {
		return new Image[]{
			getImage("function_icon_auction.png", 5),
			getImage("function_icon_consign.png", 5),
			getImage("function_icon_record.png", 5),
			null,
			getImage("function_icon_exit.png", 5)
		};
	}
	
	public void setEvent(ExchangeFunctionBarEventConnect event){
		this.event = event;
	}
	
	private class AuctionAction implements EventConnect {

		public void action() {
			event.auctionEvent();
		}
	}
	
	private class ConsignAction implements EventConnect {

		public void action() {
			event.consignEvent();
		}
	}
	
	private class RecordAction implements EventConnect {

		public void action() {
			event.recordEvent();
		}
	}
	
	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}
	}
}
