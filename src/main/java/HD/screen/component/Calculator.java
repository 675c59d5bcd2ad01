/*
 * Abstract keypad whose twelve image buttons (digits 1 to 9, clear, 0, confirm) sit in a four-row,
 * three-column grid under a NumberF display and a separator line. Each tap routes through the
 * inner button's action to event, which edits the digit buffer, resets it on clear and calls the
 * subclass's confirm on the confirm key. Subclasses supply confirm and an optional icon, and read
 * the entered value with getAmount.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class Calculator extends JObject {
	/**
	 * Holds the typed digits and starts as "0"; the nine-character cap in event keeps parseInt
	 * within int range.
	 */
	private StringBuffer amountText;

	private class Btn extends JButton {
		private String name;
		private Image btn;

		public Btn(String name) {
			this.name = name;
			btn = getImage(name + ".png", 0x2c);
			initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}

		public String getName() {
			return name;
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1, 0x03);
			} else {
				g.drawImage(btn, getMiddleX(), getMiddleY(), 0x03);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Calculator.this.event(this);
		}
	}

	/**
	 * The array order fixes each button's grid cell and the indices that event tests: 9 is clear,
	 * 10 is zero and 11 is confirm.
	 */
	private final String[] NAME = new String[] {// 界面的按钮
	"code_1", "code_2", "code_3", "code_4", "code_5", "code_6", "code_7",
			"code_8", "code_9", "code_c", "code_0", "code_confirm" };

	private final byte DES_X = 96;
	private final byte DES_Y = 68;

	private Btn btn[];
	private ImageObject line;
	private Image icon;
	private NumberF number;

	public Calculator() {
		btn = new Btn[NAME.length];
		for (int i = 0; i < btn.length; i++) {
			btn[i] = new Btn(NAME[i]);
		}
		line = new ImageObject(getImage("line.png", 44));
		icon = getIcon();
		number = new NumberF();
		// reset must follow the NumberF creation because it writes to number.
		reset();
		initialization(x, y, 288, 304, anchor);
	}

	@Override
	public void paint(Graphics g) {
		number.position(getRight() - 16, getTop() + 4, 0x18);

		number.paint(g);
		line.position(getMiddleX(), number.getBottom() + 4, 0x03);
		line.paint(g);

		for (int i = 0; i < btn.length; i++) {
			// Columns land at the middle minus 96, the middle, and the middle plus 96; row r is
			// centred at the line's bottom plus 38 plus r times 68.
			btn[i].position(getMiddleX() - 3 * DES_X / 2 + DES_X / 2
					+ i % 3 * DES_X, line.getBottom() + 4 + 2 * DES_Y / 4 + i
					/ 3 * DES_Y, 0x03);
			btn[i].paint(g);
		}

		// 图标
		if (null != icon) {
			g.drawImage(icon, getLeft() + 16, number.getMiddleY(), 0x06);
		}
	}

	public void reset() {
		amountText = new StringBuffer();
		amountText.append("0");
		number.setNumber(amountText.toString());
	}

	public int getAmount() {
		return Integer.parseInt(amountText.toString());
	}

	@Override
	public void pointerPressed(int x, int y) {
		int i = 0;
		for (; i < btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				break;
			}
		}
		if (i < btn.length) {
			btn[i].push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < btn.length; i++) {
			if (btn[i].ispush() && btn[i].collideWish(x, y)) {
				btn[i].action();
			}
			btn[i].push(false);
		}
	}

	@Override
	protected void released() {
		for (int i = 0; i < btn.length; i++) {
			btn[i].clear();
		}
		if (null != number) {
			number.clear();
		}
	}

	private void event(Btn btn) {
		if (amountText.length() < 9) {
			// A value of 0 is dropped before appending, so "0" followed by 5 gives "5" rather than
			// "05"; this step also runs for the clear and confirm keys. At nine characters the
			// digit keys are ignored, but clear and confirm still act.
			if (Integer.parseInt(amountText.toString()) <= 0) {
				amountText = new StringBuffer();
			}
			if (btn.getName().equals(NAME[0])) {
				amountText.append(1);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[1])) {
				amountText.append(2);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[2])) {
				amountText.append(3);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[3])) {
				amountText.append(4);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[4])) {
				amountText.append(5);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[5])) {
				amountText.append(6);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[6])) {
				amountText.append(7);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[7])) {
				amountText.append(8);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[8])) {
				amountText.append(9);
				number.setNumber(amountText.toString());
			} else if (btn.getName().equals(NAME[10])) {
				amountText.append(0);
				number.setNumber(amountText.toString());
			}
		}

		if (btn.getName().equals(NAME[9])) {
			reset();
		} else if (btn.getName().equals(NAME[11])) {
			// The zero check above can leave the buffer empty on confirm, so "0" is restored to
			// keep getAmount parseable.
			if (amountText.length() == 0) {
				amountText.append("0");
			}
			confirm();
		}
	}

	protected abstract void confirm();

	/**
	 * Called once from the constructor; a null result means no icon is drawn.
	 */
	protected abstract Image getIcon();
}
