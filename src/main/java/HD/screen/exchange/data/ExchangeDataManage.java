/*
 * Loads exchange.dat into a table keyed by "type|id" when constructed; get and hasCargo build the
 * same key that sign does. An error while reading ends the loading, but the entries already stored
 * stay.
 */
package HD.screen.exchange.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

public class ExchangeDataManage {

	private Hashtable<String, ExchangeCargoData> list = new Hashtable<String, ExchangeCargoData>();

	public ExchangeDataManage() {
		BufferedReader in = null;
		try {
			// InputStreamReader without a charset decodes using the platform default.
			InputStream is = GameManage.getLocalResourceAsStream("exchange.dat");
			in = new BufferedReader(new InputStreamReader(is));
			for (String line = in.readLine(); line != null; line = in
					.readLine()) {
				ExchangeCargoData data;
				try {
					data = new ExchangeCargoData(line);
				} catch (IllegalArgumentException e) {
					// A line that fails to parse is skipped; the lines after it still load.
					e.printStackTrace();
					continue;
				}
				// A later line with the same key replaces an earlier one.
				list.put(sign(data), data);
			}
		} catch (Exception e) {
			// A read error stops the loop here, but entries stored before it remain.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ExchangeCargoData get(int type, int id) {
		// The key must match sign's format: type 3 and id 15 give "3|15".
		String sign = type + "|" + id;
		return list.get(sign);
	}

	public String sign(ExchangeCargoData data) {
		return data.type + "|" + data.id;
	}

	public boolean hasCargo(int type, int id) {
		String sign = type + "|" + id;
		return list.containsKey(sign);
	}
}
