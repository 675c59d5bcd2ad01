/*
 * Reads one attribute record and renders it as an HEString of two coloured parts: the main value
 * with its bonus, and for some types an extra percentage.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class PropertyDescribe implements PropDescribeConnect {
	private byte type;
	private short value;
	private short addvalue;

	private int floatVale;

	/**
	 * After the type, value and bonus, an int follows only for types 1 to 6 and 38 to 41. Reading
	 * it for exactly these types keeps the stream aligned.
	 */
	public void read(GameDataInputStream dis) {
		try {
			type = dis.readByte();
			value = dis.readShort();
			addvalue = dis.readShort();
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 38:
			case 39:
			case 40:
			case 41:
				floatVale = dis.readInt();
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(PropertyDescribe.class + " 读取错误");
		}
	}

	/**
	 * For example, type 2 with value 100, bonus -5 and extra 10 gives "<name>：100 ¤ff0000-5" and
	 * "¤00FF00+10%". Types outside 1 to 6 get an empty right part.
	 */
	public JObject getObject(int w) {
		// 负数显示红色，正数显示绿色
		String addString;
		if (addvalue < 0) {
			addString = " ¤ff0000" + addvalue;
		} else if (addvalue > 0) {
			addString = " ¤66ff66+" + addvalue;
		} else {
			addString = " "; // 没有任何颜色
		}

		String sign = "";
		switch (type) {
		case 9:
		case 10:
		case 38:
		case 39:
		case 40:
		case 41:
			sign = "%";
			break;
		}

		String ns = ItemData.getStatusName(type) + "：" + value + sign + addString;

		StringBuffer sb = new StringBuffer();
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			if (floatVale < 0) {
				sb.append("¤FF0000");
				sb.append(floatVale + "%");
			} else if (floatVale > 0) {
				sb.append("¤00FF00");
				sb.append("+" + floatVale + "%");
			} else {
				// A zero extra prints "0%" with no colour marker.
				sb.append(floatVale + "%");
			}
			break;
		}
		return new HEString(PropDescribe.FONT, ns, sb.toString(), w);
	}

	public int getType() {
		return 3;
	}

}
