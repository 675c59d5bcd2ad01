/*
 * Draws a frame of any size from one image cut into a 3×3 grid of cells: the middle and edge cells
 * are repeated to fill the area, and the corners are drawn once on top. Each draw places the whole
 * image so that the wanted cell falls inside a clip rectangle one cell in size. The clip is reset
 * through Config.resetClip at the end. A pushed flag draws the frame one pixel lower and one pixel
 * wider.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ViewClipObject extends JObject {
	private Image img;
	private boolean push;

	public ViewClipObject(Image img, int x, int y, int width, int height,
			int anchor) {
		initialization(x, y, width, height, anchor);
		this.img = img;
	}

	public ViewClipObject(Image img, int width, int height) {
		this(img, 0, 0, width, height, Graphics.LEFT | Graphics.TOP);
	}

	public void paint(Graphics g) {
		if (push == true) {
			render(g, img, getLeft(), getTop() + 1, getWidth() + 1, getHeight());
		} else {
			render(g, img, getLeft(), getTop(), getWidth(), getHeight());
		}
	}

	public void push(boolean flag) {
		push = flag;
	}

	public boolean ispush() {
		return push;
	}

	public final void render(Graphics g, Image img, int x, int y, int w, int h) {
		// Each cell is a third of the image, e.g. a 30×30 image gives 10×10 cells; the minimum of
		// 1 keeps the divisions below from dividing by zero.
		int tw = Math.max(1, img.getWidth() / 3);
		int th = Math.max(1, img.getHeight() / 3);// 間隔
		// xnum counts the cells needed to span w, rounded up: w 45 with tw 10 gives 5, that is 3
		// middle columns, the last clipped to 45 - 40 = 5 pixels.
		int xnum = (w % tw == 0 ? w / tw : w / tw + 1);
		int ynum = (h % th == 0 ? h / th : h / th + 1 + 0);
		// 「中」圖形
		for (int j = 0; j < ynum - 2; j++) {
			for (int i = 0; i < xnum - 2; i++) {
				// Cells in the last middle row or column are clipped to the leftover size, so the
				// tiling ends exactly where the bottom or right edge cells begin.
				if (j == ynum - 3) {
					if (i == xnum - 3) {
						// 尾巴(右下角)
						g.setClip(x + tw + tw * i, y + th + th * j, w
								- tw * (xnum - 1), h - th * (ynum - 1));
					} else {
						// 尾巴(下方)
						g.setClip(x + tw + tw * i, y + th + th * j, tw, h - th
								* (ynum - 1));
					}
				} else {
					if (i == xnum - 3) {
						// 尾巴(右邊)
						g.setClip(x + tw + tw * i, y + th + th * j, w
								- tw * (xnum - 1), th);
					} else {
						// 一般中間
						g.setClip(x + tw + tw * i, y + th + th * j, tw, th);
					}
				}
				// The image is drawn one cell up and left of the clip, so its centre cell is what
				// shows.
				g.drawImage(img, x + tw * i, y + th * j, Graphics.TOP
						| Graphics.LEFT);
			}
		}

		// 「上」
		for (int i = 0; i < xnum - 2; i++) {
			if (i == xnum - 3) {
				// 尾巴(右方)
				g.setClip(x + tw + tw * i, y, w - tw * (xnum - 1), th);
			} else {
				// 一般
				g.setClip(x + tw + tw * i, y, tw, th);
			}
			g.drawImage(img, x + tw * i, y, Graphics.TOP | Graphics.LEFT);
		}
		// 「左」
		for (int j = 0; j < ynum - 2; j++) {
			if (j == ynum - 3) {
				// 尾巴(下方)
				g.setClip(x, y + th + th * j, tw, h - th * (ynum - 1));
			} else {
				// 一般
				g.setClip(x, y + th + th * j, tw, th);
			}
			g.drawImage(img, x, y + th * j, Graphics.TOP | Graphics.LEFT);
		}
		// 「右」
		for (int j = 0; j < ynum - 2; j++) {
			if (j == ynum - 3) {
				// 尾巴(下方)
				g.setClip(x + w - tw, y + th + th * j, tw, h - th * (ynum - 1));
			} else {
				// 一般
				g.setClip(x + w - tw, y + th + th * j, tw, th);
			}
			// Anchoring the image's right side to x + w puts its right column into the clip for
			// any width.
			g.drawImage(img, x + w, y + th * j, Graphics.TOP | Graphics.RIGHT);
		}
		// 底
		for (int i = 0; i < xnum - 2; i++) {
			if (i == xnum - 3) {
				// 尾巴(右方)
				g.setClip(x + tw + i * tw, y + h - th, w - tw * (xnum - 1), th);
			} else {
				// 一般
				g.setClip(x + tw + i * tw, y + h - th, tw, th);
			}
			// Anchoring the bottom to y + h does the same for the image's bottom row.
			g.drawImage(img, x + tw * i, y + h, Graphics.BOTTOM
					| Graphics.LEFT);
		}
		// 左上角
		g.setClip(x, y, tw, th);
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		// 右上角
		g.setClip(x + w - tw, y, tw, th);
		g.drawImage(img, x + w, y, Graphics.TOP | Graphics.RIGHT);
		// 左下角
		g.setClip(x, y + h - th, tw, th);
		g.drawImage(img, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
		// 右下角
		g.setClip(x + w - tw, y + h - th, tw, th);
		g.drawImage(img, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);

		Config.resetClip(g);
	}

}
