package HD.screen.iteminfo.connect;

/**
 * The place an item was picked from (pack, shop, mail, bank, ...), as the item info screen asks
 * the server about it. getData() is the body of request 75: a byte that names the place, then what
 * that place needs to find the item. The reply starts with the same byte.
 * <pre>
 *  1 pack            2 own equipment   3 shop            4 any item
 *  5 bank            6 mall            7 task reward     8 dungeon
 *  9 formula product 10 formula material  11 mercenary equipment
 * 12 other's pack   13 mail           14 black market   15 redemption
 * 16 honor shop     17 guild depot    18 tournament shop 19 tower shop
 * 20 tower reward   21 rank reward    22 RMB shop       23 mystic shop
 * 24 active shop    25 everyday reward 26 personal achievement
 * 27 reincarnation artifact           28 trading
 * </pre>
 * Types 1, 2 and 11 are the ones EquipmentCompareScreen sends; 4, 8, 13 and 17 are the ones whose
 * replies ItemInfoScreenData reads in their own layout.
 */
public interface ItemInfoConnect {
	public byte[] getData();
}
