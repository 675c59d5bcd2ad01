/*
 * Draws an image rotated about a pivot point on the Android Canvas behind the Graphics, turning it
 * addAngle degrees once every delay+1 paints, so the spin speed is tied to how often paint is
 * called.
 */
package JObject;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateObject extends JObject {
	private Image img;
	private int count;
	private int frame;
	private int delay, angle, addAngle;
	private int rotateX, rotateY;

	public RotateObject(Image backImg, int delay, int addAngle, int rx, int ry) {
		img = backImg;
		this.delay = delay;
		this.addAngle = addAngle;
		rotateX = rx;
		rotateY = ry;
		// x, y and anchor are the inherited fields at their current values, so the object is only
		// sized to the image here and is placed later.
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	public void setImage(Image img) {
		this.img = img;
	}

	public void paint(Graphics g) {
		if (img != null && img.getBitmap() != null) {
			Canvas can = g.getGraphics();
			can.save();
			// Translating to the middle and then drawing at (-rotateX, -rotateY) puts image point
			// (rotateX, rotateY) at the object's centre as the pivot.
			can.translate(getMiddleX(), getMiddleY());
			can.rotate(angle);
			can.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
			can.restore();
			// With delay 2 the count runs 0, 1, 2 and then resets, so the angle steps on every
			// third paint; the modulo keeps it within ±359.
			if (count < delay) {
				count++;
			} else {
				count = 0;
				angle = (angle + addAngle) % 360;
				frame++;
			}
		}
	}

	public void released() {
		img = null;
	}
}
