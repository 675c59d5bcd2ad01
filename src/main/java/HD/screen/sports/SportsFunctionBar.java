package HD.screen.sports;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class SportsFunctionBar extends FunctionBar {
	private SportsFunctionBarEventConnect event;
	public SportsFunctionBar() {
		// Only slots 0, 1 and 4 get actions: challenge opens the tournament, then shop and exit.
		// Slots 2 and 3 get none.
		fm[0].setEvent(new TournamentAction());
		fm[1].setEvent(new ShopAction());
		fm[4].setEvent(new ExitAction());
	}
	protected Image[] getSource() {
		// The length 5 matches the bar's slots. Images 2 and 3 stay null.
		Image i[] = new Image[5];
		i[0] = getImage("function_icon_challenge.png",5);
		i[1] = getImage("function_icon_shop.png",5);
		i[4] = getImage("function_icon_exit.png",5);
		return i;
	}
	/**
	 * Must be called before any button fires, because the actions call event directly.
	 */
	public void setEvent(SportsFunctionBarEventConnect e) {
		event = e;
	}
	private class SportsAction implements EventConnect {
		public void action() {
			event.sportsEvent();
		}
	}
	private class RankAction implements EventConnect {
		public void action() {
			event.rankEvent();
		}
	}
	private class ShopAction implements EventConnect {
		public void action() {
			event.shopEvent();
		}
	}
	private class PlunderAction implements EventConnect {
		public void action() {
			event.plunderEvent();
		}
	}
	private class TournamentAction implements EventConnect {
		public void action() {
			event.tournamentEvent();
		}
	}
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
