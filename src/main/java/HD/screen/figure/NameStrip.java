/*
 * Draws a name plate image with name text over it and, for a positive star level, a reincarnation
 * effect near its right end; set must run before getContext, and released frees the plate image.
 */
package HD.screen.figure;

import HD.effect.ReincarnationEffect;
import HD.tool.CString;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NameStrip extends JObject {
	private CString name;
	private ImageObject strip;
	private ReincarnationEffect effect;
	private int color = 0xffffff;

	public NameStrip() {
		strip = new ImageObject(getImage("name_strip.png", 5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		strip.position(getLeft(), getTop(), 20);
		strip.paint(g);
		if (name != null) {
			name.position(strip.getLeft() + 30, strip.getMiddleY(), 6);
			name.paint(g);
		}
		if (effect != null) {
			effect.position(strip.getRight() - 52, strip.getMiddleY() + 18, 33);
			effect.paint(g);
		}
	}

	public void set(String text) {
		name = new CString(Font.getFont(0, 1, 22), text);
		name.setInsideColor(color);
	}

	public void set(String text, int starLevel, int color) {
		// Stored before calling set(text), which reads color when it builds the text; a star level
		// of 3 gives effect index 2, while 0 or less drops the effect.
		this.color = color;
		set(text);
		if (starLevel <= 0) {
			if (effect != null)
				effect = null;
		} else {
			effect = new ReincarnationEffect(starLevel - 1);
		}
	}

	public String getContext() {
		return name.getString();
	}

	public void released() {
		strip.clear();
	}
}
