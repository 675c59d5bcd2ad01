package HD.connect;

import HD.data.instance.Player;

/**
 * Receives the player (role) that was chosen.
 */
public interface PlayerEventConnect {

	public void action(Player player);
}
