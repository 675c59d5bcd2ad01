/*
 * Tournament point price; the icon is fetched once, in the superclass constructor.
 */
package HD.ui.fitting.price;

import javax.microedition.lcdui.Image;

/**
 * A price in tournament points.
 */
public class TournamentPrice extends CurrencyPrice {

	public TournamentPrice(int price) {
		super(price);
	}

	protected Image getIcon() {
		return getImage("icon_point.png", 6);
	}
}
