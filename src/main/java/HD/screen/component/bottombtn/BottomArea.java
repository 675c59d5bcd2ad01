/*
 * Draws the bottom strip: a background image, a gold and gem display at its top-right, and a
 * FunctionBar to its left. Touches are passed on to the bar, and the positions of all parts are
 * worked out again on every paint.
 */
package HD.screen.component.bottombtn;

import HD.screen.component.Asset;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BottomArea extends JObject {
	public FunctionBar bar;
	private Image bg;
	private Asset asset;

	public BottomArea(FunctionBar bar) {
		bg = getImage("bottom_area.png", 5);
		this.bar = bar;
		asset = new Asset();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setGold(int v) {
		asset.setGold(v);
	}

	public void setGem(int v) {
		asset.setGem(v);
	}

	public void paint(Graphics g) {
		g.drawImage(bg, getLeft(), getTop(), 20);
		asset.position(getRight() - 8, getTop() + 10, 24);
		asset.paint(g);
		// Centres the bar (anchor 33 is BOTTOM|HCENTER) halfway between the area's left edge and
		// the asset's left edge, then shifts it 24 pixels to the left.
		bar.position(getLeft() + ((asset.getLeft() - getLeft()) >> 1) - 24, getBottom() - 28, 33);
		bar.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (bar.collideWish(x, y))
			bar.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		bar.pointerReleased(x, y);
	}

	public void released() {
		bg = null;
		if (bar != null)
			bar.clear();
		if (this.asset != null)
			this.asset.clear();
	}
}
