package HD.screen.priest;

/**
 * What the PriestFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface PriestFunctionBarEventConnect {
	public void immolateEvent();

	public void exitEvent();
}
