/*
 * Pre-renders a w x h strip from a source image of 3x3 cells into an off-screen image once, then
 * paints that image at the stored position and anchor. Only the middle row of source cells is
 * used, and it is repeated down the full height.
 */
package HD.ui.object.stripframe;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StripFrame extends JObject{
	private Image image;

	public StripFrame(Image img, int x, int y, int w, int h,int anchor) {
		image = GameManage.shadeImage(w, h);
		Graphics g = image.getGraphics();
		render(g, img, 0, 0, w,h);
		
		initialization(x, y, w, h,anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(image, x, y, anchor);
	}

	// Tiles the left column, the right column and the middle of a 3x3 source image over w x h.
	public final void render(Graphics g, Image img, int x, int y, int w, int h) {
		// Each cell is a third of the source in each direction. The counts below are ceilings, so
		// w=70 with 20-pixel cells gives 4 columns.
		int img_w = img.getWidth() / 3;
		int img_h = img.getHeight() / 3;
		int w_count = 0, h_count = 0;
		if (w % img_w == 0) {
			w_count = w / img_w;
		} else {
			w_count = w / img_w + 1;
		}

		if (h % img_h == 0) {
			h_count = h / img_h;
		} else {
			h_count = h / img_h + 1;
		}

		for (int i = 0; i < h_count; i++) {
			int dh = img_h;
			if (i == h_count - 1) {
				// The last row is cut to what remains: h=50 with 20-pixel cells gives two full
				// rows and a final dh of 10.
				dh = h - (h_count - 1) * img_h;
			}
			g.setClip(x,  y + img_h * i, img_w, dh);
			// Drawing the source one cell height above the clip puts its middle row inside the
			// clip.
			g.drawImage(img, x,  y -img_h  + img_h * i, Graphics.TOP
					| Graphics.LEFT);
		}
		for (int i = 0; i < h_count; i++) {
			int dh = img_h;
			if (i == h_count - 1) {
				dh = h - (h_count - 1) * img_h;
			}
			g.setClip(x + w - img_w, y + img_h * i, img_w, dh);
			g.drawImage(img, x + w - img_w * 3, y -img_h + img_h * i, Graphics.TOP
					| Graphics.LEFT);
		}

		for (int i = 0; i < h_count; i++) {
			for (int k = 0; k < w_count - 2; k++) {
				int dw = img_w;
				int dh = img_h;
				if (i == h_count - 1) {
					if (k == w_count - 3) {
						dw = w - (w_count - 1) * img_w;
					}
					dh = h - (h_count - 1) * img_h;
				} else if (k == w_count - 3) {
					dw = w - (w_count - 1) * img_w;
				}

				g.setClip(x + img_w + img_w * k, y + img_h * i, dw, dh);
				g.drawImage(img, img_w * (k) + x,
						img_h * (i) + y - img_h, Graphics.TOP | Graphics.LEFT);
			}
		}

		
		Config.resetClip(g);
	}
	
}
