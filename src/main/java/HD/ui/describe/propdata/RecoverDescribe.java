/*
 * Reads a recovery kind and amount and renders them as one line; for example, type 1 with 50 gives
 * "恢复：生命 +50".
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class RecoverDescribe implements PropDescribeConnect {

	private byte type;
	private int number;

	public void read(GameDataInputStream dis) {
		try {
			type = dis.readByte();
			number = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(RecoverDescribe.class + " 读取错误");
		}
	}

	public JObject getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("恢复：");
		sb.append(getTypeString());
		sb.append(" +");
		sb.append(number);
		CString cs = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		cs.setInsideColor(0xccccff);
		return cs;
	}

	/**
	 * Type 1 maps to 生命 and type 2 to 魔力. Any other type yields an empty name, which leaves "恢复：
	 * +N".
	 */
	private String getTypeString() {
		switch (type) {
		case 1:
			return "生命";
		case 2:
			return "魔力";
		default:
			return "";
		}
	}

	public int getType() {
		return 13;
	}
}
