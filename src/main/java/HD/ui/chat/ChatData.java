/*
 * Stores one chat line's parts in five parallel Vectors (text, key, color, underline flag, grade).
 * Each value is kept as a String and parsed back to its type on read. Callers add entries in
 * matching order so one index names the same segment in every list. Each getter returns a default
 * instead of failing when the index is past the end.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatData extends JCharData {

	private Vector vectext = new Vector();
	private Vector veckey = new Vector();
	private Vector veccolor = new Vector();
	private Vector vecdown = new Vector();// 是否是下划线
	private Vector vecgrade = new Vector();

	public void addtext(String data) {
		this.vectext.addElement(data);
	}

	public void addkey(int data) {
		this.veckey.addElement(String.valueOf(data));
	}

	public void addcolor(int data) {
		this.veccolor.addElement(String.valueOf(data));
	}

	/**
	 * The flag is stored as "1" or "0"; getdownline reads any non-zero value back as true.
	 */
	public void adddownline(boolean data) {
		if (data == true) {
			this.vecdown.addElement(String.valueOf(1));
		} else {
			this.vecdown.addElement(String.valueOf(0));
		}
	}

	/**
	 * The sign survives the round trip: -3 is stored as "-3" and getgrade parses it back to -3.
	 */
	public void addgrade(byte data) {
		this.vecgrade.addElement(String.valueOf(data));
	}

	public void removetext(Object data) {
		if (!this.vectext.isEmpty()) {
			this.vectext.removeElement(data);
		}
	}

	public void removekey(int index) {
		if (!(this.veckey.isEmpty() || index >= this.veckey.size())) {
			this.veckey.removeElementAt(index);
		}
	}

	public void removecolor(int index) {
		if (!(this.veccolor.isEmpty() || index >= this.veccolor.size())) {
			this.veccolor.removeElementAt(index);
		}
	}

	public void removegrade(int index) {
		if (!(this.vecgrade.isEmpty() || index >= this.vecgrade.size())) {
			this.vecgrade.removeElementAt(index);
		}
	}

	/**
	 * Only an index at or past the end yields the default 0; a negative index reaches
	 * Vector.elementAt and throws.
	 */
	public int getkey(int index) {
		if (this.veckey.isEmpty() || index >= this.veckey.size()) {
			return 0;
		}
		return Integer.parseInt((String) this.veckey.elementAt(index));
	}

	public String gettext(int index) {
		if (this.vectext.isEmpty() || index >= this.vectext.size()) {
			return "";
		}
		return (String) this.vectext.elementAt(index);
	}

	/**
	 * Counts text entries only, so the other lists may be shorter, and their getters then fall
	 * back to defaults.
	 */
	public int getsize() {
		return this.vectext.size();
	}

	public int getcolor(int index) {
		if (this.veccolor.isEmpty() || index >= this.veccolor.size()) {
			return 0xffffff;
		}
		return Integer.parseInt((String) this.veccolor.elementAt(index));
	}

	public boolean getdownline(int index) {
		if (!(this.vecdown.isEmpty() || index >= this.vecdown.size())) {
			return Integer.parseInt((String) this.vecdown.elementAt(index)) == 0 ? false
					: true;
		}
		return false;
	}

	public byte getgrade(int index) {
		if (this.vecgrade.isEmpty() || index >= this.vecgrade.size()) {
			return 0;
		}
		return (byte) Integer
				.parseInt((String) this.vecgrade.elementAt(index));
	}

	/**
	 * Linear scan that parses each stored key and stops at the first match.
	 */
	public boolean isHaveKey(int id) {
		boolean have = false;
		if (veckey == null || veckey.isEmpty()) {
			return false;
		}
		for (int j = 0; j < veckey.size(); j++) {
			if (Integer.parseInt((String) veckey.elementAt(j)) == id) {
				have = true;
				break;
			}
		}
		return have;
	}
}
