package Object;

import javax.microedition.lcdui.Graphics;

/**
 * Called by MapShell before it draws its object, e.g. to set the alpha it is drawn with.
 */
public interface AlphaPaintConnect {

	void paint(Graphics g);
}
