package HD.screen.tower;

/**
 * What the TowerFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface TowerFunctionBarEventConnect {
	public void infoEvent();

	public void shopEvent();

	public void exitEvent();
}
