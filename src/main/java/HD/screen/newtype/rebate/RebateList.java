/*
 * Lays out a row of up to size rebate cells from left to right. The first is left-aligned at the
 * row's vertical middle, and each later cell starts at its neighbour's right edge and top. Press
 * state and pointer events are passed down to the cells.
 */
package HD.screen.newtype.rebate;

import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RebateList extends Component {

	private int size;
	private Vector<RebateCompoment> v;

	public RebateList(int number, int width, int height) {
		size = number;
		v = new Vector<RebateCompoment>();
		initialization(x, y, width, height, anchor);
	}

	/**
	 * Cells beyond capacity are dropped silently, so callers check full first.
	 */
	public void add(RebateCompoment rc) {
		if (v.size() < size)
			v.add(rc);
	}

	public boolean full() {
		return v.size() >= size;
	}

	public void paint(Graphics g) {
		if (!v.isEmpty()) {
			RebateCompoment c = v.firstElement();
			c.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			c.paint(g);
			for (int i = 1; i < v.size(); i++) {
				RebateCompoment d = v.elementAt(i);
				RebateCompoment r = v.elementAt(i - 1);
				d.position(r.getRight(), r.getTop(), Graphics.TOP | Graphics.LEFT);
				d.paint(g);
			}
		}
	}

	public void push(boolean push) {
		super.push(push);
		for (int i = 0; i < v.size(); i++) {
			v.elementAt(i).push(push);
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < v.size(); i++) {
			RebateCompoment c = v.elementAt(i);
			if (c.collideWish(x, y)) {
				c.push(true);
				break;
			}
		}
	}

	/**
	 * Every cell is un-pressed on release, whether or not it was hit, so a press that slides off a
	 * cell does not stay drawn.
	 */
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < v.size(); i++) {
			RebateCompoment c = v.elementAt(i);
			if (c.collideWish(x, y))
				c.action();
			c.push(false);
		}
	}
}
