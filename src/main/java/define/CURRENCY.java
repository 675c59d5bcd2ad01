package define;

import HD.ui.fitting.price.CurrencyPrice;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.fitting.price.PrestigePrice;

/**
 * 货币类型: 0 gold (金币), 1 gem (宝石), 2 prestige (声望).
 */
public class CURRENCY {

	public static final byte GOLD = 0;
	public static final byte GEM = 1;
	public static final byte PRESTIGE = 2;

	/**
	 * The price display of this currency; an unknown type shows as gold.
	 */
	public static CurrencyPrice getCurrency(int price, byte type) {
		switch (type) {
		case GEM:
			return new GemPrice(price);
		case PRESTIGE:
			return new PrestigePrice(price);
		default:
			return new GoldPrice(price);
		}
	}

	public static CurrencyPrice getCurrency(byte type) {
		return getCurrency(0, type);
	}
}
