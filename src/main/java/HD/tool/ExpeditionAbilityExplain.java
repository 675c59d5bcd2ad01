/*
 * Loads a text resource once into a static table that maps section names to lines of text, and
 * answers lookups by integer key. init must run before getExplain, and clear drops the table so
 * the next init reads the file again.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

public class ExpeditionAbilityExplain {

	private static Hashtable explainTable;

	public static void init() {
		if (explainTable != null) {
			return;
		}
		explainTable = new Hashtable();
		BufferedReader in = null;
		try {
			InputStream is = GameManage.getLocalResourceAsStream("expedition_ability.dat");
			in = new BufferedReader(new InputStreamReader(is));
			String title = "";
			for (;;) {
				String str = in.readLine();
				// Reading stops at end of file or at the first empty line. A [name] line sets the
				// key for the lines after it, and a later line replaces an earlier one under the
				// same key.
				if (str == null || str.equals("")) {
					break;
				}
				str = str.trim();
				char c = str.charAt(0);
				if (c == '[') {
					title = str.substring(1, str.indexOf(']'));
					continue;
				}
				explainTable.put(title, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

	}

	public static String getExplain(int key) {
		// The key is looked up as a decimal string, so 7 matches section [7]; unknown keys give an
		// empty string.
		String explain = (String) explainTable.get(String.valueOf(key));

		if (explain != null) {
			return explain;
		}
		return "";
	}

	public static void clear() {
		explainTable = null;
	}
}
