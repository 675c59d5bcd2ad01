package HD.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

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
				InputStream in = GameManage.getLocalResourceAsStream("battle_item.dat");
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if (line.equals("")) {
						continue;
					}
					items.put(value(line, "编号="), new int[] { Integer.parseInt(value(line, "规则=")),
							Integer.parseInt(value(line, "范围=")) });
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items.get(String.valueOf(id));
	}

	private static String value(String line, String field) {
		int index = line.indexOf(field);
		if (index == -1) {
			return "0";
		}
		int end = line.indexOf('&', index);
		return line.substring(index + field.length(), end == -1 ? line.length() : end).trim();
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
