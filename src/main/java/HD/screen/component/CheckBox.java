/*
 * A 24 by 24 box painted white with a grey border, with a black X along its diagonals while
 * checked; the state changes only through check.
 */
package HD.screen.component;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class CheckBox extends Component {

	private boolean isCheck;

	public CheckBox() {
		initialization(x, y, 24, 24, anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(0xcccccc);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		if (isCheck) {
			g.setColor(0x000000);
			g.drawLine(getLeft(), getTop(), getRight(), getBottom());
			g.drawLine(getRight(), getTop(), getLeft(), getBottom());
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		return x > getLeft() - 8 && x < getRight() + 8 && y > getTop() - 8
				&& y < getBottom() + 8;
	}

	public void check(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isCheck() {
		return isCheck;
	}
}
