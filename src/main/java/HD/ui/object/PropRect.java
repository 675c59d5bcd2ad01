/*
 * A fixed 89×112 background box for choosing equipment, drawn from prop_block.png.
 */
package HD.ui.object;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选择装备的时候的背景框
 * 
 */
public class PropRect extends JObject {
	/**背景*/
	private Image bg;
	
	public PropRect() {
		initialization(x, y, 89, 112, anchor);
		bg = getImage("prop_block.png", 5);
	}
	
	public void paint(Graphics g) {
		// Anchor 20 is TOP|LEFT, so the image fills the box from its top-left corner.
		g.drawImage(bg, getLeft(), getTop(), 20);
	}
}
