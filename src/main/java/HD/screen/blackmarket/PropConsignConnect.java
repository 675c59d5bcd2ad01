package HD.screen.blackmarket;

import HD.data.instance.Cargo;

/**
 * What the consign screen of the black market asks of the screen that opened it: the cargo's
 * details, and the consignment of the cargo at the price and days the player set.
 */
public interface PropConsignConnect {
	public void detailed(Cargo cargo);

	public void defineAction(Cargo cargo);
}
