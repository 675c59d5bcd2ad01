/*
 * Draws a horizontal rule with two optional labels. The line image sets the width, and paint
 * centres the line. It then puts the title just above the line's left end and the context just
 * below its right end, each inset 16px.
 */
package HD.ui.fitting;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LineTitle extends JObject {

	private ImageObject lineObject;
	private JObject title;
	private JObject context;

	public LineTitle(Image line, int height) {

		lineObject = new ImageObject(line);

		initialization(x, y, line.getWidth(), height, anchor);
	}

	public void setTitle(JObject jo) {
		title = jo;
	}

	public void setContext(JObject jo) {
		context = jo;
	}

	@Override
	public void paint(Graphics g) {

		lineObject.position(getMiddleX(), getMiddleY(), 3);
		lineObject.paint(g);

		if (title != null) {
			// Anchor 36 is Graphics BOTTOM|LEFT, so the title's bottom edge sits 4px above the
			// line. The context below uses 24, which is TOP|RIGHT.
			title.position(lineObject.getLeft() + 16, lineObject.getTop() - 4,
					36);
			title.paint(g);
		}
		if (context != null) {
			context.position(lineObject.getRight() - 16,
					lineObject.getBottom() + 4, 24);
			context.paint(g);
		}
	}

}
