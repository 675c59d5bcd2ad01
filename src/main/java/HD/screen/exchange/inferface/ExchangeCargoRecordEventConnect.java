package HD.screen.exchange.inferface;

import HD.screen.exchange.data.ExchangeCargoRecord;

/**
 * What a record of the exchange tells its screen when it is chosen.
 */
public interface ExchangeCargoRecordEventConnect {
	public void action(ExchangeCargoRecord record);
}
