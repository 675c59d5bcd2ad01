package HD.data;

import HD.data.instance.Mercenary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

/**
 * The base data of every mercenary, read once from mercenary_base.dat. One mercenary a line, in
 * the form of boss_example.dat: the name, then its fields as "name=value&", e.g.
 * "山贼&编号=14301&职业=2&等级=1&力量=10&体质=10&精神=10&睿智=10&敏捷=10&幸运=10&".
 * Lookups hand out a copy, so callers may set its star level.
 */
public class MercenaryBaseInfo {

	private static MercenaryBaseInfo instance;

	private Hashtable<String, Mercenary> table;

	private MercenaryBaseInfo() {
		table = new Hashtable<String, Mercenary>();
		try {
			Vector<String> lines = lines("mercenary_base.dat");
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.elementAt(i);
				Mercenary m = new Mercenary();
				m.setId(Integer.parseInt(getString(line, "编号=")));
				m.setName(line.substring(0, line.indexOf('&')));
				m.setJob((byte) getInt(line, "职业="));
				m.setLevel(getInt(line, "等级="));
				m.setBase_GrowthStr((short) getInt(line, "力量="));
				m.setBase_GrowthCon((short) getInt(line, "体质="));
				m.setBase_GrowthSpi((short) getInt(line, "精神="));
				m.setBase_GrowthWis((short) getInt(line, "睿智="));
				m.setBase_GrowthAgi((short) getInt(line, "敏捷="));
				m.setBase_GrowthLuk((short) getInt(line, "幸运="));
				m.setGrowthStr(m.getBase_GrowthStr());
				m.setGrowthCon(m.getBase_GrowthCon());
				m.setGrowthSpi(m.getBase_GrowthSpi());
				m.setGrowthWis(m.getBase_GrowthWis());
				m.setGrowthAgi(m.getBase_GrowthAgi());
				m.setGrowthLuk(m.getBase_GrowthLuk());
				m.setActionData(new int[] { getInt(line, "身体="), getInt(line, "衣服="), getInt(line, "头发="), getInt(line, "武器="),
						getInt(line, "翅膀="), getInt(line, "头饰="), getInt(line, "头盔=") });
				table.put(String.valueOf(m.getId()), m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MercenaryBaseInfo getInstance() {
		if (instance == null) {
			instance = new MercenaryBaseInfo();
		}
		return instance;
	}

	/**
	 * A copy of the mercenary with that serial, or null for an unknown serial.
	 */
	public Mercenary getMercenary(int serial) {
		Mercenary m = table.get(String.valueOf(serial));
		if (m == null) {
			return null;
		}
		Mercenary c = new Mercenary(m);
		c.boss(MercenaryTitleData.getInstance().isBoss(serial));
		return c;
	}

	/**
	 * The lines of a data file of this form, trimmed, without the blank ones.
	 */
	public static Vector<String> lines(String file) throws IOException {
		Vector<String> lines = new Vector<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(GameManage.getLocalResourceAsStream(file), "UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (!line.equals("")) {
				lines.addElement(line);
			}
		}
		br.close();
		return lines;
	}

	/**
	 * The text after the field name up to the next '&', or "" when the line lacks the field.
	 */
	static String getString(String line, String field) {
		int index = line.indexOf(field);
		if (index == -1) {
			return "";
		}
		int end = line.indexOf('&', index);
		if (end == -1) {
			end = line.length();
		}
		return line.substring(index + field.length(), end).trim();
	}

	public static int getInt(String line, String field) {
		String s = getString(line, field);
		return s.equals("") ? 0 : Integer.parseInt(s);
	}
}
