/*
 * Keeps a row of BottomMenuButton objects and lays them out right to left on every paint. The
 * first button sits on the bar's right edge, and each later button sits on the left edge of the
 * one before it. A pointer press marks the first button hit as pushed. A release fires action only
 * on a button that is still pushed and still under the pointer, then clears every button.
 * addElement and removeElement keep the bar's width equal to the sum of the button widths.
 */
package HD.ui.map.topfunctionbar;

import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 顶部功能栏，按钮从右向左排列
 */
public class TopFunctionBar extends JObject implements UIConnect {
	/**按钮之间的间隔*/
	private final byte DELAY = 0;
	
	/**按钮的容器*/
	private Vector buttons;
	
	public TopFunctionBar() {
		// Height is fixed at 40; the width starts from the inherited w and grows as buttons are
		// added.
		initialization(x, y, w, 40, anchor);
		buttons = new Vector();
	}
	
	public void paint(Graphics g) {
		int size = buttons.size();
		for(int i = 0; i < size; i++) {
			BottomMenuButton b = (BottomMenuButton)buttons.elementAt(i);
			if(i > 0) {
				BottomMenuButton last = (BottomMenuButton)buttons.elementAt(i - 1);
				// Each position depends on the previous button having been placed earlier in this
				// same loop, so the loop order matters.
				b.position(last.getLeft() - DELAY, last.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			} else {
				b.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			}
			b.paint(g);
		}
	}
	
	public void pointerPressed(int px, int py) {
		int size = buttons.size();
		for(int i = 0; i < size; i++) {
			BottomMenuButton b = (BottomMenuButton)buttons.elementAt(i);
			if(b.collideWish(px, py)) {
				b.push(true);
				break;
			}
		}
	}
	
	public void pointerReleased(int px, int py) {
		int size = buttons.size();
		for(int i = 0; i < size; i++) {
			BottomMenuButton b = (BottomMenuButton)buttons.elementAt(i);
			if(b.ispush() && b.collideWish(px, py)) {
				b.action();
			}
			// The pushed flag is cleared on every button, hit or not, so dragging off a button
			// before release cancels it.
			b.push(false);
		}
	}
	
	public void addElement(BottomMenuButton bt) {
		// removeElement subtracts the same amount, so it only restores w if the button's width has
		// not changed since it was added.
		w += bt.getWidth() + DELAY;
		buttons.addElement(bt);
	}
	
	public void removeElement(BottomMenuButton bt) {
		w -= bt.getWidth() + DELAY;
		buttons.remove(bt);
	}
}
