/*
 * Reads the amount of energy an item restores as one signed short. It renders that amount as a
 * pale blue-violet recovery line with a literal plus sign placed before the number as read.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class EnergyDescribe implements PropDescribeConnect {

	private short number;
	
	@Override
	public int getType() {
		return 16;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			this.number = is.readShort();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(EnergyDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		String str = "恢复：精力 +" + number;
		CString temp = new CString(PropDescribe.FONT, str, width, 2);
		temp.setInsideColor(0xccccff);
		return temp;
	}

}
