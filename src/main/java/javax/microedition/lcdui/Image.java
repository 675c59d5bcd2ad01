package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * A J2ME image holding an android Bitmap. Images made with a size are mutable ARGB buffers that
 * start transparent; getGraphics draws into them.
 */
public class Image {

	private Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public boolean isMutable() {
		return bitmap.isMutable();
	}

	/** A new Graphics drawing into this image */
	public Graphics getGraphics() {
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return new Graphics(bitmap);
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	// ====================== creation ======================
	public static Image createImage(int width, int height) {
		return createImage(width, height, Bitmap.Config.ARGB_8888);
	}

	public static Image createImage(int width, int height, Bitmap.Config config) {
		return new Image(Bitmap.createBitmap(width, height, config));
	}

	/** Loads an image from the app's assets ("/res/a.png" is assets/res/a.png) */
	public static Image createImage(String name) throws IOException {
		InputStream in = Display.getDisplay(null).getContext().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	public static Image createImage(InputStream in) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(in);
		if (b == null) {
			throw new IOException("not an image");
		}
		return new Image(b);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b);
	}

	/** The image scaled to width x height */
	public static Image createImage(Image src, int width, int height) {
		return new Image(Bitmap.createScaledBitmap(src.bitmap, Math.max(width, 1), Math.max(height, 1), true));
	}

	/** The image turned by degrees */
	public static Image createImage(Image src, float degrees) {
		return new Image(rotationImage(src.bitmap, degrees));
	}

	/** The image passed through a 4x5 colour matrix */
	public static Image createImage(Image src, float[] colorMatrix) {
		Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
		new Canvas(b).drawBitmap(src.bitmap, 0, 0, p);
		return new Image(b);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] data = rgb;
		if (!processAlpha) {
			data = new int[width * height];
			for (int i = 0; i < data.length; i++) {
				data[i] = 0xFF000000 | rgb[i];
			}
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(data, 0, width, 0, 0, width, height);
		return new Image(b);
	}

	/** A grey copy of the image */
	public static Image createGrayscaleImage(Image src) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(b).drawBitmap(src.bitmap, 0, 0, p);
		return new Image(b);
	}

	/** A copy of the image with its alpha scaled to alpha (0-255) */
	public static Image createAlphaImage(Image src, int alpha) {
		Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setAlpha(alpha);
		new Canvas(b).drawBitmap(src.bitmap, 0, 0, p);
		return new Image(b);
	}

	/** The bitmap turned by degrees about its centre */
	public static Bitmap rotationImage(Bitmap src, float degrees) {
		Matrix m = new Matrix();
		m.setRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}
}
