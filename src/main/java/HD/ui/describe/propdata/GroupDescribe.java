/*
 * Reads one UTF string describing how an item is obtained. It renders the string after a fixed
 * label in light yellow, used both as the embedded marker and as the inside colour.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

/**
 * 获取物品方式
 */
public class GroupDescribe implements PropDescribeConnect {

	private String context;
	
	@Override
	public int getType() {
		return 17;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			context = is.readUTF();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(GroupDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		StringBuffer sb = new StringBuffer("¤ffffcd获取途径：");
		// If read never succeeded, context is null and only the label is shown.
		if(context != null)
			sb.append(context);
		CString str = new CString(PropDescribe.FONT, sb.toString(), width, 2);
		str.setInsideColor(0xffffcd);
		return str;
	}

}
