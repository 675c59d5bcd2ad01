/*
 * Loads the fusion combinations from the local resource fusion_table.dat, one per line, made of
 * field=value& pairs. Each line gives the main and assistant mercenary with their star levels, an
 * optional catalyst prop and the result mercenary. Lines that name an unknown mercenary are
 * dropped. Each kept combination is stored in file order in table and indexed by the names of all
 * three mercenaries for search. getCatalystList gathers the distinct catalyst props.
 */
package HD.screen.fashion.screen;

import HD.data.MercenaryBaseInfo;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

public class FusionCombinationTable {

	/**
	 * table keeps combinations in file order; search maps a mercenary name to every combination
	 * that name appears in.
	 */
	private Vector<FusionCombination> table;
	private Hashtable search;

	public FusionCombinationTable() {
		table = new Vector<FusionCombination>();
		search = new Hashtable<String, Vector>();
		init();
	}

	public Vector<FusionCombination> getTable() {
		return table;
	}

	/**
	 * An unknown key yields a new empty Vector, never null.
	 */
	public Vector search(String key) {
		if (search.containsKey(key)) {
			return (Vector) search.get(key);
		}

		return new Vector<FusionCombination>();
	}

	public Hashtable<String, Prop> getCatalystList() {
		Hashtable<String, Prop> list = new Hashtable<String, Prop>();

		for (int i = 0; i < table.size(); i++) {
			FusionCombination combination = table.elementAt(i);
			if (combination == null) {
				continue;
			}

			if (combination.prop == null) {
				continue;
			}

			// The key joins type and id, e.g. type 3 and id 12 give "3&12". Only the first prop
			// seen for a key is kept.
			String key = (int) combination.prop.getType() + "&" + combination.prop.getId();
			if (!list.containsKey(key)) {
				list.put(key, combination.prop);
			}
		}

		return list;
	}

	private void init() {
		InputStream in = null;
		BufferedReader br = null;
		try {
			in = GameManage.getLocalResourceAsStream("fusion_table.dat");
			br = new BufferedReader(new InputStreamReader(in));
			while (true) {
				String str = br.readLine();
				// End of file closes both streams and returns; on an exception the catch closes
				// whichever was opened.
				if (str == null) {
					in.close();
					br.close();
					return;
				}

				if (str.equals("")) {
					continue;
				}
				String _str = new String(str.trim());

				int m_code = getValue(_str, "主佣兵编号="); // 主佣兵code
				byte m_star = (byte) getValue(_str, "主佣兵星阶="); // 主佣兵星阶
				Mercenary mercernary = MercenaryBaseInfo.getInstance().getMercenary(m_code);
				// A missing field reads as 0 and is looked up as code 0. The whole line is skipped
				// when the main, assistant or result mercenary is not found.
				if (mercernary == null) {
					continue;
				}
				mercernary.setEvolutionLevel(m_star);

				int s_code = getValue(_str, "副佣兵编号="); // 副佣兵code
				byte s_star = (byte) getValue(_str, "副佣兵星阶="); // 副佣兵星阶
				Mercenary assistMercernary = MercenaryBaseInfo.getInstance().getMercenary(s_code);
				if (assistMercernary == null) {
					continue;
				}
				assistMercernary.setEvolutionLevel(s_star);

				byte t_type = (byte) getValue(_str, "道具类型=");// 道具类型
				int t_code = getValue(_str, "道具编号="); // 道具code
				int amount = getValue(_str, "道具数量="); // 道具数量

				Prop prop = null;
				// A catalyst is built only when type, code and amount are all non-zero; otherwise
				// the combination has a null prop.
				if (t_type != 0 && t_code != 0 && amount != 0) {
					prop = PropDescribeInfo.getInstance().getProp(t_type, t_code);
					prop.setAmounts(amount);
				}

				int result_code = getValue(_str, "融合所得佣兵编号="); // 融合所得佣兵code
				Mercenary resultMercenary = MercenaryBaseInfo.getInstance().getMercenary(result_code);
				if (resultMercenary == null) {
					continue;
				}

				FusionCombination combination = new FusionCombination();
				combination.mainMercenary = mercernary;
				combination.auxiliaryMercenary = assistMercernary;
				combination.prop = prop;
				combination.resultMercenary = resultMercenary;

				table.addElement(combination);
				// Indexed under three names; if two of them are equal, that name's vector holds
				// the combination more than once.
				addFusionCombinationForSearch(combination, mercernary.getName());
				addFusionCombinationForSearch(combination, assistMercernary.getName());
				addFusionCombinationForSearch(combination, resultMercenary.getName());
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (br != null) {
					br.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void addFusionCombinationForSearch(FusionCombination combination, String key) {
		if (search.containsKey(key)) {
			((Vector) search.get(key)).addElement(combination);
		} else {
			Vector array = new Vector<FusionCombination>();
			array.addElement(combination);
			search.put(key, array);
		}
	}

	private int getValue(String str, String field) {
		try {
			int index = str.indexOf(field);
			if (index == -1) {
				return 0;
			}
			String substring = str.substring(index + field.length());
			// Takes the digits after the field up to the next '&', e.g. "a=105&b=2&" with field
			// "a=" gives 105. A value with no '&' after it, or one that is not a number, ends in
			// the catch and returns 0.
			return Integer.parseInt(substring.substring(0, substring.indexOf('&')));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 0;
	}

	public Mercenary getResult(Mercenary mercenary, Mercenary assistMercenary, Prop catalyst) {
		
		return null;
	}
	

}
