package HD.screen.bank;

/**
 * What the BankFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface BankFunctionBarEventConnect {
	public void storageEvent();

	public void extractEvent();

	public void warehouseEvent();

	public void exitEvent();
}
