package HD.screen.exchange.inferface;

import HD.data.instance.Cargo;

/**
 * What the consign screen of the exchange asks of the screen that opened it: the cargo's details,
 * and the consignment of the cargo at the price the player set.
 */
public interface PropConsignConnect {
	public void detailed(Cargo cargo);

	public void defineAction(Cargo cargo);
}
