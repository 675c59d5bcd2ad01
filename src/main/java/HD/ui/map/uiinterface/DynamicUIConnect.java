package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived overlay of the map HUD. MapScreenUI moves it until finish() says it is done, then
 * clears it and drops it.
 */
public interface DynamicUIConnect {

	public void paint(Graphics g);

	public void movement();

	public boolean finish();

	public void clear();
}
