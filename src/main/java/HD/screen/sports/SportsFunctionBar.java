/*
 * Function bar for the sports screens: it supplies six icons and ties each slot to an action that
 * forwards the tap to one method of the listener given through setEvent.
 */
package HD.screen.sports;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class SportsFunctionBar extends FunctionBar {
	/**
	 * Read at tap time, so it must be set before any button is used; a later setEvent redirects
	 * all six buttons.
	 */
	private SportsFunctionBarEventConnect event;
	public SportsFunctionBar() {
		// The slots follow SportsBaseScreen's tab numbers: challenge opens the tournament, then
		// shop, sports, plunder, rank and exit.
		fm[0].setEvent(new TournamentAction());
		fm[1].setEvent(new ShopAction());
		fm[2].setEvent(new SportsAction());
		fm[3].setEvent(new PlunderAction());
		fm[4].setEvent(new RankAction());
		fm[5].setEvent(new ExitAction());
	}
	protected Image[] getSource() {
		// The length 6 matches the bar's slots.
		Image i[] = new Image[6];
		i[0] = getImage("function_icon_challenge.png",5);
		i[1] = getImage("function_icon_shop.png",5);
		i[2] = getImage("function_icon_sports.png",5);
		i[3] = getImage("function_icon_plunder.png",5);
		i[4] = getImage("function_icon_rank.png",5);
		i[5] = getImage("function_icon_exit.png",5);
		return i;
	}
	public void setEvent(SportsFunctionBarEventConnect e) {
		event = e;
	}
	/**
	 * Each of these actions holds no state and only calls the matching listener method on the
	 * current event.
	 */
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
