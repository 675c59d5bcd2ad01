/*
 * A vertical scrollbar with a 3-pixel track, an arrow above and below it, and a block whose pixel
 * offset from the top, move, is set by updata from a value pair and clamped to the travel range.
 */
package other;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slip extends JObject {
	private Image arrow, cursor;
	private int move, length;
	private boolean push;

	public Slip(int h) {
		this(0, 0, h, 20);
	}

	public Slip(int x, int y, int h, int anchor) {
		arrow = getImage("slip_arrow.png", 5);
		cursor = getImage("slip_block.png", 5);
		// The width is fixed at 24, and the track height is h minus two arrow heights, so the
		// block can travel that height minus its own height.
		initialization(x, y, 24, h - (arrow.getHeight() * 2), anchor);
		this.length = getHeight() - cursor.getHeight();
	}

	public void paint(Graphics g) {
		g.setColor(0x754f3c);
		g.fillRect(getMiddleX() - 1, getTop(), 3, getHeight());
		g.drawImage(arrow, getMiddleX(), getTop(), HCENTER | BOTTOM);
		GameCanvas.flipConnect.drawImage(g, arrow, getMiddleX() - (arrow.getWidth() >> 1), getBottom(), 4);
		g.drawImage(cursor, getMiddleX(), getTop() + move, HCENTER | TOP);
	}

	public void reset() {
		move = 0;
	}

	/** 根据数值更新滑块位置 */
	public void updata(int value, int totla) {
		// A zero value returns early and leaves the block where it was, which also avoids dividing
		// by zero.
		if (value == 0)
			return;

		// 得到要下拉框移动的像素的总长度
		move = length * totla * 100 / value / 100;

		if (move < 0) {
			move = 0;
		} else if (move > length) {
			move = length;
		}
	}

	public void push(boolean k) {
		push = k;
	}

	public boolean ispush() {
		return push;
	}
}
