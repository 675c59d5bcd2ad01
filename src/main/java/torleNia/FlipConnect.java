/*
 * One call draws img at (x, y) with a further int, worl, that the implementer interprets.
 */
package torleNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 带有翻转功能的贴图操作 (implemented by main.SpriteTurn).
 */
public interface FlipConnect {

	void drawImage(Graphics g, Image img, int x, int y, int worl);
}
