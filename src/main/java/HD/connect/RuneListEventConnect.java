package HD.connect;

import HD.data.instance.Rune;

/**
 * Receives the rune chosen in the rune list.
 */
public interface RuneListEventConnect {

	public void action(Rune rune);
}
