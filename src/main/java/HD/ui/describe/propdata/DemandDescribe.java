/*
 * Reads a level requirement as one unsigned byte and renders it as a white requirement line.
 * getLevel exposes the same stored value to callers.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class DemandDescribe implements PropDescribeConnect {

	private int level;
	
	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			// The unsigned read gives 0..255, and the floor of 1 turns a zero byte into level 1. A
			// raw 0xC8 becomes 200, not -56.
			this.level = Math.max(1, is.readByte() & 0xff);
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(DemandDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		StringBuffer sb = new StringBuffer("需求：¤ffffff等级.").append(level);
		CString str = new CString(PropDescribe.FONT, sb.toString(), width, 2);
		str.setInsideColor(0xffffff);
		return str;
	}

	/**
	 * 等级需求
	 */
	public int getLevel() {
		return level;
	}

}
