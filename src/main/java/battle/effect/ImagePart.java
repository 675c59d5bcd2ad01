/*
 * Wraps one image for LineDraw with its width and a turn value. paint draws it at top-left,
 * through GameCanvas.flipConnect when turn is non-zero, or faded by an alpha.
 */
package battle.effect;

import battle.Tools;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片部分类,只是用来给LineDraw辅助用的。主要用来把一张图片分为3部分，并有旋转属性
 */
public class ImagePart {
	private Image image;
	private int width;
	private int turn;
	public ImagePart(Image image) {
		this.image = image;
		this.width = image.getWidth();
		// Width is kept at least 1 because LineDraw divides by it.
		if (this.width < 1) {
			this.width = 1;
		}
	}
	/**
	 * 设置图片的旋转。0不旋转
	 */
	public void setTurn(int direct) {
		turn = direct;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return image.getHeight();
	}
	public void paint(Graphics g, int x, int y) {
		if (turn == 0) {
			g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
		} else {
			GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
		}
	}
	
	// 半透明显示（需要透明度）
	public void paint(Graphics g, int x, int y, int alpha) {
		// Draws the pixel array from Tools.fadeImage with scan length equal to the image width and
		// alpha processing on; turn is ignored here.
		g.drawRGB(Tools.fadeImage(image, alpha), 0, image.getWidth(), x, y,
				image.getWidth(), image.getHeight(), true);
	}
	
	
}
