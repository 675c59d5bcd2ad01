package HD.screen.shopcity;

/**
 * What the ShopCityFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface ShopCityFunctionBarEventConnect {
	public void shopCityEvent();

	public void honorShopEvent();

	public void exchangeShopEvent();

	public void mysticShopEvent();

	public void exitEvent();
}
