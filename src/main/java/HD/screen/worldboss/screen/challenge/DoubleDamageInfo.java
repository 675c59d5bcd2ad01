package HD.screen.worldboss.screen.challenge;

/**
 * One offer of raised damage against the world boss, as its reply gives it: the offer's index,
 * the currency of its price (0 gold, else gems), the damage factor and the price.
 */
public class DoubleDamageInfo {
	public byte index;
	public byte type;
	public float damange;
	public int price;
}
