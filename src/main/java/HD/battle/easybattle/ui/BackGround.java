/*
 * Paints a solid rectangle of the given size and colour centred on this object, framed by a white
 * border two pixels thick.
 */
package HD.battle.easybattle.ui;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class BackGround extends JObject {
	private RgbObject bg;
	
	public BackGround(int width, int height, int COLOR) {
		bg = new RgbObject(width, height, COLOR);
		super.initialization(super.x, super.y, bg.getWidth(), bg
				.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		
		//x, y, width, height
		g.setColor(0xffffff);
		// Two 1-pixel outlines, one and two pixels outside the fill, form the border; the widths
		// grow by 2 and 4 to cover both sides.
		g.drawRect(bg.getLeft()-1, bg.getTop()-1, bg.getWidth()+2, bg.getHeight()+2);
		g.drawRect(bg.getLeft()-2, bg.getTop()-2, bg.getWidth()+4, bg.getHeight()+4);
	}

}
