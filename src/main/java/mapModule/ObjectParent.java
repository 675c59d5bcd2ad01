package mapModule;

import javax.microedition.lcdui.Graphics;

/**
 * 地图物体: an object of the object layer, placed and drawn by ObjectManage in z order.
 */
public abstract class ObjectParent {

	/** Screen position (y is the bottom edge) and drawing order. */
	public int x, y, z;

	/** The cell key ObjectManage caches the object under. */
	public String key;

	/** Set while the object is on screen this frame. */
	public boolean active;

	public void setActive(boolean active) {
		this.active = active;
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void run();

	public abstract void paint(Graphics g, int x, int y);

	/** Whether this object collides with the other. */
	public abstract boolean objectCol(ObjectParent conn);
}
