/*
 * Fixed 80x48 cell that shows an item icon standing on a shadow. The icon's bottom centre is 8px
 * above the cell bottom, and the shadow is centred 4px above the cell bottom.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropContext extends JObject {

	private Image shadow;
	private PropIcon icon;

	public PropContext(Prop data) {

		initialization(x, y, 80, 48, anchor);
		icon = new PropIcon(data);
		shadow = getImage("prop_shadow.png", 5);
	}

	public void paint(Graphics g) {

		g.drawImage(shadow, getMiddleX(), getBottom() - 4, 3);

		icon.position(getMiddleX(), getBottom() - 8, 33);
		icon.paint(g);
	}

}
