package HD.screen.exchange.inferface;

/**
 * What the amount control tells its screen: the amount now set, and its confirmation.
 */
public interface AmountControlEventConnect {
	public void setNumber(int number);

	public void confirm();
}
