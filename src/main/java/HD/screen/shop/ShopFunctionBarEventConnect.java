package HD.screen.shop;

/**
 * What the ShopFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface ShopFunctionBarEventConnect {
	public void buyEvent();

	public void sellEvent();

	public void exitEvent();
}
