package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A J2ME font in the system face, measured and drawn with an android Paint. The size is the text size in pixels;
 * SIZE_MEDIUM (0) gives the default size.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	/** Text size for SIZE_MEDIUM */
	private static final int DEFAULT_SIZE = 20;

	private static Font defaultFont;

	private final int style, size;

	/** Measures this font */
	private final Paint paint;

	private final int ascent, height;

	private Font(int style, int size) {
		this.style = style;
		this.size = size;
		paint = new Paint();
		apply(paint);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int a = -fm.ascent;
		int h = fm.descent - fm.ascent;
		if (h <= 0) {
			// no metrics from the host: the text size stands for the height
			h = getTextSize();
			a = h * 4 / 5;
		}
		ascent = a;
		height = h;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	private int getTextSize() {
		return size <= 0 ? DEFAULT_SIZE : size;
	}

	/** Sets the typeface and size of this font on a paint */
	void apply(Paint p) {
		int s = Typeface.NORMAL;
		if ((style & STYLE_BOLD) != 0) {
			s |= Typeface.BOLD;
		}
		if ((style & STYLE_ITALIC) != 0) {
			s |= Typeface.ITALIC;
		}
		p.setTypeface(Typeface.create(Typeface.DEFAULT, s));
		p.setTextSize(getTextSize());
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return height;
	}

	public int getBaselinePosition() {
		return ascent;
	}

	/** Width of a full-width character of this font */
	public int getWidth() {
		return charWidth('一');
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		if (str == null) {
			return 0;
		}
		return (int) Math.ceil(paint.measureText(str));
	}
}
