/*
 * Reads an item's free-text description as one UTF string and renders it as a white line after a
 * fixed label.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

/**
 * 用于描述物品的说明
 *
 */
public class IntroduceDescribe implements PropDescribeConnect {

	private String text;
	
	@Override
	public int getType() {
		return 10;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			text = is.readUTF();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(IntroduceDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		// With no null check here, a failed read shows the literal text null after the label.
		CString str = new CString(PropDescribe.FONT, "说明：" + text, width, 2);
		str.setInsideColor(0xffffff);
		return str;
	}
}
