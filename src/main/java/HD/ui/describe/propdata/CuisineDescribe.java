/*
 * Renders a fixed cuisine tooltip line in pale blue-violet. Because it carries no payload, read
 * consumes nothing from the stream.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import streamPack.GameDataInputStream;

public class CuisineDescribe implements PropDescribeConnect {

	@Override
	public int getType() {
		return 15;
	}

	@Override
	public void read(GameDataInputStream is) {
		
	}

	@Override
	public JObject getObject(int width) {
		CString str = new CString(PropDescribe.FONT, "料理：提升能力",width, 2);
		str.setInsideColor(0xccccff);
		return str;
	}

}
