/*
 * Contract for a Begin top bar: painted, run, placed vertically, hit-tested through collideWish
 * and fed the three pointer callbacks.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

/**
 * 上部 bar（UpBar、UpBar2）
 */
public interface UpBarConnect {
	public void paint(Graphics g);

	public void run();

	public void setY(int y);

	public int getPositionY();

	public boolean collideWish(int x, int y);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
