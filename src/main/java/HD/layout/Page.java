/*
 * A fixed-capacity grid of Components laid out col per row, in cells WIDTH_DELAY wide and
 * HEIGHT_DELAY tall, centered within the page. Each element's position is recomputed from its
 * index on every paint. Hit testing returns the first element whose area holds the point.
 */
package HD.layout;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Page extends JObject {
	protected int row, col;
	protected Vector c;
	protected int WIDTH_DELAY, HEIGHT_DELAY;
	protected int startX, startY;

	/**
	 * HEIGHT_DELAY comes before WIDTH_DELAY in the parameter order.
	 */
	public Page(int width, int height, int col, int row, int HEIGHT_DELAY,
			int WIDTH_DELAY) {
		// x, y and anchor are not parameters here, so the values this object already holds are
		// passed.
		initialization(x, y, width, height, anchor);
		this.row = row;
		this.col = col;
		this.WIDTH_DELAY = WIDTH_DELAY;
		this.HEIGHT_DELAY = HEIGHT_DELAY;
		c = new Vector();
		// Half the space left over after whole cells: width 300 with cells of 82 fits 3 cells
		// (246), leaving 54, so startX is 27. A cell size of zero throws.
		startX = (getWidth() - (getWidth() / WIDTH_DELAY) * WIDTH_DELAY) >> 1;
		startY = (getHeight() - (getHeight() / HEIGHT_DELAY) * HEIGHT_DELAY) >> 1;
	}

	public void addElement(Component com) {
		// Elements past row*col are ignored.
		if (c.size() < row * col) {
			c.addElement(com);
		}
	}

	public void removeElement(Component com) {
		c.removeElement(com);
	}

	public void removeAllElements() {
		for (int i = 0; i < c.size(); i++) {
			Component com = (Component) c.elementAt(i);
			if (com != null) {
				com.clear();
			}
		}
		c.removeAllElements();
	}

	public Vector getVector() {
		return c;
	}

	public void paint(Graphics g) {
		for (int i = 0, size = c.size(); i < size; i++) {
			Component component = ((Component) c.elementAt(i));
			// Element i goes in column i%col and row i/col; with col 4, i=5 is column 1, row 1.
			component.position(getLeft() + startX + (WIDTH_DELAY >> 1)
					+ (i % col * WIDTH_DELAY), getTop() + startY
					+ (HEIGHT_DELAY >> 1) + (i / col * HEIGHT_DELAY),
					VCENTER | HCENTER);
			component.paint(g);
		}
	}

	public Component getActElement(int x, int y) {
		for (int i = 0, size = c.size(); i < size; i++) {
			Component component = (Component) c.elementAt(i);
			if (component.collideWish(x, y)) {
				return component;
			}
		}
		return null;
	}

	public void resetSelect() {
		for (int i = 0, size = c.size(); i < size; i++) {
			Component component = (Component) c.elementAt(i);
			component.push(false);
		}
	}

	public boolean isfull() {
		// Counts elements, not whether blocks hold items.
		return c.size() == row * col;
	}

	public void released() {
		if (c != null) {
			for (int i = 0; i < c.size(); i++) {
				Component com = ((Component) c.elementAt(i));
				if (com != null) {
					com.clear();
				}
			}
			c.removeAllElements();
		}
	}

	public void removeAllItems(){
		if (c != null) {
			// Drops the components without clearing them, unlike released; subclasses override
			// this to empty their blocks instead.
			c.removeAllElements();
		}		
	}
}
