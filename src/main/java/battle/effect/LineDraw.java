/*
 * Draws a horizontal strip lineWidth pixels wide from a left cap, a repeated middle tile and a
 * right cap, all faded by the same alpha.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 线类
 */
public class LineDraw {
	private ImagePart left, middle, right;
	private int middleLoop, clipWidth, middleWidth;

	public LineDraw(ImagePart left, ImagePart middle, ImagePart right,
			int lineWidth) {
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.middleWidth = lineWidth - left.getWidth() - right.getWidth();
		// 其中有一小部分需要裁剪
		middleLoop = (middleWidth / middle.getWidth()) + 1;
		clipWidth = middleWidth - (middleWidth / middle.getWidth())
				* middle.getWidth();
	}
	public void paint(Graphics g, int x, int y, int alpha) {
		left.paint(g, x, y, alpha);
		for (int i = 0; i < middleLoop; i++) {
			if (i == middleLoop - 1) {
				g.setClip(x + left.getWidth() + middle.getWidth() * i, y,
						clipWidth, middle.getHeight());
			}
			middle.paint(g, x + left.getWidth() + middle.getWidth() * i, y,
					alpha);
		}
		// Sets a full-canvas clip, replacing any clip set before paint, then draws the right cap
		// just after the middle span.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		right.paint(g, x + left.getWidth() + middleWidth, y, alpha);
	}
}
