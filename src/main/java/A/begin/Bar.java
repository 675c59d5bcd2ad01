/*
 * Draws two full-width strips from bar.png, one along the top edge of the screen and one along the
 * bottom.
 */
package A.begin;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 条
 */
public class Bar extends JObject {
	private LineDraw lineDraw1;
	private LineDraw lineDraw2;
	/** 条的高度 */
	private int height2;

	public Bar() {
		ImagePart barImagePart = new ImagePart(getImage("bar.png", 36));
		// setTurn(5) applies only to the top strip's part; the bottom strip gets its own freshly
		// loaded ImagePart, so that setting does not reach it.
		barImagePart.setTurn(5);
		lineDraw1 = new LineDraw(barImagePart, barImagePart, barImagePart,
				GameCanvas.width);

		barImagePart= new ImagePart(getImage("bar.png", 36));
		height2 = barImagePart.getHeight();
		lineDraw2 = new LineDraw(barImagePart, barImagePart, barImagePart,
				GameCanvas.width);
	}

	public void paint(Graphics g) {
		lineDraw1.paint(g, 0, 0);
		lineDraw2.paint(g, 0, GameCanvas.height - height2);

	}
	public int getHeight() {
		// Returns the bottom strip's image height, which is also the offset paint uses to place it
		// above the screen's bottom edge.
		return height2;
	}
}
