package Object;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图物件图像: draws an object's images, as the subclasses in Object.Sprite do.
 */
public abstract class ObjectS {

	public Image image;

	protected Image[] a_image;

	public abstract void paint(Graphics g, int x, int y, int angle);

	public abstract void paint(Graphics g, int x, int y, int angle, int w, int h, int index);

	public abstract void run();

	public abstract int getWidth();

	public abstract int getHeight();
}
