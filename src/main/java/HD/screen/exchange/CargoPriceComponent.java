/*
 * Total-price row that draws a label image and a gold or gem price, starting at 0, on a rounded
 * 272×28 bar. The price object is chosen once from type, 0 for gold and 1 for gem. Any other type
 * leaves total null, so paint draws only the label and set does nothing.
 */
package HD.screen.exchange;

import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CargoPriceComponent extends JObject {
	
	private RgbObject bg;
	private ImageObject word;
	private JObject total;
	
	public CargoPriceComponent(Image image, int type) {
		initialization(x, y, 272, 28, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4cdaa569);
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);
		
		word = new ImageObject(image);
		// currency type: 0 gold, 1 gem
		switch(type){
		case 0:
			total = new GoldPrice(0);
			break;
		case 1:
			total = new GemPrice(0);
			break;
		}
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), 6);
		word.paint(g);
		if(total != null){
			total.position(getLeft() + 104, getMiddleY() + 1, 6);
			total.paint(g);
		}
	}
	
	/**
	 * Checks the concrete price class because total is held as a plain JObject.
	 */
	public void set(int v){
		if(total instanceof GoldPrice){
			((GoldPrice)total).setPrice(v);
		} else if(total instanceof GemPrice){
			((GemPrice)total).setPrice(v);
		}
	}
}
