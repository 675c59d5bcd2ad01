/*
 * Paints a sky-blue backdrop with clouds drifting left to right. init places three clouds, one in
 * each third of the screen width. Each run call counts toward spawning new clouds at the left
 * edge, and paint moves and draws every cloud and drops those past the right edge. Each cloud slot
 * takes its vertical position from starty plus its startFW offset plus a random term bounded by
 * its cloundFW value.
 */
package cover2;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class Cloud
{
	private Image[] img_cloud;
	/**
	 * For example, slot 1 gets y = 40 + 30 plus a random term bounded by 30.
	 */
	private int[] cloundFW = new int[] { 10, 30, 50 };
	private int[] startFW = new int[] { 0, 30, 50 };
	private int starty = 40;
	private byte runtimemax = 2;
	private byte runtime;
	private byte countmax = 10;
	private byte count;
	/**
	 * A slot spawns a cloud only when a random draw bounded by 100 exceeds its value.
	 */
	private byte[] createPer = new byte[] { 90, 90, 90 };
	private byte num = 3;
	private Vector vec = new Vector();
	private Image imgback;

	public Cloud()
	{
		img_cloud = new Image[3];
		for (byte i = 0; i < img_cloud.length; i++)
		{
			img_cloud[i] = ImageReader.getImage(i + ".png", 25);
		}
	}

	public void init()
	{
		int[] xx = new int[3];
		int wid = GameCanvas.width / 3;
		xx[0] = Tools.getRandom(wid);
		xx[1] = wid + Tools.getRandom(wid);
		xx[2] = wid * 2 + Tools.getRandom(wid);

		for (byte i = 0; i < 3; i++)
		{
			vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)], xx[i],
					starty + startFW[i] + Tools.getRandom(cloundFW[i])));
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(0xA8D3FF);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		// Walks backwards so that removeElementAt does not shift clouds that have not yet been
		// visited.
		for (int i = vec.size() - 1; i >= 0; i--)
		{
			((Flycloud) vec.elementAt(i)).moveX();
			((Flycloud) vec.elementAt(i)).render(g);
			if (((Flycloud) vec.elementAt(i)).x > GameCanvas.width)
			{
				vec.removeElementAt(i);
			}
		}
	}

	public void run()
	{

		createCloud();

	}

	private void createCloud()
	{
		// count is compared before it is incremented, so with countmax 10 a spawn attempt happens
		// on every 11th call.
		if (count++ >= countmax)
		{
			count = 0;
			// Skips spawning while more than eight clouds exist.
			if (vec.size() > 8)
			{
				return;
			}
			for (byte i = 0; i < num; i++)
			{
				if (Tools.getRandom(100) > createPer[i])
				{
					vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)],
							starty + startFW[i] + Tools.getRandom(cloundFW[i])));
				}
			}
		}
	}

	/**
	 * Level 1 uses four slots, each with a random range of a quarter of the screen height. Slot 0
	 * starts at starty and the other three at starty plus a quarter of the height. init still uses
	 * only three slots.
	 */
	public void setCloundLv(int level)
	{
		if (level == 1)
		{
			num = 4;
			createPer = new byte[] { 90, 90, 90, 90 };
			cloundFW = new int[] { GameCanvas.height / 4,
					GameCanvas.height / 4, GameCanvas.height / 4,
					GameCanvas.height / 4 };
			startFW = new int[] { 0, cloundFW[0], cloundFW[0], cloundFW[0] };
		}
	}

	public void setBack(int B1, int B2)
	{
	}

	public class Flycloud
	{
		private Image img_cloud;
		private int x;
		private int y;
		private byte speed;

		public Flycloud(Image cloud, int y)
		{
			this.y = y;
			img_cloud = cloud;
			// Starts fully off the left edge so the cloud slides into view.
			x = -img_cloud.getWidth();
			speed = (byte) (1 + Tools.getRandom(3));
		}

		public Flycloud(Image cloud, int initx, int y)
		{
			this.y = y;
			img_cloud = cloud;
			x = initx;
			speed = (byte) (1 + Tools.getRandom(3));
		}

		public void render(Graphics g)
		{
			// Anchor 20 is TOP|LEFT, so x and y are the image's top-left corner.
			g.drawImage(img_cloud, x, y, 20);
		}

		public void moveX()
		{
			x += speed;
		}
	}
}
