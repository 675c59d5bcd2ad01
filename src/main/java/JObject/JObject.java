package JObject;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the UI objects: the box, anchors, images, paint and touch of JObject_2, with the anchor
 * constants of Graphics at hand for its subclasses.
 */
public abstract class JObject extends JObject_2 {

	public static final int HCENTER = Graphics.HCENTER;
	public static final int VCENTER = Graphics.VCENTER;
	public static final int LEFT = Graphics.LEFT;
	public static final int RIGHT = Graphics.RIGHT;
	public static final int TOP = Graphics.TOP;
	public static final int BOTTOM = Graphics.BOTTOM;
}
