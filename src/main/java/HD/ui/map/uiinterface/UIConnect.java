package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

/**
 * A fixed part of the map HUD that MapScreenUI paints, moves and hands the touches to.
 */
public interface UIConnect {

	public void paint(Graphics g);

	public void movement();

	public boolean collideWish(int x, int y);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
