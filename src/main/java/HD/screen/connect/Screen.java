package HD.screen.connect;

import javax.microedition.lcdui.Graphics;

/**
 * A page shown inside a base screen's plate. The base screen paints it, passes touches on, asks
 * whether it has finished loading and clears it before switching to another page.
 */
public interface Screen {
	public void paint(Graphics g);

	public boolean finish();

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	public void clear();
}
