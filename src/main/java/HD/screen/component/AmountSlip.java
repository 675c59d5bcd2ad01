/*
 * Lets the user pick an integer amount between min and max with a minus button on the left, a plus
 * button on the right and a knob image that slides along a slot image between them. Pointer events
 * either change amount directly or move the knob and derive amount from its position. The empty
 * event hooks at the bottom run after each change so subclasses can react. The field start carries
 * the last pointer x from press to drag. The knob's push flag decides whether paint snaps the knob
 * to amount or leaves it where dragging put it.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AmountSlip extends JObject {

	private ImageObject slot;
	private ImageObject wheel;
	/**
	 * Holds the last pointer x while the knob is held, and each drag moves the knob by the
	 * difference from it. It is not the constructor's start argument, which becomes min instead.
	 */
	private int start;
	private int max = Integer.MAX_VALUE;
	private int min = 1;
	private int amount = 1;
	private JButton plus;
	private JButton minus;

	/**
	 * start becomes both min (raised to at least 1) and the initial amount, and max is raised to
	 * at least 1. The width is both buttons plus the slot plus 80 px of gaps, and the height
	 * follows the minus button.
	 */
	public AmountSlip(int start, int max) {
		this.setMin(start);
		this.setMax(max);
		minus = new Minus();
		plus = new Plus();
		Image img0 = getImage("amount_bg.png", 5);
		slot = new ImageObject(img0, img0.getWidth(), img0.getHeight());
		wheel = new ImageObject(getImage("amount_wheel.png", 5));
		this.amount = start;
		initialization(x, y, minus.getWidth() + 20 + 20 + slot.getWidth()
				+ 20 + 20 + plus.getWidth(), minus.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		minus.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		minus.paint(g);
		plus.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		plus.paint(g);
		slot.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		slot.paint(g);
		// While the knob is held, it keeps the position set by dragging instead of snapping to
		// amount.
		if (!wheel.ispush()) {
			// Places the knob centre (amount-1)/(max-1) of the slot width from its left edge, with
			// max-1 floored at 1 so that max 1 does not divide by zero. Width 200, max 11 and
			// amount 6 give 200*100*5/10/100 = 100, the slot middle.
			wheel.position(slot.getLeft()
					+ slot.getWidth() * 100 * (amount - 1) / Math.max(1, max - 1) / 100, slot
					.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		wheel.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Buttons win over the knob and the knob over the slot. Buttons are only marked pushed
		// here and act on release.
		if (plus.collideWish(x, y)) {
			plus.push(true);
		} else if (minus.collideWish(x, y)) {
			minus.push(true);
		} else if (wheel.collideWish(x, y)) {
			wheel.push(true);
			start = x;
		} else if (slot.collideWish(x, y)) {
			float f = max;
			if (f > 0) {
				// A slot tap moves the knob centre to the tap, and the knob is then pushed so that
				// a drag can continue from there.
				wheel.position(x, wheel.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				// Pixels per unit. For example, width 200 and max 50 give p = 4, so a
				// tap 100 px in gives 25 before clamping to min..max.
				float p = (float) slot.getWidth() / f;
				amount = (int) ((wheel.getMiddleX() - slot.getLeft()) / p);
				if (amount < min) {
					amount = min;
				} else if (amount > f) {
					amount = (int) f;
				}
				wheel.push(true);
				start = x;
				// touchEvent runs only for slot taps, not for button presses or knob grabs.
				touchEvent();
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A button acts only if it was pressed and the release is still over it, so sliding off
		// cancels the action.
		if (plus.ispush() && plus.collideWish(x, y)) {
			plus.action();
		} else if (minus.ispush() && minus.collideWish(x, y)) {
			minus.action();
		}
		// Clearing every push flag lets the next paint snap the knob back to amount.
		plus.push(false);
		minus.push(false);
		wheel.push(false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (wheel.ispush()) {
			// Moves the knob by the change since the last event, then clamps its centre to the
			// slot edges. For example, a knob at 150 with start 100 and x 110 moves to 160.
			int xx = wheel.getMiddleX() + x - start;
			if (xx < slot.getLeft()) {
				xx = slot.getLeft();
			} else if (xx > slot.getRight()) {
				xx = slot.getRight();
			}
			wheel.position(xx, wheel.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			// Resetting start keeps each delta relative to the previous drag event only.
			start = x;
			float f = max;
			if (f > 0) {
				float p = (float) slot.getWidth() / f;
				amount = (int) ((wheel.getMiddleX() - slot.getLeft()) / p);
				if (amount < min) {
					amount = min;
				} else if (amount > f) {
					amount = (int) f;
				}
				draggedEvent();
			}
		}
	}

	@Override
	protected void released() {
		if (minus != null) {
			minus.clear();
		}
		if (plus != null) {
			plus.clear();
		}
		if (slot != null) {
			slot.clear();
		}
		if (wheel != null) {
			wheel.clear();
		}
	}

	private class Minus extends JButton {

		private Image img;

		public Minus() {
			img = getImage("amount_minus.png", 5);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		@Override
		public void action() {
			// Decrements while above min and otherwise holds at min. minusEvent runs either way.
			if (amount > min) {
				amount--;
			} else {
				amount = min;
			}
			minusEvent();
		}
	}

	private class Plus extends JButton {

		private Image img;

		public Plus() {
			img = getImage("amount_plus.png",5);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		@Override
		public void action() {
			if (max == 0) {
				return;
			}
			
			if (amount < max) {
				amount++;
			} else {
				amount = max;
			}
			plusEvent();
		}
	}

	/**
	 * Neither setter re-clamps the current amount.
	 */
	public void setMax(int max) {
		this.max = Math.max(1, max);
		this.max = Math.min(Integer.MAX_VALUE, this.max);
	}

	public void setMin(int min) {
		this.min = Math.max(1, min);
	}

	public int getAmounts() {
		return amount;
	}

	public void setAmounts(int amounts) {
		if (amounts < min) {
			amount = min;
		} else if (amounts > max) {
			amount = max;
		} else {
			amount = amounts;
		}
	}

	/**
	 * Clamps only against max, and cutback clamps only against min.
	 */
	public void increase(int offset) {
		amount = Math.min(max, amount + offset);
	}

	public void cutback(int offset) {
		amount = Math.max(min, amount - offset);
	}

	/**
	 * Empty hooks for subclasses: draggedEvent after each knob drag, and the others after a minus
	 * action, a plus action and a slot tap.
	 */
	public void draggedEvent(){
		
	}
	
	public void minusEvent() {

	}

	public void plusEvent() {

	}

	public void touchEvent() {

	}

}
