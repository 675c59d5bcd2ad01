/*
 * A line of two outlined text pieces in a box of fixed width, one pinned to the left edge and one
 * to the right edge, both at the vertical middle. Each position setter first moves the box through
 * the superclass, then places both pieces again, so they follow the box even before the next
 * paint.
 */
package HD.tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HEString extends JObject {

	private CString head;

	private CString tail;

	public HEString(Font font, String headWords, String tailWords, int w) {
		// The height is GameCanvas.fontHeight whatever font is passed; x, y and anchor are the
		// inherited current values.
		initialization(x, y, w, GameCanvas.fontHeight, anchor);
		head = new CString(font, headWords);
		head.setStyle(3);
		head.setInsideColor(0xFFFFFF);
		head.setOutsideColor(0x000000);
		tail = new CString(font, tailWords);
		tail.setStyle(3);
		tail.setInsideColor(0xFFFFFF);
		tail.setOutsideColor(0x000000);
	}

	public void paint(Graphics g) {
		head.position(getLeft(), getMiddleY(), 6);
		head.paint(g);
		tail.position(getRight(), getMiddleY(), 10);
		tail.paint(g);
	}

	/**
	 * Each override below repeats the same two placements after the superclass call, matching
	 * paint; keep them all in step if the layout changes.
	 */
	public void setLeft(int left) {
		super.setLeft(left);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setTop(int top) {
		super.setTop(top);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setRight(int right) {
		super.setRight(right);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setBottom(int bottom) {
		super.setBottom(bottom);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setMiddleX(int middleX) {
		super.setMiddleX(middleX);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setMiddleY(int middleY) {
		super.setMiddleY(middleY);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setPositionX(int px) {
		super.setPositionX(px);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setPositionY(int py) {
		super.setPositionY(py);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}

	public void setAnchor(int anchor) {
		super.setAnchor(anchor);

		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
}
