/*
 * Reads current and maximum durability as two signed shorts and renders them as a white durability
 * line. Tool.getDurableString formats the pair.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.tool.Tool;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class EndureDescribe implements PropDescribeConnect{

	private short endure;
	private short limit;
	
	@Override
	public int getType() {
		return 4;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			// The current value comes before the limit in the stream, so swapping these reads
			// would show the two values reversed.
			this.endure = is.readShort();
			this.limit = is.readShort();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(EndureDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		String str = "耐久度：" + Tool.getDurableString(endure, limit);
		CString des = new CString(PropDescribe.FONT, str, width, 2);
		des.setInsideColor(0xffffff);
		return des;
	}

}
