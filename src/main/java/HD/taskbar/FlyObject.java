/*
 * Shows an animated icon that bobs up and down. FlyIcon cycles through the image frames, and
 * FlyObject moves it vertically by flyy between -flyh and +flyh. Each paint call draws and then
 * advances both animations, so their speed follows the paint rate.
 */
package HD.taskbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyObject  extends JObject
{
	private byte fdelay;
	private byte fcount;
	private byte flyh;
	private byte flyy;
	private FlyIcon fly;
	private boolean willup;
	
	public FlyObject(Image[] img,int delay,int maxh,int fdelay)
	{
		// Here delay is the vertical step delay, while the constructor's fdelay parameter is
		// passed to FlyIcon as its frame delay.
		this.fdelay = (byte)delay;
		this.flyh = (byte)maxh;
		fly = new FlyIcon(img, fdelay);
		// Sizing uses img[1], so the array needs at least two images.
		initialization(0, 0, img[1].getWidth(), img[1].getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	public void paint(Graphics g)
	{
		fly.position(getMiddleX(), getMiddleY() + flyy, Graphics.HCENTER | Graphics.VCENTER);
		fly.paint(g);
		logic();
	}
	
	public void logic()
	{
		fly.run();
		if (willup)
		{
			// flyy steps once every fdelay+1 calls. With fdelay 2 and flyh 3 it moves 0, -1, -2,
			// -3, then turns and climbs to 3; the call that turns it moves nothing.
			if (flyy < flyh)
			{
				if (fcount < fdelay)
					fcount++;
				else
				{
					fcount = 0;
					flyy ++;
				}					
			}
			else
			{
				willup = !willup;
				fcount = 0;
			}
		}
		else
		{
			// willup starts false, so flyy first decreases.
			if (flyy > -flyh)
			{
				if (fcount < fdelay)
					fcount++;
				else
				{
					fcount = 0;
					flyy --;
				}
			}
			else
			{
				willup = !willup;
				fcount = 0;
			}
		}
	}
	
	private class FlyIcon extends JObject
	{
		private Image[] img;
		private byte index;
		private byte num;
		private byte delay;
		private byte count;
		public FlyIcon(Image[] img,int delay)
		{
			this.img = img;
			this.delay = (byte)delay;
			num = (byte)img.length;
			initialization(0, 0, img[0].getWidth(), img[0].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
		}
		public void paint(Graphics g) 
		{
			g.drawImage(img[index], getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		
		public void run()
		{
			// Shows each frame for delay+1 calls, then wraps index back to 0 after the last frame.
			if(count<delay)
			{
				count++;
			}
			else
			{
				count = 0;
				index++;
				if(index>=num)
					index = 0;
			}
		}
	}
}
