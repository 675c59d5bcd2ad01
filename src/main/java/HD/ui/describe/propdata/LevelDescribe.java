/*
 * Reads a level as one signed byte and renders it as a pale blue-violet level line. Unlike
 * DemandDescribe it neither masks nor floors the value, so bytes above 127 display as negatives.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class LevelDescribe implements PropDescribeConnect {

	private byte level;
	
	@Override
	public int getType() {
		return 12;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			this.level = is.readByte();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(LevelDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		CString str = new CString(PropDescribe.FONT, "等级：" + level, width, 2);
		str.setInsideColor(0xccccff);
		return str;
	}

}
