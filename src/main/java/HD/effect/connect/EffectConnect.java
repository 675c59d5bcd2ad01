package HD.effect.connect;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn over an item or a screen: it is placed, started, painted each frame until it
 * reports finish, and cleared when its owner is released.
 */
public interface EffectConnect {

	public void position(int x, int y, int anchor);

	public void start();

	public void paint(Graphics g);

	public boolean finish();

	public void clear();
}
