/*
 * Draws a two-frame question-mark marker centred on this object, but only for type codes 4, 10, 13
 * and 15. Each paint call also advances the marker's animation.
 */
package map.cellobj;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class ObjectHeadShow extends JObject {
	private byte type;// 类型
	private StatusWen wen;// 询问号

	public ObjectHeadShow(int type) {
		this.type = (byte) type;
		this.wen = new StatusWen();
		initialization(x, y, wen.getWidth(), wen.getHeight(),
				Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		switch (type) {
		case 10:
		case 13:
		case 15:
		case 4:
			wen.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			wen.paint(g);
			wen.run();
			break;
		}
	}
}
