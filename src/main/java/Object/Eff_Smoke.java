/*
 * Plays an 11-frame smoke animation once: each paint with a position draws the current frame
 * centred 24 pixels right of x with its bottom on y, then advances the frame. The ShowConnect
 * methods return zero or null, and the setters do nothing.
 */
package Object;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Smoke extends JObject implements ShowConnect {
	private Image img_smoke[] = new Image[11];
	private boolean isfinish;
	private byte count, index, showW, showH;
	private boolean stable;

	public Eff_Smoke(int sw, int sh) {
		// Loads nsmoke0.png to nsmoke10.png through the inherited getImage.
		for (byte i = 0; i < 11; i++) {
			img_smoke[i] = getImage((new StringBuilder("nsmoke")).append(
					i).append(".png").toString(), 29);
		}
		showW = (byte) sw;
		showH = (byte) sh;
	}

	/**
	 * Draws nothing; drawing needs the overload that takes a position.
	 */
	public void paint(Graphics g) {
	}

	public void paint(Graphics g, int x, int y) {
		g.drawImage(img_smoke[index], x + 24, y, Graphics.HCENTER
				| Graphics.BOTTOM);
		run();
	}

	public void run() {
		// count only delays the first step: frame 0 is shown for two paints, then the index
		// advances on every paint, and isfinish is set on the paint after frame 10 is reached,
		// while frame 10 stays drawn.
		if (count < 1) {
			count++;
		} else {
			if (index < img_smoke.length - 1) {
				index++;
			} else if (index >= img_smoke.length - 1) {
				isfinish = true;
			}
		}
	}

	public byte getOffcol() {
		return 0;
	}

	public byte getOffrow() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public String getKey() {
		return null;
	}

	public int getObjCol() {
		return 0;
	}

	public int getObjRow() {
		return 0;
	}

	public short getCldRow() {
		return 0;
	}

	public short getCldCol() {
		return 0;
	}

	public int getmaxy() {
		return 0;
	}

	public void setsx(int sx) {
	}

	public void setsy(int sy) {
	}

	public boolean getisfinish() {
		return isfinish;
	}

	public void setStable(boolean flag) {
		stable = flag;
	}
}
