/*
 * Skill-style button drawn as a glass frame. The constructor loads the frame image, a pressed fill
 * and a released fill, plus the icon and caption images that a subclass supplies. paint stacks
 * these centred on the button, and while the button is pressed it shifts them all one pixel down
 * and to the right.
 */
package HD.ui.fitting;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GlassRectButton extends JButton {

	protected ImageObject bg;
	protected ImageObject on;
	protected ImageObject off;
	protected ImageObject icon;
	protected ImageObject context;

	public GlassRectButton() {

		bg = new ImageObject(getImage("battle_skill_frame1.png", 12));
		on = new ImageObject(getImage("battle_skill_frame2.png", 12));
		off = new ImageObject(getImage("battle_skill_frame3.png", 12));
		icon = new ImageObject(getIcon());
		context = new ImageObject(getContext());

		// Bounds are the frame size minus 32 in each dimension: for example, a 96x96 frame gives a
		// 64x64 component.
		initialization(x, y, bg.getWidth() - 32, bg.getHeight() - 32, anchor);
	}

	protected abstract Image getIcon();

	protected abstract Image getContext();

	@Override
	public void paint(Graphics g) {

		// The fill (off when pressed, on when released) is painted before bg, so the frame draws
		// on top of it.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			off.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			off.paint(g);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
			on.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			on.paint(g);
		}
		bg.paint(g);
		if (icon != null) {
			// The icon is centred 2px left of and 13px above the frame centre. The caption is
			// centred 32px below it.
			icon.position(bg.getMiddleX() - 2, bg.getMiddleY() - 13, 3);
			icon.paint(g);
		}
		if (context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY() + 32, 3);
			context.paint(g);
		}

	}

}
