package HD.screen.item;

/**
 * What the ItemFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface ItemFunctionBarEventConnect {
	public void propEvent();

	public void createEvent();

	public void treasureEvent();

	public void mallEvent();

	public void exitEvent();
}
