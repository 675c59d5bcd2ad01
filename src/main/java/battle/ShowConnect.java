package battle;

import javax.microedition.lcdui.Graphics;

/**
 * Anything drawn in the battle's sorted layers; getSortY orders the drawing.
 */
public interface ShowConnect {

	public void paint(Graphics g, int x, int y);

	public int getSortY();

	public int getCenterX();

	public int getCenterY();
}
