/*
 * An icon sprite whose image is picked by a numeric type. It is drawn normally, or through the
 * canvas's flip connector when laid out vertically.
 */
package map.cellobj;

import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiIcon extends JObject {
	private byte index;
	private Image icon;

	public CaiIcon(int type) {
		this.index = (byte) type;
		// Only types 4, 10, 13 and 15 assign an icon. The sizing call below reads icon's width, so
		// the type must be one of these.
		if (type == 4)
			icon = getImage("chutou.png", 29);
		else if (type == 10 || type == 13 || type == 15)
			icon = getImage("box.png", 29);
		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(this.icon, getMiddleX() - 6, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
	}
	/**
	 * 竖向绘制时，用这个
	 * @param g
	 */
	public void paintf(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, this.icon, getLeft()+4, getTop(), Graphics.HCENTER);
	}
}
