package Object.Sprite;

import Object.ObjectS;

import javax.microedition.lcdui.Graphics;

/**
 * The sprite of a transparent object (TransparentData): it takes its place on the map and draws
 * nothing.
 */
public class TransparentSptite extends ObjectS {

	@Override
	public void paint(Graphics g, int x, int y, int angle) {
	}

	@Override
	public void paint(Graphics g, int x, int y, int angle, int w, int h, int index) {
	}

	@Override
	public void run() {
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
