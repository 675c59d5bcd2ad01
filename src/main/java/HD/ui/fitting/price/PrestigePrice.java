/*
 * Prestige price; the amount, spacing and icon side all come from CurrencyPrice.
 */
package HD.ui.fitting.price;

import javax.microedition.lcdui.Image;

/**
 * A price in prestige.
 */
public class PrestigePrice extends CurrencyPrice {

	public PrestigePrice(int price) {
		super(price);
	}

	protected Image getIcon() {
		return getImage("prestige.png", 9);
	}
}
