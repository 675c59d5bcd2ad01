package battle;

import javax.microedition.lcdui.Graphics;

/**
 * Drawn after the battle scene, at screen size: positions are scaled by fx, fy but the
 * drawing itself is not.
 */
public interface UnBigConnect {

	public void paintUnBig(Graphics g, int dx, int dy, float fx, float fy);
}
