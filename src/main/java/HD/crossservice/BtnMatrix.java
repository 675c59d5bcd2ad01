/*
 * Draws a button from a background, an optional content image and a highlight, each scaled by one
 * shared Matrix and centered on the button's middle point. Subclasses supply the three images,
 * which the constructor fetches once; paint reuses them, shifting everything one pixel and adding
 * the highlight while pressed.
 */
package HD.crossservice;

import HD.ui.object.button.JButton;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BtnMatrix extends JButton {

	protected abstract Image getBg();
	
	protected abstract Image getBgLight();

	protected abstract Image getContext();

	private float SCALE;

	private Image context;

	private Image img;

	private Image light;

	private Matrix matrix;

	/**
	 * 三个参数
	 * 
	 * @param width button width
	 * @param height button height
	 * @param scale image scale factor
	 */
	public BtnMatrix(int width, int height, float scale) {
		// The abstract getters below run during construction, before any subclass field
		// initializers, so they must not rely on those fields.
		initialization(x, y, width, height, anchor);

		this.SCALE = scale;

		context = getContext();

		img = getBg();
		
		light = getBgLight();

		matrix = new Matrix();

		matrix.setScale(SCALE, SCALE);
	}

	@Override
	public void paint(Graphics g) {
		int x, y;

		if (!ispush()) {
			// Centers the scaled image: a 40-pixel-wide image at scale 1.5 covers 60 pixels, so x
			// is the middle minus 30; the translate is undone right after drawing.
			g.translate(x = getMiddleX()
					- ((int) (img.getWidth() * SCALE) >> 1), y = getMiddleY()
					- ((int) (img.getHeight() * SCALE) >> 1));
			g.drawImage(img, matrix);
			g.translate(-x, -y);

			if (context != null) {

				g.translate(
						x = getMiddleX()
								- ((int) (context.getWidth() * SCALE) >> 1),
						y = getMiddleY()
								- ((int) (context.getHeight() * SCALE) >> 1));

				g.drawImage(context, matrix);

				g.translate(-x, -y);
			}
		} else {
			// pressed: everything is drawn one pixel lower-right, plus the highlight
			g.translate(
					x = getMiddleX() - ((int) (img.getWidth() * SCALE) >> 1)
							+ 1,
					y = getMiddleY() - ((int) (img.getHeight() * SCALE) >> 1)
							+ 1);
			g.drawImage(img, matrix);
			g.translate(-x, -y);

			if (context != null) {
				g.translate(
						x = getMiddleX()
								- ((int) (context.getWidth() * SCALE) >> 1)
								+ 1,
						y = getMiddleY()
								- ((int) (context.getHeight() * SCALE) >> 1)
								+ 1);
				g.drawImage(context, matrix);
				g.translate(-x, -y);
			}
	
			// The highlight is centered by its own size, which may differ from the background's.
			g.translate(x = getMiddleX()
					- ((int) (light.getWidth () * SCALE) >> 1)+ 1
			,		y = getMiddleY()
					- ((int) (light.getHeight () * SCALE) >> 1)+1);
			g.drawImage(light, matrix);
			g.translate(-x,-y);
			
		}
	}
}
