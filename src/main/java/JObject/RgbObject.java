/*
 * Fills or outlines a rectangle, square-cornered or rounded, in one ARGB color, either at the
 * object's placed position or onto an image sized to the object from GameManage.shadeImage. The
 * style byte selects the shape, with 0 to 3 matching NONE, ROUND, EMPTY and ROUND_EMPTY, and any
 * other value draws nothing. The drawn width comes from tmpWidth while the height always follows
 * the placed size.
 */
package JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RgbObject extends JObject {
	private byte style;
	private int roundx, roundy;
	private int tmpWidth, color;
	public static final byte NONE = 0, ROUND = 1, EMPTY = 2, ROUND_EMPTY = 3;

	public RgbObject(int width, int height, int color) {
		this(0, 0, width, height, Graphics.LEFT | Graphics.TOP, color);
	}

	public RgbObject(int x, int y, int width, int height, int anchor, int color) {
		initialization(x, y, width, height, anchor);
		// draw uses tmpWidth for the width, and setWidth changes only this field, so the corner
		// radii and the getImage size still follow the original width.
		tmpWidth = getWidth();
		this.color = color;
	}

	public Image getImage() {
		Image img = GameManage.shadeImage(getWidth(), getHeight());
		draw(img.getGraphics(), 0, 0);
		return img;
	}

	public void setRoundValue(int x, int y) {
		roundx = x;
		roundy = y;
	}

	/**
	 * 設定畫框的樣式 NONE：無框 ROUND:圓角框
	 * 
	 * @param type
	 */
	public void setStyle(byte type) {
		style = type;
	}

	public void setWidth(int ww) {
		tmpWidth = ww;
	}

	public void paint(Graphics g) {
		draw(g, getLeft(), getTop());
	}

	private void draw(Graphics g, int x, int y) {
		g.setAlphaColor(color);
		switch (style) {
		case 0:
			// 畫實心
			g.fillRect(x, y, tmpWidth, getHeight());
			break;
		// A zero round value falls back to a tenth of the size, at least 1; e.g. a width of 45
		// with roundx 0 gives an arc width of 4.
		case 1:
			// 畫圓角
			g.fillRoundRect(x, y + 0, tmpWidth, getHeight(),
					(roundx == 0 ? Math.max(1, getWidth() / 10) : roundx),
					(roundy == 0 ? Math.max(1, getHeight() / 10) : roundy));
			break;
		case 2:
			// 畫空心
			g.drawRect(x, y + 0, tmpWidth, getHeight());

			break;
		case 3:
			// 畫圓角框
			g.drawRoundRect(x, y + 0, tmpWidth, getHeight(),
					(roundx == 0 ? Math.max(1, getWidth() / 10) : roundx),
					(roundy == 0 ? Math.max(1, getHeight() / 10) : roundy));
			break;
		}
		// Resets the alpha color after drawing so this box's color does not carry over to later
		// drawing on the same Graphics.
		g.setAlphaColor(0xffffffff);
	}
}
