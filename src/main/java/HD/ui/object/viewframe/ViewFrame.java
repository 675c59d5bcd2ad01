/*
 * Builds a frame of any size from a source image of 3x3 cells by nine-slicing it into an
 * off-screen image once, then paints that image. A nonzero trans paints it through
 * GameCanvas.flipConnect from the resolved top-left corner instead of using the anchor. A width or
 * height of zero or less builds no image, so paint draws nothing; released drops the image.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ViewFrame extends JObject {

	private Image image;
	/**
	 * Zero means the image is drawn untransformed. Only the constructors that take trans set it.
	 */
	private int trans = 0;
	
	public ViewFrame(Image image, int x, int y, int w, int h, int anchor,int trans){
		this(image, x, y, w, h, anchor);
		this.trans = trans;
	}

	public ViewFrame(Image image, int w, int h,int trans) {
		this(image,0,0,w,h,Graphics.TOP|Graphics.LEFT);
		this.trans = trans;
	}

	public ViewFrame(Image image, int w, int h) {
		this(image, 0, 0, w, h,Graphics.TOP|Graphics.LEFT);

	}

	public ViewFrame(Image image, int x, int y, int w, int h, int anchor) {
		if (w > 0 && h > 0) {
			this.image = GameManage.shadeImage(w, h);
			Graphics g = this.image.getGraphics();
			render(g, image, 0, 0, w, h);
		}
		initialization(x, y, w, h, anchor);
	}

	public void paint(Graphics g) {
		if (image!=null) {
			if (trans==0) {
				g.drawImage(image, x, y, anchor);
			}else{
				GameCanvas.flipConnect.drawImage(g, image, getLeft(), getTop(), trans);
				
			}
		}
	}

	// Nine-slice rendering of a 3x3 source image: middle, edges, then the four corners.
	public final void render(Graphics g, Image img, int x, int y, int w, int h) {
		// Each cell is a third of the source, at least 1 pixel. The counts are ceilings, so a
		// 60x60 source framed at 70x50 gives 4 columns and 3 rows.
		int img_w = Math.max(1, img.getWidth() / 3);
		int img_h = Math.max(1, img.getHeight() / 3);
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

		for (int i = 0; i < h_count - 2; i++) {
			for (int k = 0; k < w_count - 2; k++) {
				int dw = img_w;
				int dh = img_h;
				// The last row and column are cut to the remainder. In that 70x50 case the single
				// middle row is 10 high and the second middle column is 10 wide, ending where the
				// right and bottom edges start.
				if (i == h_count - 3) {
					if (k == w_count - 3) {
						dw = w - (w_count - 1) * img_w;
					}
					dh = h - (h_count - 1) * img_h;
				} else if (k == w_count - 3) {
					dw = w - (w_count - 1) * img_w;
				}
				g.setClip(x + img_w + img_w * k, y + img_h + img_h * i, dw, dh);
				// Drawing the source one cell up and one cell left of the clip shows its centre
				// cell.
				g.drawImage(img, img_w * (k) + x, img_h * (i) + y, Graphics.TOP
						| Graphics.LEFT);
			}
		}

		for (int k = 0; k < w_count - 2; k++) {

			int dw = img_w;
			int dh = img_h;

			if (k == w_count - 3) {
				dw = w - (w_count - 1) * img_w;
			}

			g.setClip(x + img_w + img_w * k, y, dw, dh);
			g.drawImage(img, img_w * (k) + x, y, Graphics.TOP | Graphics.LEFT);

		}

		for (int i = 0; i < h_count - 2; i++) {
			int dw = img_w;
			int dh = img_h;
			if (i == h_count - 3) {
				dh = h - (h_count - 1) * img_h;
			}
			g.setClip(x, y + img_h + i * img_h, dw, dh);
			g.drawImage(img, x, i * img_h + y, Graphics.TOP | Graphics.LEFT);
		}

		for (int i = 0; i < h_count - 2; i++) {
			int dw = img_w;
			int dh = img_h;
			if (i == h_count - 3) {
				dh = h - (h_count - 1) * img_h;
			}
			g.setClip(x + w - img_w, y + img_h + i * img_h, dw, dh);
			// Right-aligning at x+w brings the right column of the source into the clip. The
			// bottom edge below uses BOTTOM anchoring the same way.
			g.drawImage(img, x + w, i * img_h + y, Graphics.TOP | Graphics.RIGHT);
		}

		for (int i = 0; i < w_count - 2; i++) {
			int dw = img_w;
			int dh = img_h;
			if (i == w_count - 3) {
				dw = w - (w_count - 1) * img_w;
			}
			g.setClip(x + img_w + img_w * i, y + h - img_h, dw, dh);
			g.drawImage(img, img_w * (i) + x, y + h, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		// Each corner uses one full cell, taken from the matching corner of the source.
		g.setClip(x, y, img_w, img_h);
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);

		g.setClip(x + w - img_w, y, img_w, img_h);
		g.drawImage(img, x + w, y, Graphics.TOP | Graphics.RIGHT);

		g.setClip(x, y + h - img_h, img_w, img_h);
		g.drawImage(img, x, y + h, Graphics.BOTTOM | Graphics.LEFT);

		g.setClip(x + w - img_w, y + h - img_h, img_w, img_h);
		g.drawImage(img, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);

		HD.tool.Config.resetClip(g);
	}

	public Image getImage() {
		return image;
	}

	public void released() {
		if (image != null) {
			image.isMutable();
			image = null;
			// Asks the VM to run garbage collection once the reference is dropped.
			System.gc();
		}
	}
}
