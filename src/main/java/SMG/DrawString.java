package SMG;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 繪文字
 */
public class DrawString {

	static public final byte ANCHOR_LEFT = 0;
	static public final byte ANCHOR_CENTER = 1;
	static public final byte ANCHOR_BOTTOM = 2;

	private final char COLOR = '\u00a4';// ¤
	private final char CHANGE_LINE = '$';// 增加換行
	private char textString[][];
	private int showline, pagelimit;
	private int x, y;
	private int color1, color2;
	private int page;
	private int selectLine;
	private int maxLineWidth;
	private int fontWidth;
	private int fontHeight;// 字型大小
	private int[] charColor, lineSize;
	private Font font;
	private int wordDis;// 字間距
	private int lineDis;// 行間距
	private int textHeight;// 總高度
	private int textWidth;// 總寬度

	public DrawString() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
	}

	/**
	 * 繪文字面板建構子 <br>
	 * 字型預設為 Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
	 * 12) <br>
	 * 字型大小已顏色可由程式再作更改 字型預設為 Font.getFont(Font.FACE_SYSTEM,
	 * Font.STYLE_PLAIN, 12) <br>
	 * <br>
	 * <b>字的顏色</b><br>
	 * <br>
	 * ex:錢字的顏色 0xFF0000 <br>
	 * ץởﭬ<br>
	 * <br>
	 * 0.黑色 1.黃色 2.紅色<br>
	 * <br>
	 * 
	 * @param s
	 *            文字內容
	 * @param dx
	 *            左上X座標
	 * @param dy
	 *            左上Y座標
	 * @param width
	 *            繪製寬度
	 * @param height
	 *            繪製高度
	 */
	public DrawString(String s, int dx, int dy, int width, int height) {
		this();
		textWidth = width;
		textHeight = height;
		setString(s, dx, dy, textWidth, textHeight);
	}

	/**
	 * 指定字型的繪文字面板
	 * 
	 * @param font
	 */
	public DrawString(Font font) {
		this.font = font;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
	}

	/**
	 * 指定字型的繪文字面板 <br>
	 * <br>
	 * <b>字的顏色</b> ץởﭬ <br>
	 * <br>
	 * 0.黑色 1.黃色 2.紅色
	 * 
	 * @param font
	 * @param s
	 * @param width
	 * @param height
	 */
	public DrawString(Font font, String s, int width, int height) {
		this.font = font;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
		textWidth = width;
		textHeight = height;
		// x and y are still 0 here, so this text starts at the origin until setX, setY or sit is
		// called.
		setString(s, x, y, textWidth, textHeight);
	}

	/**
	 * 指定字型的繪文字面板 <br>
	 * <br>
	 * <b>字的顏色</b> ץởﭬ <br>
	 * <br>
	 * 0.黑色 1.黃色 2.紅色
	 * 
	 * @param font
	 * @param s
	 * @param dx
	 *            左上X座標
	 * @param dy
	 *            左上Y座標
	 * @param width
	 *            繪製區塊寬
	 * @param height
	 *            繪製區塊高
	 */
	public DrawString(Font font, String s, int dx, int dy, int width, int height) {
		this.font = font;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
		textWidth = width;
		textHeight = height;
		setString(s, dx, dy, textWidth, textHeight);
	}

	/**
	 * 繪製繪文字時須最後呼叫。
	 * 
	 * @param g
	 *            Graphics
	 * @param c1
	 *            預設文字色
	 * @param type
	 *            繪製對齊 (ANCHOR_LEFT, ANCHOR_CENTER, ANCHOR_BOTTOM)
	 */
	public void paint(Graphics g, int c1, int type) {
		drawText(g, c1, type, false);
	}

	/**
	 * 繪製繪文字時須最後呼叫。
	 * 
	 * @param g
	 *            Graphics
	 * @param c1
	 *            預設文字色
	 * @param c2
	 *            添加文字色
	 * @param type
	 *            繪製對齊 (ANCHOR_LEFT, ANCHOR_CENTER, ANCHOR_BOTTOM)
	 */
	public void paint(Graphics g, int c1, int c2, int type) {
		color2 = c2;
		drawText(g, c1, type, true);
	}

	/**
	 *
	 * @param g
	 *            g
	 * @param c1
	 *            color
	 * @param type
	 *            type
	 * @param isHollow
	 *            isHollow
	 */
	public void drawText(Graphics g, int c1, int type, boolean isHollow) {
		// color1 is set only here and by markers, so a colour picked inside a line carries on into
		// the following lines.
		color1 = c1;
		// Row i shows line selectLine + i. It stops early when fewer lines remain than showline.
		for (int i = 0; i < showline; i++) {
			if (selectLine + i >= textString.length) {
				break;
			}
			int length = 0;
			for (int j = 0; j < textString[i + selectLine].length; j++) {
				// '\u03b1' 後接顏色表索引
				if (textString[i + selectLine][j] == '\u03b1') {
					// The char after a marker is a charColor index, not a glyph. ++j skips it so
					// it is never drawn.
					color1 = charColor[textString[i + selectLine][++j]];
				} else {
					g.setColor(color1);
					switch (type) {
					case ANCHOR_LEFT:
						if (isHollow) {
							drawHollowChar(g, textString[i + selectLine][j], x + length, y + i * lineDis, Graphics.LEFT | Graphics.TOP, color1, color2);
						} else {
							g.drawChar(textString[i + selectLine][j], x + length, y + i * lineDis, Graphics.LEFT | Graphics.TOP);
						}

						break;
					case ANCHOR_CENTER:
						if (isHollow) {
							// Subtraction binds before >>, so this is half the spare width.
							// Example: textWidth 100 and lineSize 60 give an offset of 20.
							drawHollowChar(g, textString[i + selectLine][j], x + (textWidth - lineSize[i + selectLine] >> 1) + length, y + i * lineDis, Graphics.LEFT | Graphics.TOP, color1, color2);
						} else {
							g.drawChar(textString[i + selectLine][j], x + (textWidth - lineSize[i + selectLine] >> 1) + length, y + i * lineDis, Graphics.LEFT | Graphics.TOP);
						}
						break;
					case ANCHOR_BOTTOM:
						if (isHollow) {
							drawHollowChar(g, textString[i + selectLine][j], x + length, y + i * lineDis, Graphics.LEFT | Graphics.BOTTOM, color1, color2);
						} else {
							g.drawChar(textString[i + selectLine][j], x + length, y + i * lineDis, Graphics.LEFT | Graphics.BOTTOM);
						}
						break;
					}
					length += font.charWidth(textString[i + selectLine][j]);
				}
			}
		}
	}

	/**
	 *
	 * @param g
	 *            Graphics
	 * @param x
	 *            左上角x
	 * @param y
	 *            左上角y
	 * @param s
	 *            字型
	 * @param line
	 *            顯示行
	 * @param color
	 *            文字顏色
	 * @param size
	 *            文字大小
	 * @param type
	 *            Anchor
	 */
	public void paint(Graphics g, int x, int y, Font s, int line, int color, int size, int type) {
		// Advances by the widths from s, but centring still uses lineSize, which was measured with
		// the instance font.
		color1 = color;
		int length = 0;
		for (int j = 0; j < textString[line].length; j++) {
			if (textString[line][j] == '\u03b1') {
				color1 = charColor[textString[line][++j]];
			} else {
				g.setColor(color1);
				switch (type) {
				case ANCHOR_LEFT:
					g.drawChar(textString[line][j], x + length, y, Graphics.LEFT | Graphics.TOP);
					break;
				case ANCHOR_CENTER:
					g.drawChar(textString[line][j], x + (textWidth - lineSize[line] >> 1) + length, y, Graphics.LEFT | Graphics.TOP);
					break;
				case ANCHOR_BOTTOM:
					g.drawChar(textString[line][j], x + length, y, Graphics.LEFT | Graphics.BOTTOM);
					break;
				}
				length += s.charWidth(textString[line][j]);
			}
		}
	}

	/**
	 * 鍵盤輸入
	 * 
	 * @param keyCode
	 *            按鍵
	 * @param sound
	 *            是否有音效
	 */
	public void keyPressed(final int keyCode, final boolean sound) {
		switch (keyCode) {
		case 0x00000002://UP
		case 0x00010000:
			// Scrolls one line and only when sound is true. It does not change page.
			if (sound && !isUpEnd()) 
				selectLine--;
			
			break;
		case 0x00000080://down
		case 0x00020000:
			if (sound && !isDownEnd()) 
				selectLine++;
			break;
		}
	}

	/**
	 * 鍵盤輸入
	 * 
	 * @param key
	 *            key
	 */
	public void keyPressed(final int key) {
		switch (key) {
		case 0x00040000://UP
		case 0x00000008:
			if (page > 0) {
				page--;
				selectLine = page * showline;
			}
			break;
		case 0x00080000://down
		case 0x00000020:
			// Jumps a whole page and sets selectLine to its first line. The upper clamp is never
			// below page * showline.
			if (page < pagelimit - 1) {
				page++;
				selectLine = Math.min(page * showline, pagelimit * showline);
			}
			break;
		}
	}

	/**
	 * 是否到達游標上限終點
	 *
	 * @return boolean
	 */
	public boolean isUpEnd() {
		return selectLine <= 0;
	}

	/**
	 * 是否到達游標下限終點
	 *
	 * @return boolean
	 */
	public boolean isDownEnd() {
		return selectLine + showline >= lineLimit();
	}

	/**
	 * 總行數
	 * 
	 * @return int
	 */
	public int lineLimit() {
		return textString.length;
	}

	/**
	 * setLineDis
	 *
	 * @param dis
	 *            dis
	 */
	public void setLineDis(int dis) {
		lineDis = dis;
	}

	/**
	 * 設定繪文字內容
	 * 
	 * @param s
	 *            繪文字內容
	 */
	public void setString(String s) {
		setString(s, x, y, textWidth, textHeight);
	}

	/**
	 * 設定繪文字內容與長款
	 * 
	 * @param s
	 *            繪文字內容
	 * @param dx
	 *            左上角x
	 * @param dy
	 *            左上角y
	 * @param width
	 *            文字宽度
	 * @param height
	 *            文字高度
	 */
	public void setString(String s, int dx, int dy, int width, int height) {
		initialization(s, width);
		x = dx;
		y = dy;
		// This is the number of visible rows, kept between 1 and the line count. Example: height
		// 40 and fontHeight 12 give 29 % 12 = 5, so 28 / 12 + 1 = 3. The floor of 1 keeps the
		// pagelimit division off zero.
		showline = Math.max(1, Math.min(textString.length, (height - fontHeight + 1) % fontHeight != 0 ? (height - fontHeight) / fontHeight + 1 : (height - fontHeight) / fontHeight));
		// This is the page count, rounded up and at least 1. Example: 7 lines with showline 3 give
		// 3 pages. Empty text gives 1.
		pagelimit = Math.max(1, (textString.length % showline) != 0 ? (textString.length / showline) + 1 : textString.length / showline);
		maxLineWidth = 0;
		for (int i = 0; i < lineSize.length; i++) {
			maxLineWidth = Math.max(lineSize[i], maxLineWidth);
		}
	}

	/**
	 * sit
	 *
	 * @param dx
	 *            dx
	 * @param dy
	 *            dy
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public void sit(int dx, int dy, int width, int height) {
		// Only moves and resizes the box. Lines are not rewrapped and showline is not recalculated
		// until setString runs.
		x = dx;
		y = dy;
		textWidth = width;
		textHeight = height;
	}

	/**
	 * setSelectLine
	 *
	 * @param sl
	 *            sl
	 */
	public void setSelectLine(int sl) {
		selectLine = sl;
		if (isUpEnd()) {
			selectLine = 0;
		} else if (isDownEnd()) {
			// Clamps so the last full window stays in view, or to 0 when the text fits.
			selectLine = Math.max(lineLimit() - showline, 0);
		}
	}

	/**
	 * 繪文字取得寬度
	 * 
	 * @return int
	 */
	public int getWidth() {
		return maxLineWidth;
	}

	/**
	 * 繪文字取得高度
	 * 
	 * @return int
	 */
	public int getHeight() {
		// Uses lineDis, while showline is worked out from fontHeight, so the two differ after
		// setLineDis.
		return lineSize.length * lineDis;
	}

	/**
	 * surplusLine
	 *
	 * @return int
	 */
	public int surplusLine() {
		return Math.max(textString.length - showline, 0);
	}

	/**
	 * nowpage
	 *
	 * @return int
	 */
	public int nowpage() {
		return page;
	}

	/**
	 * pagelimit
	 *
	 * @return int
	 */
	public int pagelimit() {
		return pagelimit;
	}

	/**
	 * getSelsect
	 *
	 * @return int
	 */
	public int getSelsect() {
		return selectLine;
	}

	/**
	 * getShowline
	 *
	 * @return int
	 */
	public int getShowline() {
		return showline;
	}

	/**
	 * getFontHeight
	 *
	 * @return int
	 */
	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * Colour codes are first turned into two-char markers, so wrapping never sees them. Then text
	 * is wrapped by pixel width, and '$' forces a break. Markers take no width.
	 */
	private void initialization(String s, int width) {
		Vector dstc = new Vector();
		char schar = 0;
		// The counter becomes the marker's index char, so marker n points to charColor[n].
		while (s.indexOf(COLOR) != -1) {
			s = getWordColor(s, dstc, schar++);
		}
		charColor = new int[dstc.size()];
		for (int i = 0; i < dstc.size(); i++) {
			charColor[i] = Integer.parseInt((String) dstc.elementAt(i), 16);
		}
		int swidth = 0, sleng = s.length(), temp = 0;
		Vector vec = new Vector();
		Vector dis = new Vector();
		String stemp = "";
		for (int i = 0; i < sleng; i++) {
			if (s.charAt(i) == CHANGE_LINE) {
				vec.addElement(stemp);
				dis.addElement(String.valueOf(temp));
				stemp = "";
				temp = 0;
				continue;
			} else if (s.charAt(i) == '\u03b1') {
				stemp += s.charAt(i);
				stemp += s.charAt(++i);
				if (i == sleng - 1) {
					vec.addElement(stemp);
					dis.addElement(String.valueOf(temp));
					break;
				}
			} else {
				swidth = font.charWidth(s.charAt(i));
				if (temp + swidth <= width) {
					stemp = stemp + s.charAt(i);
					// The last line is only stored when its final char is reached, so a text
					// ending in '$' adds no empty line after it.
					if (i == sleng - 1) {
						vec.addElement(stemp);
						dis.addElement(String.valueOf(temp + swidth));
					}
					temp += swidth;
				} else {
					vec.addElement(stemp);
					dis.addElement(String.valueOf(temp));
					temp = swidth + 0;
					stemp = "" + s.charAt(i);
					if (i == sleng - 1) {
						vec.addElement(stemp);
						dis.addElement(String.valueOf(temp));
					}
				}
			}
		}
		textString = new char[vec.size()][];
		for (int i = 0; i < textString.length; i++) {
			textString[i] = ((String) vec.elementAt(i)).toCharArray();
		}
		lineSize = new int[dis.size()];
		for (int i = 0; i < lineSize.length; i++) {
			lineSize[i] = Integer.parseInt((String) dis.elementAt(i));
		}
	}

	// 將 "¤RRGGBB" 換成 '\u03b1' 加顏色表索引
	private String getWordColor(final String s, final Vector v, final char ch) {
		final int index = s.indexOf(0xA4);
		final int end = index + 7;
		v.addElement(s.substring(index + 1, end));
		return s.substring(0, index) + "\u03b1" + ch + s.substring(end, s.length());
	}

	/**
	 * The outline colour is drawn one pixel off in four directions first. The fill is drawn last
	 * so it stays on top.
	 */
	private void drawHollowChar(Graphics g, char drawChar, int x, int y, int anchor, int std, int sled) {
		g.setColor(sled);
		g.drawChar(drawChar, x + 1, y, anchor);
		g.drawChar(drawChar, x - 1, y, anchor);
		g.drawChar(drawChar, x, y - 1, anchor);
		g.drawChar(drawChar, x, y + 1, anchor);
		g.setColor(std);
		g.drawChar(drawChar, x, y, anchor);
	}

	/**
	 * x座標
	 *
	 * @param newX
	 *            newX
	 */
	public void setX(int newX) {
		x = newX;
	}

	/**
	 * y座標
	 *
	 * @param newY
	 *            newY
	 */
	public void setY(int newY) {
		y = newY;
	}

	/**
	 * 繪文字的行高
	 *
	 * @param newheight
	 *            newheight
	 */
	public void setFontHeight(int newheight) {
		// Affects showline only on the next setString call.
		fontHeight = newheight;
	}

	/**
	 * gettextString
	 *
	 * @param index
	 *            index
	 * @return char[]
	 */
	public char[] gettextString(int index) {
		return textString[index];
	}
}
