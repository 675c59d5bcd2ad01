/*
 * Draws one status row: an underline image at the bottom right, an optional icon at the left, a
 * label image offset by site, and a right-aligned number. set replaces the number widget, choosing
 * its style from the value's sign.
 */
package HD.screen.figure;

import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusComponent extends JObject {
	
	/**
	 * Horizontal offset of the label from the line's left edge; it is 0 until setSite is called.
	 */
	private int site;
	private Image icon;
	private Image word;
	private HD.ui.object.number.Number number;
	private ImageObject line;
	
	public StatusComponent(Image icon, Image word) {
		this.icon = icon;
		this.word = word;
		number = new NumberC("0");
		line = new ImageObject(getImage("line3.png", 5));
		// Width is the line image plus 28 pixels of room for the icon.
		initialization(x, y, line.getWidth() + 28, 28, anchor);
	}
	
	public void changeImage(Image icon, Image word) {
		this.icon = icon;
		this.word = word;
	}
	
	public void setSite(int site) {
		this.site = site;
	}
	
	@Override
	public void paint(Graphics g) {
		line.position(getRight(), getBottom(), 40);
		line.paint(g);
		// Only icon is null-checked; word is drawn unconditionally.
		if (icon != null) {
			g.drawImage(icon, getLeft() + 10, getMiddleY(), 3);
		}
		g.drawImage(word, line.getLeft() + site, line.getTop() - 2, 36);
		number.position(line.getRight(), line.getTop() - 4, 40);
		number.paint(g);
	}
	
	public void set(String value) {
		try {
			// Negative numbers use NumberS and non-negative ones NumberC. Text such as "3/5" or
			// "--/--" throws NumberFormatException and also falls back to NumberC.
			if (Integer.parseInt(value) < 0) {
				number = new NumberS(value);
			} else {
				number = new NumberC(value);
			}
		} catch (Exception e) {
			number = new NumberC(value);
		}
	}
	
	@Override
	public void released() {
		line.clear();
		number.clear();
	}
}
