package HD.screen.recharge;

/**
 * What the RechargeFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface RechargeFunctionBarEventConnect {
	public void rechargeEvent();

	public void mallEvent();

	public void rmbEvent();

	public void exitEvent();
}
