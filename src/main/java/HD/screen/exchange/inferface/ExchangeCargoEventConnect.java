package HD.screen.exchange.inferface;

import HD.data.prop.Prop;
import HD.screen.exchange.data.ExchangeCargo;

/**
 * What a cargo of the exchange tells its screen: its prop's icon was touched, or the cargo itself
 * was chosen.
 */
public interface ExchangeCargoEventConnect {
	public void checkProp(Prop prop);

	public void action(ExchangeCargo cargo);
}
