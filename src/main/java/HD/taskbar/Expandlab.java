/*
 * A task-bar tab drawn shifted left by offx, so only the rightmost 50 pixels of its image fall
 * right of its left edge. The hit test uses that same 50-pixel strip. While pushed, it is drawn 2
 * pixels right and down.
 */
package HD.taskbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Expandlab extends JObject
{
	private Image img_lab;
	private boolean push;
	private int offx;
	public Expandlab()
	{
		img_lab = getImage("task_skip.png", 5);
		initialization(0, 0, img_lab.getWidth(), img_lab.getHeight(), Graphics.TOP | Graphics.LEFT);
		// For example, an image 80 wide gives offx 30: the image spans from left-30 to left+50.
		offx = getWidth()-50;
	}
	public void paint(Graphics g) 
	{
		if(push)	g.drawImage(img_lab, getLeft()-offx+2, getTop()+2, Graphics.TOP|Graphics.LEFT);
		else		g.drawImage(img_lab, getLeft()-offx, getTop(), Graphics.TOP|Graphics.LEFT);
	}
	public void push(boolean b)
	{
		push = b;
	}
	public boolean ispush()
	{
		return push;
	}
	public boolean collideWish(int _x, int _y)
	{
		// The right limit, getRight()-offx, works out to getLeft()+50, which matches the visible
		// strip.
		if (_x > getLeft() && _x < getRight()-offx && _y > getTop() && _y < getBottom())
		{
			return true;
		}
		return false;
	}
	public int getR()
	{
		// The x coordinate where the image is actually drawn.
		return getLeft()-offx;
	}
}
