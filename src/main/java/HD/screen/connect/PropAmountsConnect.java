package HD.screen.connect;

import HD.data.prop.Prop;

/**
 * What the amount screen asks of the screen that opened it: the prop's details, and the action
 * (buy, sell, ...) for the amount the player chose.
 */
public interface PropAmountsConnect {
	public void detailed(Prop prop);

	public void action(int amount);
}
