package HD.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Mercenary titles (grades such as boss ranks), read from mercenary_title.dat. One title a line,
 * its fields written as "name=value&", e.g. "类型=1&称号=精英&颜色=66ff66&佣兵=14301,14302&".
 * The order of the mercenaries on a line is the order a charter of that title counts them in.
 */
public class MercenaryTitleData {

	private static MercenaryTitleData instance;

	/** Special mercenaries: the serials 16100 to 16599. */
	private static final int SPECIAL_FIRST = 16100, SPECIAL_LAST = 16599;

	/** The colour of a mercenary without a title. */
	private static final int DEFAULT_COLOR = 0xFFFFFF;

	/** Title type, by title type as text. */
	private Hashtable<String, String> titles;
	private Hashtable<String, Integer> colors;
	private Hashtable<String, Vector<Integer>> members;
	/** The title type of each mercenary, by serial as text. */
	private Hashtable<String, Integer> typeOf;

	private MercenaryTitleData() {
		titles = new Hashtable<String, String>();
		colors = new Hashtable<String, Integer>();
		members = new Hashtable<String, Vector<Integer>>();
		typeOf = new Hashtable<String, Integer>();
		try {
			Vector<String> lines = MercenaryBaseInfo.lines("mercenary_title.dat");
			for (int l = 0; l < lines.size(); l++) {
				String line = lines.elementAt(l);
				int type = MercenaryBaseInfo.getInt(line, "类型=");
				String key = String.valueOf(type);
				titles.put(key, MercenaryBaseInfo.getString(line, "称号="));
				colors.put(key, Integer.valueOf(Integer.parseInt(MercenaryBaseInfo.getString(line, "颜色="), 16)));
				Vector<Integer> v = new Vector<Integer>();
				String list = MercenaryBaseInfo.getString(line, "佣兵=");
				if (!list.equals("")) {
					String[] serials = list.split(",");
					for (int i = 0; i < serials.length; i++) {
						int serial = Integer.parseInt(serials[i].trim());
						v.addElement(Integer.valueOf(serial));
						typeOf.put(String.valueOf(serial), Integer.valueOf(type));
					}
				}
				members.put(key, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the titles; the map calls it once it is built.
	 */
	public static void init() {
		getInstance();
	}

	public static MercenaryTitleData getInstance() {
		if (instance == null) {
			instance = new MercenaryTitleData();
		}
		return instance;
	}

	private String key(int serial) {
		Integer type = typeOf.get(String.valueOf(serial));
		return type == null ? null : type.toString();
	}

	/**
	 * The title of the mercenary, or "" when it has none.
	 */
	public String getTitle(int serial) {
		String k = key(serial);
		return k == null ? "" : titles.get(k);
	}

	public int getTitleColor(int serial) {
		String k = key(serial);
		return k == null ? DEFAULT_COLOR : colors.get(k).intValue();
	}

	/**
	 * The title colour for a title drawn on its own; a mercenary without a title is grey.
	 */
	public int getTitleColorEx(int serial) {
		return key(serial) == null ? 0xCCCCCC : getTitleColor(serial);
	}

	/**
	 * The title colour as six hex digits, for "¤" colour codes.
	 */
	public String getTitleColorString(int serial) {
		return ItemData.toColorString(getTitleColor(serial));
	}

	/**
	 * A mercenary with a title is a boss.
	 */
	public boolean isBoss(int serial) {
		return key(serial) != null;
	}

	public boolean isSpecialMercenary(int serial) {
		return serial >= SPECIAL_FIRST && serial <= SPECIAL_LAST;
	}

	/**
	 * The name of the mercenary, or null for an unknown serial.
	 */
	public String getName(int serial) {
		HD.data.instance.Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(serial);
		return m == null ? null : m.getName();
	}

	/**
	 * The title of a title type, as a charter of that type names it.
	 */
	public static String getTitleOfType(int type) {
		String s = getInstance().titles.get(String.valueOf(type));
		return s == null ? "" : s;
	}

	/**
	 * A charter's data holds the mercenary's place among those of the charter's title type, times
	 * ten, plus its star level: data 23 is the third mercenary with 3 stars. Gives 0 when there is
	 * no such mercenary.
	 */
	public static int getCharterMercenarySerical(int type, int data) {
		if (data < 0) {
			return 0;
		}
		Vector<Integer> v = getInstance().members.get(String.valueOf(type));
		int index = data / 10;
		if (v == null || index >= v.size()) {
			return 0;
		}
		return v.elementAt(index).intValue();
	}

	/**
	 * The star level a charter gives its mercenary.
	 */
	public static int getCharterUptime(int data) {
		return data < 0 ? 0 : data % 10;
	}
}
