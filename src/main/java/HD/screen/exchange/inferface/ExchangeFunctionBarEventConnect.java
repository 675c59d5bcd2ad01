package HD.screen.exchange.inferface;

/**
 * What the ExchangeFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface ExchangeFunctionBarEventConnect {
	public void auctionEvent();

	public void consignEvent();

	public void recordEvent();

	public void exitEvent();
}
