/*
 * Reads an item's weight as a short and renders it as a white "重量：<weight>" CString for the given
 * width.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class WeightDescribe implements PropDescribeConnect {
	private short weight;

	public void read(GameDataInputStream dis) {
		try {
			weight = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(WeightDescribe.class + " 读取错误");
		}
	}

	public JObject getObject(int w) {
		CString cs = new CString(PropDescribe.FONT, "重量：" + weight, w, 2);
		cs.setInsideColor(0xffffff);
		return cs;
	}

	/**
	 * Constant 21, distinct from the constants returned by the other describers shown here.
	 */
	public int getType() {
		return 21;
	}
}
