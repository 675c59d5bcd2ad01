package HD.connect;

import HD.data.instance.Rune;

/**
 * Asked to unlock the rune shown in the rune info.
 */
public interface RuneInfoEventConnect {

	public void unlock(Rune rune);
}
