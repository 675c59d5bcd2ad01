package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A J2ME font measured and drawn with an android Paint. The size is the text size in pixels;
 * SIZE_MEDIUM (0) gives the default size.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	/** Text size for SIZE_MEDIUM */
	private static final int DEFAULT_SIZE = 20;

	private static Font defaultFont;

	private final int face, style, size;

	/** Measures this font */
	private final Paint paint;

	private final int ascent, height;

	private Font(int face, int style, int size) {
		this.face = face;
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
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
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
		Typeface base = face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT;
		p.setTypeface(Typeface.create(base, s));
		p.setTextSize(getTextSize());
		p.setUnderlineText((style & STYLE_UNDERLINED) != 0);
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
