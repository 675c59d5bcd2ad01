package HD.screen.furnace;

/**
 * What the FurnaceFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface FurnaceFunctionBarEventConnect {
	public void furnaceEvent();

	public void advancedEvent();

	public void OrnamentResetEvent();

	public void exitEvent();
}
