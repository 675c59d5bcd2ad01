/*
 * Gold price whose icon CurrencyPrice fetches during construction, before subclass fields exist.
 */
package HD.ui.fitting.price;

import javax.microedition.lcdui.Image;

/**
 * A price in gold.
 */
public class GoldPrice extends CurrencyPrice {

	public GoldPrice(int price) {
		super(price);
	}

	protected Image getIcon() {
		return getImage("icon_money.png", 6);
	}
}
