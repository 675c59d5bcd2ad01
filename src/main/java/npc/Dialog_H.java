/*
 * Draws a speech bubble with a portrait above a point. setDialog wraps the text to fontNum
 * character widths and at most maxline lines, sizes the frame (at least 35 by 25), and places a
 * DrawString relative to the anchor point. paint draws the frame, the portrait and the text. run
 * counts frames up to countMax, then sets isfinish, which stops painting until reset. redner draws
 * the frame and text without the portrait, shifted when the anchor is TOP|LEFT.
 */
package npc;

import SMG.DrawString;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

//带图片头的
public class Dialog_H {

	/** 对话框头像 */
	public Image img_p;

	private String strDialog;// 内容的strDialog

	private DrawString draw;

	private short frameh,// 对话框的高度
			framew;// 对话框的宽度

	/**
	 * countMax is how many run calls the bubble lasts. offLw and offRw pad the frame's sides. offh
	 * is the extra height given to multi-line text.
	 */
	private byte countMax = 75, count, fontNum = 6, offLw = 5, offRw = 5,
			offh = 4;

	private int x, y, offsetX, offsetY, offmove;

	private byte maxline, line;

	private int textW, textH, dw, dh, minW, minH;

	public boolean isfinish;

	/** 对话框框架 */
	public Image[] img_frame;

	public Dialog_H(Image[] img_frame, Image img_p) {
		this.img_frame = img_frame;
		this.img_p = img_p;

		maxline = 3;
	}

	public void setMaxLine(int line) {
		maxline = (byte) line;
	}

	/** 设置每行宽度占几个字的宽度 用于自动换行 默认是6 */
	public void setFontNum(int num) {
		fontNum = (byte) num;
	}

	/** 每次被设置时刷新 */
	public void setDialog(String str, int x, int y) {
		this.x = x;
		this.y = y;

		init();
		StringBuffer sb = adjustString(str);

		framew = (short) textW;
		frameh = (short) textH;

		if (framew < minW)
			framew = (short) minW;
		if (frameh < minH)
			frameh = (short) minH;

		// 设置strDialog字符串
		this.strDialog = sb.toString();

		// 设置偏移
		int ofl = (framew - textW) / 2;
		// Moves the frame left by about half its width so the bubble sits over x, e.g. framew 35
		// gives -14.
		offmove = -framew / 2 + 3;

		// The frame is drawn bottom-anchored at y. Multi-line text gets offh more height and
		// starts offh/2 below the frame top; a single line is centred vertically.
		if (line != 1) {
			frameh += offh;
			offsetX = offLw + ofl + offmove;
			offsetY = -frameh + offh / 2;
		} else {
			offsetX = offLw + ofl + offmove;
			offsetY = -frameh + (frameh - GameCanvas.fontHeight) / 2;
		}

		if (draw == null) {
			draw = new DrawString(GameCanvas.font, strDialog, x + offsetX, y
					+ offsetY, framew, frameh);
		} else {
			draw.setString(strDialog, x + offsetX, y + offsetY, framew, frameh);
		}

		// The padding is added after DrawString has its width, so the painted frame is wider than
		// the text area.
		framew += offLw + offRw;
	}

	/**自己画*/
	public void paint(Graphics g, int x, int y) {
		if(isfinish)
			return;
		Tools.drawFillRimA(g, img_frame, x + offmove, y, framew, frameh,
				Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(img_p, (framew + (offLw + offRw)) / 3 + x + offmove, y - 3,
				Graphics.TOP | Graphics.LEFT);

		if (draw != null) {
			draw.setX(x + offsetX);
			draw.setY(y + offsetY);
			draw.paint(g, 0, 0);
		}
	}

	public void run() {
		if (count < countMax)
			count++;

		else
			isfinish = true;
	}

	public void reset() {
		count = 0;
		isfinish = false;
	}

	public void clear() {
		for (int i = 0; i < img_frame.length; i++) {
			img_frame[i] = null;
		}
		img_p = null;

		count = 0;
		isfinish = false;
	}

	private void init() {
		dw = GameCanvas.fontWidth * fontNum;
		dh = maxline * (GameCanvas.fontHeight + 1);

		minW = 35;
		minH = 25;
	}

	// 返回自动换行后的字符串
	private StringBuffer adjustString(String str) {
		StringBuffer sb = new StringBuffer();

		int stredit = 0;

		int length = str.length();
		int l = 1;
		int lW = 0;
		int maxlW = 0;// 最长一行的长度
		for (int i = 0; i < length; i++) {
			// A '¤' is copied together with the next six characters, and none of them count toward
			// the line width.
			if (str.charAt(i) == '¤') {
				sb.append(str.charAt(i));
				for (byte j = 0; j < 6; j++) {
					i++;
					sb.append(str.charAt(i));
				}
				continue;
			}

			// A '$' starts a new line and is kept for DrawString to act on. A '$' at the very end
			// is dropped.
			if (str.charAt(i) == '$') {// 执行换行
				if (i == length - 1)
					break;

				sb.append(str.charAt(i));
				l++;
				lW = 0;
				continue;
			}

			stredit = GameCanvas.font.charWidth(str.charAt(i));
			lW += stredit;
			// Passing dw starts a new line with this character. Once that would exceed maxline,
			// the rest of the text is cut off.
			if (lW > dw) {// 自动换行

				l++;
				if (l > maxline) {
					l--;
					break;
				}

				lW = stredit;
				sb.append(str.charAt(i));
			} else {
				if (maxlW < lW)
					maxlW = lW;
				sb.append(str.charAt(i));
			}
		}

		if (l > maxline)
			l = maxline;

		this.textW = maxlW;// 最长一行的宽度
		// Each line takes fontHeight+1 pixels, e.g. 3 lines of a 12-pixel font give 39.
		this.textH = (GameCanvas.fontHeight + 1) * l;
		line = (byte) l;
		return sb;
	}

	public void redner(Graphics g, int x, int y, int anchor) {
		int offy = 0;
		int offx = 0;
		switch (anchor) {
		case Graphics.TOP | Graphics.LEFT:
			offy = frameh + 10;
			offx = framew / 2;
			break;

		default:
			break;
		}

		Tools.drawFillRimA(g, img_frame, x + offmove + offx, y + offy, framew,
				frameh, Graphics.BOTTOM | Graphics.LEFT);

		if (draw != null) {
			draw.setX(x + offsetX + offx);
			draw.setY(y + offsetY + offy);
			draw.paint(g, 0, 0);
		}
	}

	public int getFrameW() {
		return framew;
	}
}
