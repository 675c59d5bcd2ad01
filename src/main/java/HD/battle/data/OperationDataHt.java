/*
 * Keeps six separate key-to-selection tables and sends every lookup and update to the one chosen
 * by setIndex. Callers pick a table with setIndex, then store, remove and query
 * BattleSelectConnect entries by string key in it.
 */
package HD.battle.data;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import java.util.Hashtable;

public class OperationDataHt {
	private byte index;
	private Hashtable ht[] = new Hashtable[6];

	public OperationDataHt() {
		for (int i = 0; i < ht.length; i++) {
			ht[i] = new Hashtable();
		}
	}

	/**
	 * The cast to byte wraps values above 127, so 256 becomes 0. Any result outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException on the next table access.
	 */
	public void setIndex(int index) {
		this.index = (byte) index;
	}

	public int getIndex() {

		return index;
	}

	public void setData(String key, BattleSelectConnect value) {
		ht[index].put(key, value);
	}

	public void removeData(String key) {
		ht[index].remove(key);
	}

	/**
	 * Unlike getCon, getx and gety do not check the key, so an absent key gives null and then a
	 * NullPointerException.
	 */
	public int getx(String key) {
		BattleSelectConnect EC = (BattleSelectConnect) ht[index].get(key);
		return EC.getX();
	}

	public int gety(String key) {
		BattleSelectConnect EC = (BattleSelectConnect) ht[index].get(key);
		return EC.getY();
	}

	public BattleSelectConnect getCon(String key) {
		if (ht[index].containsKey(key)) {
			return (BattleSelectConnect) ht[index].get(key);
		} else {
			return null;
		}

	}

	/**
	 * The id of the selection stored under this key, or -1 when none is stored.
	 */
	public int getindex(String key) {
		if (ht[index].containsKey(key)) {
			return ((BattleSelectConnect) ht[index].get(key)).getId();
		} else {
			return -1;
		}

	}

}
