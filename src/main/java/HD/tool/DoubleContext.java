/*
 * Holds up to two objects and paints them in one row: the left one at its left edge and the right
 * one at its right edge, both at the vertical middle. Either object may be absent.
 */
package HD.tool;

import HD.layout.Component;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DoubleContext extends Component {

	private JObject left;

	private JObject right;

	public DoubleContext(int w, int h) {
		initialization(x, y, w, h, anchor);
	}

	public void addLeft(JObject o) {
		left = o;
	}

	public void addRight(JObject o) {
		right = o;
	}

	public void paint(Graphics g) {
		if (left != null) {
			left.position(getLeft(), getMiddleY(), 6);
			left.paint(g);
		}
		if (right != null) {
			right.position(getRight(), getMiddleY(), 10);
			right.paint(g);
		}
	}
}
