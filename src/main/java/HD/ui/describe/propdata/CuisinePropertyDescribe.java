/*
 * Reads a status-type byte, a signed short amount and a percentage flag. It renders one white line
 * pairing the status name from ItemData with the coloured signed amount and an optional percent
 * sign.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class CuisinePropertyDescribe implements PropDescribeConnect {

	private byte type;
	private short value;
	private byte pro;
	
	@Override
	public int getType() {
		return 18;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			type = is.readByte();
			value = is.readShort();
			pro = is.readByte();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(CuisinePropertyDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		String valueStr = "";
		// Negative amounts keep their own minus sign and get the red marker, while positive ones
		// get green and an explicit plus. Zero prints no number, so value 0 yields just the name
		// and colon.
		if(value < 0)
			valueStr = "¤ff0000" + value;
		else if(value > 0)
			valueStr = "¤66ff66+" + value;
			
		String percent = "";
		// Types 9, 10 and 38 to 41 always get a percent sign, and pro == 1 forces one for any
		// other type.
		switch(type){
		case 9:
		case 10:
		case 38:
		case 39:
		case 40:
		case 41:
			percent = "%";
		}
		if(pro == 1)
			percent = "%";
		
		CString str = new CString(PropDescribe.FONT, ItemData.getStatusName(type) + "：" + valueStr + percent, width, 2);
		str.setInsideColor(0xffffff);
		return str;
	}

}
