/*
 * Contract for one GroupList item. It paints itself, keeps a speed, takes a pushed state, answers
 * two point hit tests, and reports its edges, size and middle y once positioned by anchor.
 */
package menu.grouplist;

import javax.microedition.lcdui.Graphics;

/**
 * GroupList 中的一项（可左右移动、按下、选中的标签）
 */
public interface GroupConnect {
	public void paint(Graphics g);

	public void setspeed(int speed);

	public int getspeed();

	public void push(boolean push);

	public boolean collide(int x, int y);

	public boolean collideselect(int x, int y);

	public void position(int x, int y, int anchor);

	public int getLeft();

	public int getRight();

	public int getWidth();

	public int getHeight();

	public int getMiddleY();

	public void clear();
}
