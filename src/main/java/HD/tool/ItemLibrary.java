package HD.tool;

import HD.data.MercenaryBaseInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Battle items (item type 41), read from battle_item.dat: one item a line, written as
 * "编号=1&规则=4&范围=0&". The rule names whom the item may target (4 living friends, 5 living
 * enemies, 7 other living friends, 8 other friends, 1 2 3 6 no choice) and the scope how many it
 * hits, as a skill's scope does (0 one, 2 all).
 */
public class ItemLibrary {

	private static Hashtable<String, int[]> items;

	private static int[] get(int id) {
		if (items == null) {
			items = new Hashtable<String, int[]>();
			try {
				Vector<String> lines = MercenaryBaseInfo.lines("battle_item.dat");
				for (int i = 0; i < lines.size(); i++) {
					String line = lines.elementAt(i);
					items.put(String.valueOf(MercenaryBaseInfo.getInt(line, "编号=")), new int[] {
							MercenaryBaseInfo.getInt(line, "规则="), MercenaryBaseInfo.getInt(line, "范围=") });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items.get(String.valueOf(id));
	}

	/**
	 * The target rule of the item, or 0 (no choice) for an unknown one.
	 */
	public static int getRule(int id) {
		int[] item = get(id);
		return item == null ? 0 : item[0];
	}

	/**
	 * The scope of the item, or 0 (one target) for an unknown one.
	 */
	public static int getScope(int id) {
		int[] item = get(id);
		return item == null ? 0 : item[1];
	}
}
