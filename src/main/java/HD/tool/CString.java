/*
 * Lays out a string as lines of JWord characters and draws them with an optional outline or
 * shadow, reading inline markup as it goes. StringToVector walks the characters once. A '¤' plus
 * six hex digits carries a colour code that takes no width, '$' forces a line break, and text
 * between '√' and '#' becomes a JPhrase stored in eventPhrase. Lines wrap when their summed
 * character widths pass the given width. paint replays the stored lines, applying colour codes and
 * the chosen style, and the pointer handlers let a pressed and released phrase run its events.
 */
package HD.tool;

import HD.connect.EventConnect;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CString extends JObject {

	public static final byte STYLE_NONE = 0;// 无边缘特效

	public static final byte STYLE_STROKE = 1;// 字符串单描边

	public static final byte STYLE_DOUBLE_STROKE = 2;// 字符串双描边

	public static final byte STYLE_SHADOW = 3;// 阴影效果

	public static final byte STYLE_DOUBLE_SHADOW = 4;// 双重阴影

	private int style;

	private int alpha;

	private int outside;// 外描边的颜色

	private int inside;// 字符串内部颜色

	private int insideColor;// 默认字符串内部颜色

	private Font font;

	private int lastx;// 尾坐标,X轴
	private int lasty;// 尾坐标,y轴

	private byte desh;// 行间距

	/**
	 * Each element is one line as a JWord[] built by StringToVector; colour-code characters stay
	 * in the line so paint can read them.
	 */
	private Vector v;// 字符串算法数组

	private String s;

	private Hashtable<String, JPhrase> eventPhrase;// 具有事件的词组

	/**
	 * 创建默认字符画（不自动换行）
	 * 
	 * @param font
	 *            字体
	 * @param s
	 *            字符串
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 */
	public CString(Font font, String s, int x, int y, int anchor) {
		super();
		this.alpha = 255;
		this.outside = 0xffffff;
		this.insideColor = 0x000000;
		this.style = STYLE_NONE;
		this.eventPhrase = new Hashtable<String, JPhrase>();

		this.font = font;
		this.s = s;
		// The width is the whole string's width, so lines break only at '$' markers. The height is
		// the line count times the font height, since desh is still 0.
		this.w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		initialization(x, y, w, v.size() * font.getHeight(), anchor);
	}

	/**
	 * 创建默认字符画（不自动换行）
	 */
	public CString(Font font, String s) {
		this(font, s, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 创建默认字符画（自动换行）
	 * 
	 * @param font
	 *            字体
	 * @param s
	 *            字符串
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 * @param w
	 *            字符串宽度
	 */
	public CString(Font font, String s, int x, int y, int w, int anchor) {
		super();
		this.alpha = 255;
		this.outside = 0xffffff;
		this.insideColor = 0x000000;
		this.style = STYLE_NONE;
		this.eventPhrase = new Hashtable<String, JPhrase>();

		this.font = font;
		this.s = s;
		v = StringToVector(s, w);
		initialization(x, y, w, v.size() * font.getHeight(), anchor);
	}

	/**
	 * 创建默认字符画（自动换行）
	 * 
	 * @param font
	 *            字体
	 * @param s
	 *            字符串
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 * @param w
	 *            字符串宽度
	 */
	public CString(Font font, String s, int x, int y, int w, int anchor,
			int deshu) {
		super();
		this.alpha = 255;
		this.outside = 0xffffff;
		this.insideColor = 0x000000;
		this.style = STYLE_NONE;
		this.eventPhrase = new Hashtable<String, JPhrase>();

		this.font = font;
		this.s = s;
		v = StringToVector(s, w);
		desh = (byte) deshu;
		// Every line, the last included, adds desh pixels below it.
		initialization(x, y, w, v.size() * (font.getHeight() + desh), anchor);
	}

	/**
	 * 创建默认字符画（不自动换行）
	 * 
	 * @param deshu
	 *            行间距
	 * @param font
	 *            字体
	 * @param s
	 *            字符串
	 */
	public CString(int deshu, Font font, String s) {
		super();
		this.alpha = 255;
		this.outside = 0xffffff;
		this.insideColor = 0x000000;
		this.style = STYLE_NONE;
		this.eventPhrase = new Hashtable<String, JPhrase>();

		this.font = font;
		this.s = s;
		this.w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		desh = (byte) deshu;
		// x, y and anchor here are the object's inherited fields, not parameters.
		initialization(x, y, w, v.size() * (font.getHeight() + desh), anchor);
	}

	/**
	 * 创建默认字符画（自动换行）
	 * 
	 * @param deshu
	 *            行间距
	 */
	public CString(Font font, String s, int w, int deshu) {
		this(font, s, 0, 0, w, Graphics.TOP | Graphics.LEFT, deshu);
	}

	/**
	 * 创建默认字符画（自动换行）
	 * 
	 * @param w
	 *            字符串宽度
	 */
	public CString(Font font, String s, int w) {
		this(font, s, 0, 0, w, Graphics.TOP | Graphics.LEFT);
	}

	/***
	 * 设置字符串风格
	 * 
	 * @param mode
	 */
	public void setStyle(int mode) {
		this.style = mode;
	}

	/**
	 * 获取字符串内容
	 * 
	 * @return 字符串内容
	 */
	public String getString() {
		return s;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * 设置字符串内部的默认颜色
	 * 
	 * @param insideColor
	 */
	public void setInsideColor(int insideColor) {
		this.insideColor = insideColor;
	}

	/**
	 * 设置外描边的颜色
	 * 
	 * @param outside
	 */
	public void setOutsideColor(int outside) {
		this.outside = outside;
	}

	/***
	 * 设置字符串颜色参数
	 * 
	 * @param inside
	 *            字符串内容颜色
	 * @param outside
	 *            字符串外层边缘颜色
	 */
	public void setColor(int inside, int outside) {
		this.insideColor = inside;
		this.outside = outside;
	}

	/**
	 * 设置字符串内容
	 * 
	 * @param s
	 */
	public void setString(String s) {
		this.s = s;
		// The width is recomputed from the whole string, so no wrapping happens; only w and h
		// change and the position is not re-anchored.
		w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		h = v.size() * (font.getHeight() + desh);
	}

	/**
	 * 设置字符串内容
	 * 
	 * @param s
	 */
	public void setString(String s, int w) {
		this.s = s;
		this.w = w;
		// Wraps at the given width; phrases found are added to eventPhrase alongside any already
		// registered.
		v = StringToVector(s, w);
		h = v.size() * (font.getHeight() + desh);
	}

	/**
	 * 设置字符串内容
	 * 
	 * @param s
	 *            字符串内容
	 * @param x
	 * @param y
	 * @param w
	 * @param anchor
	 */
	public void setString(String s, int x, int y, int w, int anchor) {
		this.s = s;
		v = StringToVector(s, w);
		initialization(x, y, w, v.size() * (font.getHeight() + desh), anchor);
	}

	/**
	 * Lines and h are not rebuilt here, so they keep the breaks measured with the previous font
	 * until a setString call.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(font);

		int size = v.size();
		for (int i = 0; i < size; i++) {
			JWord[] WordArray = (JWord[]) v.elementAt(i);
			int length = 0;// 偏移量

			for (int j = 0; j < WordArray.length; j++) {
				// Resets the colour at the start of each paint so a code read in one paint does
				// not carry into the next; within one paint a code applies to every later
				// character, across lines.
				if (i == 0 && j == 0)
					inside = insideColor;

				// '¤'后跟6位十六进制颜色值
				if (WordArray[j].getChar() == '¤') {
					try {
						String temp = "";
						for (int k = j + 1; k < j + 7; k++) {
							temp += WordArray[k].getChar();
						}
						j += 6;
						inside = Integer.parseInt(temp, 16);
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				}

				switch (style) {
				case STYLE_NONE:
					// Alpha goes in the top byte over a 24-bit RGB colour, e.g. alpha 128 and
					// 0xFF0000 give 0x80FF0000.
					g.setAlphaColor(alpha << 24 | inside);
					WordArray[j].position(getLeft() + length, getTop()
							+ (font.getHeight() + desh) * i, Graphics.LEFT
							| Graphics.TOP);
					WordArray[j].paint(g);

					// The end coordinates are only updated for STYLE_NONE, so with other styles
					// getlastx and getlasty keep earlier values.
					if (i == size - 1) {
						lastx = getLeft() + length
								+ font.charWidth(WordArray[j].getChar());
						lasty = getTop() + (font.getHeight() + desh) * i;
					}
					break;
				case STYLE_STROKE:// 单描边

					strokeString(g, WordArray[j], getLeft() + length, getTop()
							+ (font.getHeight() + desh) * i, Graphics.LEFT
							| Graphics.TOP, inside, outside);
					break;
				case STYLE_DOUBLE_STROKE:// 双描边

					strokeString2(g, WordArray[j], getLeft() + length, getTop()
							+ (font.getHeight() + desh) * i, Graphics.LEFT
							| Graphics.TOP, inside, outside);
					break;
				case STYLE_SHADOW:// 阴影

					shadowString(g, WordArray[j], getLeft() + length, getTop()
							+ (font.getHeight() + desh) * i, Graphics.LEFT
							| Graphics.TOP, inside, outside, 1);
					break;
				case STYLE_DOUBLE_SHADOW:

					shadowString(g, WordArray[j], getLeft() + length, getTop()
							+ (font.getHeight() + desh) * i, Graphics.LEFT
							| Graphics.TOP, inside, outside, 2);
					break;
				}
				length += font.charWidth(WordArray[j].getChar());// 行内偏移
			}
		}

		// Restores the shared canvas font after drawing.
		g.setFont(GameCanvas.font);
	}

	/**
	 * 配组算法
	 */
	private Vector StringToVector(String s, int w) {
		// Yields one JWord[] per line; an empty string yields no lines, so the height becomes 0.
		Vector V = new Vector();
		JWord[] a = getWords(s.toCharArray());
		Vector<JWord> temp = new Vector<JWord>();
		int max = 0;

		Vector<JWord> phrase = null;
		for (int i = 0; i < a.length; i++) {
			// The marker and its six digits are copied into the line as is and add no width.
			if (a[i].getChar() == '¤') {
				try {
					for (int j = i; j < i + 7; j++) {
						temp.add(a[j]);
					}
					i += 6;

					if (i == a.length - 1) {
						V.addElement(getWords(temp));
					}
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			} else if (a[i].getChar() == '$') {
				// '$' flushes the current line even when it is empty, and the marker itself is
				// dropped.
				V.addElement(getWords(temp));
				temp.removeAllElements();
				max = 0;
				continue;
			} else if (a[i].getChar() == '√') {
				// Opens a phrase; the marker itself is neither laid out nor measured.
				phrase = new Vector<JWord>();
				continue;
			}
			// Characters inside a phrase are both collected for the phrase and laid out as normal
			// text; '#' acts as a marker only while a phrase is open.
			if (phrase != null) {
				if (a[i].getChar() == '#') {
					JPhrase jp = new JPhrase(phrase);
					eventPhrase.put(jp.getKey(), jp);
					phrase.removeAllElements();
					if (i == a.length - 1) {
						V.addElement(getWords(temp));
					}
					phrase = null;
					continue;
				} else {
					phrase.add(a[i]);
				}
			}

			// Wrap example: with w 20 and 8-pixel characters, the first two fit at 16 and the
			// third reaches 24, so the first line is flushed and the third starts a new line with
			// max 8.
			max += font.charWidth(a[i].getChar());// 行宽度添加
			if (max <= w) {
				temp.add(a[i]);
				// 假如是字符画到最后，添加进入字符画封包
				if (i == a.length - 1) {
					V.addElement(getWords(temp));
				}
			} else {
				V.addElement(getWords(temp));
				temp.removeAllElements();
				max = 0 + font.charWidth(a[i].getChar());
				temp.add(a[i]);
				// 假如是字符画到最后，添加进入字符画封包
				if (i == a.length - 1) {
					V.addElement(getWords(temp));
				}
			}
		}

		return V;
	}

	/**
	 * 把一串字符分割成WORD
	 * 
	 * @param a
	 * @return
	 */
	private JWord[] getWords(char[] a) {
		JWord[] s = new JWord[a.length];
		for (int i = 0; i < a.length; i++) {
			s[i] = new JWord(a[i], font);
		}
		return s;
	}

	private JWord[] getWords(Vector<JWord> v) {
		return v.toArray(new JWord[v.size()]);
	}

	/**
	 * 单描边效果
	 */
	private void strokeString(Graphics g, JWord strText, int x, int y,
			int anchor, int inside, int outside) {

		// Draws four copies in the outline colour at one-pixel diagonal offsets, then the
		// character itself on top in the inside colour.
		g.setAlphaColor(alpha << 24 | outside);
		g.drawChar(strText.getChar(), x - 1, y - 1, anchor);
		g.drawChar(strText.getChar(), x - 1, y + 1, anchor);
		g.drawChar(strText.getChar(), x + 1, y - 1, anchor);
		g.drawChar(strText.getChar(), x + 1, y + 1, anchor);
		g.setAlphaColor(alpha << 24 | inside);
		strText.position(x, y, anchor);
		strText.paint(g);

	}

	/**
	 * 双描边效果
	 */
	public void strokeString2(Graphics g, JWord strText, int x, int y,
			int anchor, int inside, int outside) {

		// Same as strokeString but with two-pixel diagonal offsets.
		g.setAlphaColor(alpha << 24 | outside);
		g.drawChar(strText.getChar(), x - 2, y - 2, anchor);
		g.drawChar(strText.getChar(), x - 2, y + 2, anchor);
		g.drawChar(strText.getChar(), x + 2, y - 2, anchor);
		g.drawChar(strText.getChar(), x + 2, y + 2, anchor);
		g.setAlphaColor(alpha << 24 | inside);
		strText.position(x, y, anchor);
		strText.paint(g);
	}

	/**
	 * 阴影效果
	 */
	private void shadowString(Graphics g, JWord strText, int x, int y,
			int anchor, int inside, int shadow, int distance) {

		// One copy in the shadow colour is drawn distance pixels right and down, 1 for
		// STYLE_SHADOW and 2 for STYLE_DOUBLE_SHADOW, then the character on top.
		g.setAlphaColor(alpha << 24 | shadow);
		g.drawChar(strText.getChar(), x + distance, y + distance, anchor);
		g.setAlphaColor(alpha << 24 | inside);
		strText.position(x, y, anchor);
		strText.paint(g);
	}

	/**
	 * 当前字符串尾坐标,X轴
	 */
	public int getlastx() {
		return lastx;
	}

	/**
	 * 当前字符串尾坐标,Y轴
	 */
	public int getlasty() {
		return lasty;
	}

	/**
	 * 得到字符串行数
	 */
	public int getlineNum() {
		return v.size();
	}

	public void addEvent(String temp, EventConnect e) {
		// Does nothing unless a phrase with that key was registered by an earlier layout, so call
		// it after the text is set.
		JPhrase ep = eventPhrase.get(temp);
		if (ep != null) {
			ep.addEvent(e);
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		// Only the first hit phrase in Hashtable enumeration order is pressed, and that order is
		// unspecified.
		Enumeration<JPhrase> k = eventPhrase.elements();
		while (k.hasMoreElements()) {
			JPhrase ep = k.nextElement();
			if (ep.collideWish(px, py)) {
				ep.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		Enumeration<JPhrase> k = eventPhrase.elements();

		// A phrase fires only if it was pressed and the release is still inside it. Every phrase
		// is then un-pressed, so dragging off cancels the action.
		while (k.hasMoreElements()) {
			JPhrase ep = k.nextElement();
			if (ep.ispush() && ep.collideWish(px, py)) {
				ep.action();
			}
			ep.push(false);
		}
	}

}
