/*
 * Acts as a draw-free ShowConnect point, whose public centerX and centerY give BattleCam a camera
 * target; its sort Y is always 0.
 */
package battle;

import javax.microedition.lcdui.Graphics;

public class CamObject implements ShowConnect {
	public int centerX, centerY;
	@Override
	public int getCenterX() {
		return centerX;
	}

	@Override
	public int getCenterY() {
		return centerY;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
	}

	@Override
	public int getSortY() {
		return 0;
	}

}
