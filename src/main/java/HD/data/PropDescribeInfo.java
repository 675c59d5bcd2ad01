package HD.data;

import HD.data.prop.Prop;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import streamPack.GameDataInputStream;

/**
 * The local item library, read once from propinfo.dat. Each lookup hands out a fresh copy, so
 * callers may set amounts and prices on it.
 * <p>
 * File layout: header int (skipped), entry count short, then per entry: type byte, id int,
 * value int, name UTF, icon code int, grade byte, level byte, function byte, stack byte,
 * sell price int, explanation UTF.
 */
public class PropDescribeInfo {

	private static PropDescribeInfo instance;

	/** Keyed by "type,id" (the first entry of that type and id wins). */
	private Hashtable<String, Prop> byId;
	/** Keyed by "type,id,value". */
	private Hashtable<String, Prop> byValue;
	/** Keyed by name (the first entry of that name wins). */
	private Hashtable<String, Prop> byName;

	public PropDescribeInfo() {
		byId = new Hashtable<String, Prop>();
		byValue = new Hashtable<String, Prop>();
		byName = new Hashtable<String, Prop>();
		instance = this;
		load();
	}

	public static PropDescribeInfo getInstance() {
		if (instance == null) {
			new PropDescribeInfo();
		}
		return instance;
	}

	private void load() {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("propinfo.dat");
			GameDataInputStream dis = new GameDataInputStream(is);
			dis.readInt();
			short n = dis.readShort();
			for (int i = 0; i < n; i++) {
				Prop p = new Prop();
				p.setType(dis.readByte());
				p.setId(dis.readInt());
				p.setValue(dis.readInt());
				p.setName(dis.readUTF());
				p.setIconCode(dis.readInt());
				p.setGrade(dis.readByte());
				p.setLevel(dis.readByte());
				p.setFunction(dis.readByte());
				p.setStack(dis.readByte());
				p.setSellPrice(dis.readInt());
				p.setExplain(dis.readUTF());
				p.setAmounts(1);
				String key = p.getType() + "," + p.getId();
				if (!byId.containsKey(key)) {
					byId.put(key, p);
				}
				byValue.put(key + "," + p.getValue(), p);
				if (!byName.containsKey(p.getName())) {
					byName.put(p.getName(), p);
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Prop copy(Prop p) {
		if (p == null) {
			return null;
		}
		Prop c = new Prop(p);
		c.create();
		return c;
	}

	/**
	 * A copy of the item of that type and id, or null when the library has none.
	 */
	public Prop getProp(int type, int id) {
		return copy(byId.get(type + "," + id));
	}

	/**
	 * A copy of the item of that type, id and value, or null when the library has none.
	 */
	public Prop getProp(int type, int id, int value) {
		return copy(byValue.get(type + "," + id + "," + value));
	}

	/**
	 * A copy of the item of that name, or null when the library has none.
	 */
	public Prop getProp(String name) {
		if (name == null) {
			return null;
		}
		return copy(byName.get(name));
	}
}
