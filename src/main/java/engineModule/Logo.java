package engineModule;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * The first screen: a black frame, then on the first frame it hands the canvas to the game's
 * Manage. MainMIDlet passes it the settings stream, of which nothing is left for it.
 */
public class Logo implements CanvasConnect {

	private ByteArrayInputStream settings;

	public Logo(ByteArrayInputStream settings) {
		this.settings = settings;
	}

	public void run() {
		GameCanvas.setCurrent(new GameManage());
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int step, int x, int y) {
	}

	public void pointerReleased(int step, int x, int y) {
	}

	public void pointerDragged(int step, int x, int y) {
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}
}
