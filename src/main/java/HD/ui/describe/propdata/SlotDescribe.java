/*
 * Describes an equipment slot. An empty name from the stream means nothing is socketed. Otherwise
 * the socketed item's stat pairs follow, and getObject lists them after its name.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class SlotDescribe implements PropDescribeConnect {
	private String name;

	public int[][] data;

	/**
	 * For an empty name, read returns at once, so no further bytes are consumed and data stays
	 * null. Otherwise it reads a count byte, that many type/value pairs, then skill entries that
	 * are dropped.
	 */
	public void read(GameDataInputStream dis) {
		try {
			this.name = dis.readUTF();
			if (name.equals("")) {
				return;
			}
			// 属性部分
			byte len = dis.readByte();
			data = new int[len][2];
			for (int i = 0; i < len; i++) {
				byte type = dis.readByte();
				short value = dis.readShort();
				data[i][0] = type;
				data[i][1] = value;
			}
			

			byte skillLen = dis.readByte();
			for (int i = 0; i < skillLen; i++) {
				dis.readShort();
				dis.readBoolean();
			}

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(OrnamentDescribe.class + " 读取错误");
			// Keeps name non-null after a failed first read, so canInsert can call equals on it.
			if (name == null) {
				name = "";
			}
		}
	}

	public JObject getObject(int w) {

		// An empty slot returns the placeholder before data is touched, since data is null in that
		// case.
		if (canInsert()) {
			return new HEString(PropDescribe.FONT, "¤cc99ff插槽：", "¤cc99ff（未镶嵌）", w);
		}

		StringBuffer sb = new StringBuffer();

		sb.append(name + "：");
		for (int i = 0; i < data.length; i++) {
			
			sb.append(getString(data[i][0], data[i][1]));
			if (i < data.length - 1)
				sb.append("、");
		}

		CString cs = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		cs.setStyle(3);
		cs.setColor(0xcc99ff, 0);
		return cs;

	}


	public boolean canInsert() {
		return name.equals("");
	}
	/**
	 * Type 36 shows a minus before the value, and types 9, 10 and 38 to 41 add %. For example,
	 * type 10 with value 3 gives "<status name>+3%".
	 */
	public String getString(int type, int value) {
		String perc = "";
		switch (type) {
		case 9:
		case 10:
		case 38:
		case 39:
		case 40:
		case 41:
			perc = "%";
			break;
		}
		if (type == 36) {
			return ItemData.getStatusName(type) + "-" + value;
		} else {
			String tStr = ItemData.getStatusName(type);
			return tStr + "+" + value + perc;
		}
	}

	public int getType() {
		return 6;
	}

}
