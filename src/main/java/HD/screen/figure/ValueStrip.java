/*
 * Draws a labelled value line: an underline image at the bottom right, the word image at the left,
 * and a right-aligned number. The width comes from the line image or from the caller.
 */
package HD.screen.figure;

import HD.ui.object.number.NumberD;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ValueStrip extends JObject {
	
	private Image word;
	private Image strip;
	private NumberD number;
	
	public ValueStrip(Image word) {
		this.word = word;
		strip = getImage("line4.png", 5);
		number = new NumberD("0");
		initialization(x, y, strip.getWidth(), 24, anchor);
	}
	
	/**
	 * The given width replaces the image width. The word is placed at the left edge while the line
	 * and number stay on the right edge.
	 */
	public ValueStrip(Image word, int width) {
		this.word = word;
		strip = getImage("line4.png", 5);
		number = new NumberD("0");
		initialization(x, y, width, 24, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 40 is BOTTOM|RIGHT and 36 is BOTTOM|LEFT in the MIDP Graphics constants.
		g.drawImage(strip, getRight(), getBottom(), 40);
		g.drawImage(word, getLeft(), getBottom() - 4, 36);
		number.position(getRight(), getBottom() - 4, 40);
		number.paint(g);
	}
	
	public void set(int value) {
		number.setNumber(String.valueOf(value));
	}
}
