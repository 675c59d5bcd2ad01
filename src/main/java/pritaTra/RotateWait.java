/*
 * Spins one image about its centre in bursts. Through RotateObject2 it turns 30 degrees per step,
 * and once six steps add up to 180 degrees it holds still for 2 seconds before turning again.
 */
package pritaTra;

import JObject.JObject;

import javax.microedition.lcdui.Image;

public class RotateWait extends JObject {
	
	private Wait wait = new Wait(getImage("14-0.png", 32), 1, 30);
	
	public RotateWait() {
		initialization(x, y, wait.getWidth()+wait.getWidth(), wait.getHeight()+wait.getHeight(), 20);
	}
	
	public void paint(javax.microedition.lcdui.Graphics g) {
		wait.position(getMiddleX(), getMiddleY(), 3);
		wait.paint(g);
	}
	
	private class Wait extends JObject {
		private byte index;
		private RotateObject2 roate;
		
		public Wait(Image img, int delay, int angle) {
			roate = new RotateObject2(img, delay, angle, img.getWidth()>>1, img.getHeight()>>1,180,2);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}
		public void paint(javax.microedition.lcdui.Graphics g) {
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
	}
}
