/*
 * Draws a section header of the given width and a fixed height of 24: an image at the left, a line
 * image at the bottom right, and an optional context object centred just above that line.
 */
package HD.screen.exchange;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleComponent extends JObject {
	private JObject context;

	private ImageObject word;
	private ImageObject line;

	public TitleComponent(Image img, int width) {
		word = new ImageObject(img);
		line = new ImageObject(getImage("line4.png", 5));
		initialization(x, y, width, 24, anchor);
	}

	public void setContext(JObject context) {
		this.context = context;
	}

	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);

		line.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
		line.paint(g);

		// The context is drawn only once set, with its bottom 3 px above the line's top.
		if (context != null) {
			context.position(line.getMiddleX(), line.getTop() - 3,Graphics.BOTTOM | Graphics.HCENTER);
			context.paint(g);
		}
	}
}
