/*
 * Draws a menu button as two gear images and, when activated, plays a sound and loads the
 * configuration screen module. The button spans the summed widths and heights of both gears. Each
 * paint repositions the gears from the button's midpoint before drawing them, so they follow the
 * button if it moves.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.data.ConfigScreenData;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuButtonSystem extends JButton {

	private MenuGear gear[] = new MenuGear[2];

	public MenuButtonSystem() {
		gear[0] = new MenuGear(getImage("gear1.png", 24), 2, 10);
		gear[1] = new MenuGear(getImage("gear2.png", 24), 2, -10);
		initialization(x, y, gear[0].getWidth() + gear[1].getWidth(), gear[0]
				.getHeight()
				+ gear[1].getHeight(), 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ConfigScreenData());
	}

	public void paint(Graphics g) {
		// In MIDP, anchor 40 is BOTTOM|RIGHT and 20 is TOP|LEFT, so gear[1] is placed by its
		// lower-right corner and gear[0] by its upper-left corner.
		gear[1].position(getMiddleX() + 2, getMiddleY() + 8, 10 + 30);
		gear[0].position(getMiddleX() - 10, getMiddleY() - 9, 20);
		gear[0].paint(g);
		gear[1].paint(g);
	}

	private class MenuGear extends JObject {

		private RotateObject rotate;

		private byte index;

		public MenuGear(Image img, int xy, int type) {
			// The last two arguments are half the image width and height, the image centre.
			rotate = new RotateObject(img, xy, type, img.getWidth() >> 1, img
					.getHeight() >> 1);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}

		public void paint(Graphics g) {
			// The rotated image is centred one pixel right of the gear's midpoint.
			rotate.position(getMiddleX() + 1, getMiddleY(), 3);
			rotate.paint(g);
		}

	}

}
