/*
 * Honor price; getIcon runs inside super(price), so it must not read fields.
 */
package HD.ui.fitting.price;

import javax.microedition.lcdui.Image;

/**
 * A price in honor points.
 */
public class HonorPrice extends CurrencyPrice {

	public HonorPrice(int price) {
		super(price);
	}

	protected Image getIcon() {
		return getImage("icon_honor.png", 6);
	}
}
