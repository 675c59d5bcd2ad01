package HD.newhand.connect;

import javax.microedition.lcdui.Graphics;

/**
 * One step of a newhand (tutorial) screen: it is set up on its first paint, drawn and given the
 * touches while it is the first queued step, and cleared when it is removed.
 */
public interface NewHandConnect {

	public void init();

	public boolean initFinish();

	public void paint(Graphics g);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	public void clear();
}
