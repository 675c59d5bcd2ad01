package HD.screen.fashion;

/**
 * What the FashionFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface FashionFunctionBarEventConnect {
	public void fusionEvent();

	public void evolutionEvent();

	public void resetEvent();

	public void exitEvent();
}
