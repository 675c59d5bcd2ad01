/*
 * Info row that shows a caller-supplied label image beside a NumberC value on a rounded 272×28
 * bar. set takes an int, converted to its decimal string, or a string passed straight to NumberC.
 */
package HD.screen.exchange;

import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CargoMessageComponent extends JObject {
	
	private RgbObject bg;
	private ImageObject word;
	private NumberC number;
	
	public CargoMessageComponent(Image image) {
		initialization(x, y, 272, 28, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4cdaa569);
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);
		
		word = new ImageObject(image);
		number = new NumberC();
	}

	public void set(int v) { number.setNumber(String.valueOf(v));}
	public void set(String v) { number.setNumber(v);}
	
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), 6);
		word.paint(g);
		number.position(getLeft() + 104, getMiddleY() + 1, 6);
		number.paint(g);
	}
}
