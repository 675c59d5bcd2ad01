package HD.initialize;

import gateway.source.SourceManage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import main.GameManage;

/**
 * Checks the map files that the local resource list (_config.txt) names, one file a step: state 0
 * while the list is read, 1 while the files are checked (updatasize of limit), 2 when every map is
 * in place and -1 when one is missing.
 */
public class MapInitializeData {

	private byte state;
	private Vector<String> maps;
	private int checked;

	public byte getState() {
		return state;
	}

	public int updatasize() {
		return checked;
	}

	public int limit() {
		return maps == null ? 0 : maps.size();
	}

	/**
	 * One step of the check.
	 */
	public void updata() {
		switch (state) {
		case 0:
			maps = new Vector<String>();
			try {
				InputStream is = GameManage.getLocalResourceAsStream(SourceManage.CONFIG_FILE_NAME);
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = br.readLine()) != null) {
					int end = line.indexOf('=');
					String name = (end == -1 ? line : line.substring(0, end)).trim();
					if (name.endsWith(".map")) {
						maps.addElement(name);
					}
				}
				br.close();
				state = 1;
			} catch (Exception e) {
				e.printStackTrace();
				state = -1;
			}
			break;
		case 1:
			if (checked >= maps.size()) {
				state = 2;
				break;
			}
			InputStream map = GameManage.getLocalResourceAsStream(maps.elementAt(checked));
			if (map == null) {
				state = -1;
				break;
			}
			try {
				map.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checked++;
			break;
		}
	}
}
