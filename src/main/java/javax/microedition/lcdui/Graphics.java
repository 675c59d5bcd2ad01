package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * J2ME-style drawing on an android.graphics.Canvas: colour, clip, translate, shapes, strings with
 * anchors, images and regions with transforms, RGB arrays. A Graphics made from a mutable Image
 * draws into that image's Bitmap.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/** The canvas drawn on */
	private Canvas canvas;

	/** The bitmap under the canvas, when the Graphics was made from one */
	private Bitmap bitmap;

	/** Used for every drawing, so alpha set on it also applies to images */
	private Paint paint;

	private Font font;

	/** Translation, as J2ME keeps it */
	private int tx, ty;

	/** Clip in untranslated coordinates */
	private int clipX, clipY, clipW, clipH;

	/** Save count holding the clip and translation */
	private int saveCount;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(true);
		paint.setColor(0xFF000000);
		font = Font.getDefaultFont();
		saveCount = canvas.save();
		clipX = 0;
		clipY = 0;
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
	}

	public Graphics(Bitmap bitmap) {
		this(new Canvas(bitmap));
		this.bitmap = bitmap;
	}

	/** Gives the android canvas; it is translated like this Graphics */
	public Canvas getGraphics() {
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	/** Clears the bitmap under this Graphics to transparent */
	public void createBitmap() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		} else {
			canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
		}
	}

	// ====================== state ======================
	private void applyState() {
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
		canvas.translate(tx, ty);
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
		canvas.translate(x, y);
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x + tx;
		clipY = y + ty;
		clipW = Math.max(width, 0);
		clipH = Math.max(height, 0);
		applyState();
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
	}

	/** Sets the colour with its alpha byte */
	public void setAlphaColor(int argb) {
		paint.setColor(argb);
	}

	/** Sets the alpha (0-255) used by the drawing that follows */
	public void setAlphaValue(int alpha) {
		paint.setAlpha(alpha);
	}

	/** Sets the alpha (0-1) used by the drawing that follows */
	public void setAlpha(float alpha) {
		paint.setAlpha((int) (alpha * 255));
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return font;
	}

	// ====================== shapes ======================
	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		if (x1 == x2 && y1 == y2) {
			canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, paint);
		} else {
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), arcWidth / 2f,
				arcHeight / 2f, paint);
	}

	/** J2ME angles run counter-clockwise from 3 o'clock, android's clockwise */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), -startAngle, -arcAngle,
				false, paint);
	}

	// ====================== text ======================
	public void drawString(String str, int x, int y, int anchor) {
		if (str == null) {
			return;
		}
		font.apply(paint);
		paint.setStyle(Paint.Style.FILL);
		int w = font.stringWidth(str);
		canvas.drawText(str, x - anchorX(anchor, w), textBaseline(y, anchor), paint);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	/** Baseline of a text drawn at y with the anchor */
	private float textBaseline(int y, int anchor) {
		int ascent = font.getBaselinePosition();
		if ((anchor & BOTTOM) != 0) {
			return y - font.getHeight() + ascent;
		}
		if ((anchor & VCENTER) != 0) {
			return y - (font.getHeight() >> 1) + ascent;
		}
		return y + ascent;
	}

	/** Offset of the left edge from x for a width under the anchor */
	private static int anchorX(int anchor, int w) {
		if ((anchor & HCENTER) != 0) {
			return w >> 1;
		}
		if ((anchor & RIGHT) != 0) {
			return w;
		}
		return 0;
	}

	/** Offset of the top edge from y for a height under the anchor */
	private static int anchorY(int anchor, int h) {
		if ((anchor & VCENTER) != 0) {
			return h >> 1;
		}
		if ((anchor & BOTTOM) != 0) {
			return h;
		}
		return 0;
	}

	// ====================== images ======================
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		Bitmap b = img.getBitmap();
		canvas.drawBitmap(b, x - anchorX(anchor, b.getWidth()), y - anchorY(anchor, b.getHeight()), paint);
	}

	/** Draws through a matrix, from the translated origin */
	public void drawImage(Image img, Matrix matrix) {
		if (img == null) {
			return;
		}
		canvas.drawBitmap(img.getBitmap(), matrix, paint);
	}

	/** Draws through a matrix, the transformed image anchored at x, y */
	public void drawImage(Image img, Matrix matrix, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		Bitmap b = img.getBitmap();
		RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
		matrix.mapRect(r);
		int w = (int) r.width();
		int h = (int) r.height();
		canvas.save();
		canvas.translate(x - anchorX(anchor, w) - r.left, y - anchorY(anchor, h) - r.top);
		canvas.drawBitmap(b, matrix, paint);
		canvas.restore();
	}

	/**
	 * Draws a region of an image with one of the Sprite transforms (0 none, 1 mirror rot180, 2
	 * mirror, 3 rot180, 4 mirror rot270, 5 rot90, 6 rot270, 7 mirror rot90).
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		if (src == null || width <= 0 || height <= 0) {
			return;
		}
		boolean swap = transform >= 4;
		int dw = swap ? height : width;
		int dh = swap ? width : height;
		int left = x_dest - anchorX(anchor, dw);
		int top = y_dest - anchorY(anchor, dh);
		// region point (u, v) goes to (a*u + b*v + c, d*u + e*v + f) inside the destination box
		float a, b, c, d, e, f;
		switch (transform) {
		case 1:
			a = 1; b = 0; c = 0; d = 0; e = -1; f = height;
			break;
		case 2:
			a = -1; b = 0; c = width; d = 0; e = 1; f = 0;
			break;
		case 3:
			a = -1; b = 0; c = width; d = 0; e = -1; f = height;
			break;
		case 4:
			a = 0; b = 1; c = 0; d = 1; e = 0; f = 0;
			break;
		case 5:
			a = 0; b = -1; c = height; d = 1; e = 0; f = 0;
			break;
		case 6:
			a = 0; b = 1; c = 0; d = -1; e = 0; f = width;
			break;
		case 7:
			a = 0; b = -1; c = height; d = -1; e = 0; f = width;
			break;
		default:
			a = 1; b = 0; c = 0; d = 0; e = 1; f = 0;
			break;
		}
		Matrix m = new Matrix();
		m.setValues(new float[] { a, b, c - a * x_src - b * y_src + left, d, e, f - d * x_src - e * y_src + top, 0, 0, 1 });
		canvas.save();
		canvas.clipRect(left, top, left + dw, top + dh);
		canvas.drawBitmap(src.getBitmap(), m, paint);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] data = new int[width * height];
		for (int row = 0; row < height; row++) {
			int from = offset + row * scanlength;
			for (int col = 0; col < width; col++) {
				int p = rgbData[from + col];
				data[row * width + col] = processAlpha ? p : (0xFF000000 | p);
			}
		}
		Bitmap b = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(b, x, y, paint);
		b.recycle();
	}

}
