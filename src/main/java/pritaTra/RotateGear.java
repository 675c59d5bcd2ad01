/*
 * Shows one gear image turning inside an area twice its width and height. paint centres the inner
 * Gear on this object's middle, and Gear places its RotateObject one pixel right of that. The
 * RotateObject pivots at half the image's width and height.
 */
package pritaTra;

import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Image;

public class RotateGear extends JObject {
	
	private Gear gear = new Gear(getImage("gear2.png", 32), 2, 10);
	
	public RotateGear() {
		initialization(x, y, gear.getWidth()+gear.getWidth(), gear.getHeight()+gear.getHeight(), 20);
	}
	
	public void paint(javax.microedition.lcdui.Graphics g) {
		gear.position(getMiddleX(), getMiddleY(), 3);
		gear.paint(g);
	}
	
	private class Gear extends JObject {
		private byte index;
		private RotateObject roate;
		
		public Gear(Image img, int delay, int angle) {
			roate = new RotateObject(img, delay, angle, img.getWidth()>>1, img.getHeight()>>1);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}
		public void paint(javax.microedition.lcdui.Graphics g) {
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
	}
}
