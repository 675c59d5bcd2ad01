package HD.screen.sports;

/**
 * What the SportsFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface SportsFunctionBarEventConnect {
	public void sportsEvent();

	public void shopEvent();

	public void plunderEvent();

	public void rankEvent();

	public void tournamentEvent();

	public void exitEvent();
}
