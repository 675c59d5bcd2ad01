package HD.screen.blessing;

/**
 * What the BlessingFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface BlessingFunctionBarEventConnect {
	public void reshapeEvent();

	public void playerImageEvent();

	public void smeltingeEvent();

	public void exitEvent();
}
