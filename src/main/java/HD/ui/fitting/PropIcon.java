/*
 * Item icon that can be grayed and can carry transient effects. Each effect is painted over the
 * icon until it reports finish, and is then dropped.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.effect.connect.EffectConnect;
import HD.layout.Component;

import JObject.ImageObject;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropIcon extends Component {

	private Prop p;
	private ImageObject icon;
	private int alpha;
	private Vector effect;

	public PropIcon(Prop info) {

		p = info;
		icon = new ImageObject(info.getIcon());

		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}

	public void gray(int alpha) {
		this.alpha = alpha;
	}

	public void addEffect(EffectConnect ec) {
		if (effect == null) {
			effect = new Vector();
		}
		effect.addElement(ec);
	}

	public void paint(Graphics g) {
		if (icon != null) {
			// If the icon holds no image, the Prop is asked to create itself. The icon is then
			// rebuilt from it, grayed when alpha is above zero, and the bounds are reset to the
			// new size. gray therefore only affects an icon rebuilt this way.
			if (!icon.hasImage()) {
				p.create();
				Image temp = alpha > 0 ? Brush.grayImage(p.getIcon(), alpha)
						: p.getIcon();

				icon = new ImageObject(temp);
				initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
			}
			icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
		}

		if (effect != null) {
			for (int i = 0; i < effect.size(); i++) {
				EffectConnect ec = (EffectConnect) effect.elementAt(i);
				ec.paint(g);
				if (ec.finish()) {
					// Stepping i back after a removal keeps the next effect, which has shifted
					// into this slot, from being skipped.
					effect.removeElementAt(i--);
				}
			}
		}

	}

}
