/*
 * Paints a band as wide as the canvas and of the given height (160 by default): a solid ARGB fill
 * centred on the band, with one line image along its top edge and another along its bottom edge.
 */
package HD.screen.component;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bg extends JObject {
	private RgbObject bg;
	private Image line;
	private int rowdes, coldes;
	private int row, col;

	public Bg() {
		this(160);
	}

	public Bg(int height) {
		initialization(x, y, GameCanvas.width, height, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0xd8000000);
		line = getImage("line10.png", 0x05);
		rowdes = bg.getWidth();
		coldes = bg.getHeight();
		row = getWidth() / rowdes + 1;
		col = getHeight() / coldes + 1;
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 0x03);
		bg.paint(g);
		// Anchor 0x11 is TOP|HCENTER and 0x21 is BOTTOM|HCENTER, so both copies of the line stay
		// inside the band.
		g.drawImage(line, getMiddleX(), getTop(), 0x11);
		g.drawImage(line, getMiddleX(), getBottom(), 0x21);
	}
}
