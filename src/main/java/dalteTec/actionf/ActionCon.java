/*
 * Draws and steps an animated figure at a point, with its size and a reset.
 */
package dalteTec.actionf;

import javax.microedition.lcdui.Graphics;

/**
 * 特殊体型（鸟、狮子、幽灵等）的动作绘制
 */
public interface ActionCon {
	public void paint(Graphics g, int x, int y);

	public void run();

	public int getWidth();

	public int getHeight();

	public void reset();

	public boolean YinSmall();
}
