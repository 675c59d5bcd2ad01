/*
 * Gem price: CurrencyPrice lays out the amount, and this class supplies only the icon.
 */
package HD.ui.fitting.price;

import javax.microedition.lcdui.Image;

/**
 * A price in gems.
 */
public class GemPrice extends CurrencyPrice {

	public GemPrice(int price) {
		super(price);
	}

	protected Image getIcon() {
		return getImage("icon_gem.png", 6);
	}
}
