/*
 * Reads one byte naming what a potion restores and renders it after a fixed label as a pale
 * blue-violet tooltip line.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class DrugDescribe implements PropDescribeConnect {

	private byte type;
	
	@Override
	public int getType() {
		return 11;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			this.type = is.readByte();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(DrugDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		CString str = new CString(PropDescribe.FONT, "药品：" + getTypeString(), width, 2);
		str.setInsideColor(0xccccff);
		return str;
	}

	private String getTypeString() {
		String typeString = null;
		// Only codes 1 and 2 have labels. Any other value, including the default 0 left by a
		// failed read, shows just the bare prefix.
		switch(type){
		case 1:
			typeString = "恢复体力";
			break;
		case 2:
			typeString = "恢复魔力";
			break;
		default:
			typeString = "";
			break;
		}
		return typeString;
	}

}
