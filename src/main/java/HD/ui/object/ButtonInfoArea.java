/*
 * A framed info strip with yellow text on the left and a JButton on the right, inside a
 * ViewClipObject frame that sets this object's size. Layout is redone on every paint, relative to
 * the current position. A press pushes the button when it is hit. A release fires action only if
 * the button is still pushed and under the pointer, then always unpushes it. init replaces only
 * the text.
 */
package HD.ui.object;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;

/**
 * 按钮显示信息框
 */
public class ButtonInfoArea extends JObject {
	/**框*/
	private ViewClipObject frame;
	
	/**文本*/
	private CString text;
	
	/**按钮*/
	private JButton btn;
	
	public ButtonInfoArea(int value, int mode, String info, JButton btn) {
		this.btn = btn;
		frame = new ViewClipObject(getImage("frame.png", 47), value, mode);
		text = new CString(Config.FONT_20, info, 240, 2);
		text.setInsideColor(0xffff00);
		
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	public void init(String info) {
		text.setString(info);
	}
	
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, so the frame is centred on this object.
		frame.position(getMiddleX(), getMiddleY(), 3);
		frame.paint(g);
		
		text.position(frame.getLeft() + 32, frame.getMiddleY(), 6);
		text.paint(g);
		
		btn.position(getRight() - 32, getMiddleY(), 10);
		btn.paint(g);
	}
	
	public void pointerPressed(int px, int py) {
		if(btn.collideWish(px, py)) {
			btn.push(true);
		}
	}
	
	public void pointerReleased(int px, int py) {
		if(btn.ispush() && btn.collideWish(px, py)) {
			btn.action();
		}
		// The button is unpushed even when the release lands elsewhere, which cancels a drag-off.
		btn.push(false);
	}
}
