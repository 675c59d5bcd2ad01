package HD.effect;

import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * The absorb level of a mercenary (how many mercenaries it has absorbed), drawn as the absorb
 * icon with the level beside it.
 */
public class AbsorbLevel extends JObject {

	private ImageObject icon;
	private NumberC level;

	public AbsorbLevel(byte level) {
		icon = new ImageObject(getImage("icon_absorb.png", 6));
		this.level = new NumberC(String.valueOf(level));
		initialization(x, y, icon.getWidth() + this.level.getWidth(),
				Math.max(icon.getHeight(), this.level.getHeight()), anchor);
	}

	@Override
	public void paint(Graphics g) {
		icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		icon.paint(g);
		level.position(icon.getRight(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		level.paint(g);
	}
}
