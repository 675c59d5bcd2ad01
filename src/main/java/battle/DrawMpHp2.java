/*
 * Draws an HP image stacked above an MP image as a JObject. Each bar is scaled horizontally by an
 * Android Matrix set from a current-to-maximum ratio.
 */
package battle;

import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp2 extends JObject {
	private Image img_hp;// hp
	private Image img_mp;// mp
	private int hph, mph;
	private byte type;

	private Matrix matmp;
	private Matrix mathp;

	public DrawMpHp2() {
		img_hp = getImage("hp2.png", 5);
		img_mp = getImage("mp2.png", 5);
		hph = img_hp.getHeight();
		mph = img_mp.getHeight();
		if (matmp == null) {
			matmp = new Matrix();
			matmp.setScale(1, 1);
		}
		if (mathp == null) {
			mathp = new Matrix();
			mathp.setScale(1, 1);
		}
		// The object's bounds are one image wide and both images tall, with MP drawn at the
		// bottom.
		initialization(x, y, img_hp.getWidth(), img_hp.getHeight() + img_mp.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (mathp != null) {
			// The scale is set first and the translation added after it, so a bar shrinks toward
			// its left edge. The matching negative translations after drawing restore the pure
			// scale for the next frame.
			mathp.postTranslate(getLeft(), getTop());
		}
		if (matmp != null) {
			matmp.postTranslate(getLeft(), getBottom() - mph);
		}
		g.drawImage(img_hp, mathp);
		g.drawImage(img_mp, matmp);

		if (mathp != null) {
			mathp.postTranslate(-getLeft(), -getTop());
		}
		if (matmp != null) {
			matmp.postTranslate(-getLeft(), -(getBottom() - mph));
		}

	}

	public void setMpW(int temx, int temw) {
		if (matmp == null) {
			matmp = new Matrix();
		}
		// The fill is current over maximum: 30 of 120 gives 0.25. Negative results draw as 0.
		float a = temx / (float) temw;
		if (a < 0) {
			a = 0;
		}
		matmp.setScale(a, 1);
	}

	public void setHpW(int temx, int temw) {
		if (mathp == null) {
			mathp = new Matrix();
		}
		float a = temx / (float) temw;
		if (a < 0) {
			a = 0;
		}
		mathp.setScale(a, 1);
	}

	public void setType(int type) {
		this.type = (byte) type;
	}
}
