/*
 * An abstract pressable cell, 128 by 240, that draws a time label at its bottom and an image
 * supplied by a subclass at its centre. While pressed, both move by one pixel and a cover object
 * is painted over them.
 */
package HD.screen.newtype.rebate;

import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RebateCompoment extends JButton {

	private NumberC time;
	private ImageObject img;
	private RgbObject cover;

	/**
	 * getImage runs inside this constructor, before the subclass's own field initialisers, so an
	 * override must not depend on them.
	 */
	public RebateCompoment() {
		initialization(x, y, 128, 240, anchor);
		// The label is worked out once, from the time of construction.
		time = new NumberC(Tool.getLastTimeSMH(System.currentTimeMillis()));
		img = new ImageObject(getImage());
		cover = new RgbObject(getWidth(), getHeight(), 0x4C000000);
	}

	public void paint(Graphics g) {
		drawRect(g, 0x00ffff00);
		if (ispush()) {
			time.position(getMiddleX() + 1, getBottom() + 1, Graphics.BOTTOM | Graphics.HCENTER);
			img.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			cover.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			time.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			img.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		}
		time.paint(g);
		img.paint(g);
		if (ispush()) {
			cover.paint(g);
		}
	}

	public abstract Image getImage();
}
