/*
 * Concrete buff drawn with 2.png that holds a type and a value given by its creator. Type is set
 * only by the three-argument constructor, so the five-argument one leaves it 0.
 */
package HD.ui.map.buff;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Buff2 extends Buff {

	public Buff2(int type, int value, long time) {
		this(value, time, 0, 0, Graphics.TOP | Graphics.LEFT);
		this.type = (byte) type;
	}

	public Buff2(int value, long time, int x, int y, int anchor) {
		super(time, x, y, anchor);
		this.value = value;
	}

	@Override
	public Image getImage() {
		return this.getImage("2.png", 14);
	}

	private byte type;// buff类型

	/**
	 * 返回buff类型
	 */
	@Override
	public byte getType() {
		// 返回buff类型
		return type;
	}

	private int value;// buff值

	/**
	 * BUFF值
	 */
	@Override
	public int getValue() {
		return value;
	}
}
