/*
 * Arrow image that bobs by one pixel: raised for three paints, then resting on its bottom edge for
 * the next three.
 */
package HD.restrict;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class WhiteArrow extends JObject {

	private int count;
	private ImageObject img;

	public WhiteArrow() {
		img = new ImageObject(getImage("whitarrow.png", 5));
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (count % 6 < 3) {
			// Anchor 33 is Graphics.BOTTOM | Graphics.HCENTER.
			img.position(getMiddleX(), getBottom() - 1, 33);
		} else {
			img.position(getMiddleX(), getBottom(), 33);
		}
		img.paint(g);
		count++;
	}
}
