package HD.screen.blackmarket;

/**
 * What the BlackMarketFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface BlackMarketFunctionBarEventConnect {
	public void auctionEvent();

	public void consignEvent();

	public void redemptionEvent();

	public void exitEvent();
}
