package HD.screen.connect;

import HD.data.prop.Prop;

/**
 * What the mini pack tells the screen that opened it: the prop the player picked, or that the
 * pack was closed without a pick.
 */
public interface MiniPackEventConnect {
	public void confiremEvent(Prop prop);

	public void exitEvent();
}
