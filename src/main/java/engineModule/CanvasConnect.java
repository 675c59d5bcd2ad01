/*
 * The callbacks a current screen receives: a per-frame run, painting, key presses and releases,
 * pointer events with and without a step, and being shown or hidden.
 */
package engineModule;

import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas hands its frames, painting and input to.
 */
public interface CanvasConnect {

	void run();

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerReleased(int x, int y);

	void pointerDragged(int x, int y);

	void pointerPressed(int step, int x, int y);

	void pointerReleased(int step, int x, int y);

	void pointerDragged(int step, int x, int y);

	void showNotify();

	void hideNotify();
}
