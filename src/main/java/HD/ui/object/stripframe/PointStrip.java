/*
 * Shows a point amount as a pressable strip: a 90-pixel background, a gem icon near the left and
 * the number right-aligned in white, with presses passed to an optional event.
 */
package HD.ui.object.stripframe;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PointStrip extends JButton {

	private LinearFrame back;
	private EventConnect event;
	private int point;
	private Image icon;

	public PointStrip(int x, int y, int anchor) {
		back = new LinearFrame(getImage("strip_small.png", 5), 90);
		icon = getImage("gem.png", 5);
		initialization(x, y, back.getWidth(), back.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// The background is re-positioned on each paint so it follows this strip's current x, y
		// and anchor.
		back.position(x, y, anchor);
		back.paint(g);
		
		g.drawImage(icon, getLeft()+8, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xffffff);
		// Placing the text half a font height above the middle, with a TOP anchor, centres the
		// digits vertically.
		g.drawString(point + "", getRight() - 4, getMiddleY() - (GameCanvas.fontHeight>>1), Graphics.RIGHT	| Graphics.TOP);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	public void setPoint(int point) {
		this.point = point;
	}

	public int getPoint() {
		return point;
	}

	public void action() {
		if (event != null) {
			event.action();
		}
	}

}
