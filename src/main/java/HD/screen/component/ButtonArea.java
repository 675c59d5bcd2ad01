/*
 * Keeps an ordered Vector of buttons and lays them out three per row, filling from the area's
 * bottom-right corner leftward and then upward. Every add or remove recomputes w and h from the
 * count, so the area's bounds follow the grid. A press pushes the first button hit; a release
 * fires action on any pushed button still under the pointer and then clears every push flag.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ButtonArea extends JObject {

	private Vector buttons;

	/**
	 * Horizontal step between columns and vertical step between rows, in pixels.
	 */
	private final int DELAY_COL = 224;
	private final int DELAY_ROW = 40;

	public ButtonArea(int _x, int _y, int _anchor) {
		initialization(_x, _y, w, h, _anchor);
		buttons = new Vector();
	}

	public ButtonArea() {
		this(0, 0, 0x14);
	}

	public Vector getVector() {
		return buttons;
	}

	public void insertButton(JButton button, int index) {
		buttons.insertElementAt(button, index);
		// Width caps at three columns, and height has one row per started group of three.
		// Example: 2 buttons give w=448, h=40; 4 buttons give w=672, h=80.
		w = Math.min(DELAY_COL * 3, buttons.size() * DELAY_COL);
		h = (buttons.size() + 2) / 3 * DELAY_ROW;
	}

	public void addButton(JButton button) {
		buttons.addElement(button);
		w = Math.min(DELAY_COL * 3, buttons.size() * DELAY_COL);
		h = (buttons.size() + 2) / 3 * DELAY_ROW;
	}

	public void removeButton(JButton b) {
		if (buttons.indexOf(b) == -1) {
			return;
		}
		buttons.remove(b);
		// Under three buttons the width drops by one column per removal, never below 0; from three
		// up it stays at three columns.
		if (buttons.size() < 3) {
			w = Math.max(0, w - DELAY_COL);
		} else {
			w = DELAY_COL * 3;
		}

		h = (buttons.size() + 2) / 3 * DELAY_ROW;
	}

	public void removeButton(int b) {
		// Only an empty list is guarded; the index must still lie within 0 to size minus one.
		if (buttons.isEmpty()) {
			return;
		}
		buttons.remove(b);
		if (buttons.size() < 3) {
			w = Math.max(0, w - DELAY_COL);
		} else {
			w = DELAY_COL * 3;
		}
		h = (buttons.size() + 2) / 3 * DELAY_ROW;
	}

	public void removeAllButton() {
		buttons.removeAllElements();
		w = 0;
		h = 0;
	}

	@Override
	public void paint(Graphics g) {
		Enumeration e = buttons.elements();
		int i = 0;
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			// Index i goes to column i % 3 and row i / 3, measured from the right and bottom edges
			// with BOTTOM|RIGHT anchor 0x28; for example, i = 4 sits 224 pixels left and 40 pixels
			// up.
			btn.position(getRight() - i % 3 * DELAY_COL, getBottom() - i / 3
					* DELAY_ROW, 0x28);
			btn.paint(g);
			i++;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		Enumeration e = buttons.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		Enumeration e = buttons.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}
	}

	@Override
	public void released() {
		Enumeration e = buttons.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			btn.clear();
		}
		buttons.removeAllElements();
	}
}
