package HD.screen.figure;

import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.LineStrip;

/**
 * Draws a labelled progress bar: a word image at the left, a LineStrip bar anchored right, and a
 * number near the bottom right.
 */
public class Strip extends JObject {
	
	// 文字
	private ImageObject word;
	// 进度条
	private LineStrip lineStrip;
	// 数字
	private NumberE number;
	
	public Strip(Image word, Image line) {
		this.word = new ImageObject(word);
		lineStrip = new LineStrip(line);
		number = new NumberE();
		initialization(x, y, 216, 32, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), 6);
		word.paint(g);
		lineStrip.position(getRight(), getMiddleY(), 10);
		lineStrip.paint(g);
		number.position(getRight() - 16, getBottom() - 6, 40);
		number.paint(g);
	}
	
	/**
	 * 设置进度条
	 * @param value
	 */
	public void set(int value) {
		// The single-value form fills the bar completely (100/100) and shows only the value, e.g.
		// 42 draws a full bar with "42".
		lineStrip.set(100, 100);
		number.setNumber(String.valueOf(value));
	}
	
	/**
	 * 设置进度条
	 * @param current
	 * @param total
	 */
	public void set(int current, int total) {
		// Both the bar and the text use the same pair, e.g. (30, 120) draws a quarter bar labelled
		// "30/120".
		lineStrip.set(current, total);
		number.setNumber(current + "/" + total);
	}
	
}
