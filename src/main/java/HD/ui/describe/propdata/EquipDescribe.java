/*
 * Reads three bytes, for equipment slot, binding and attack range, in that order. It renders them
 * as an HEString built from two text parts: the slot text and the range label with a white marker.
 */
package HD.ui.describe.propdata;

import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class EquipDescribe implements PropDescribeConnect {

	/** 部位 0主手 1 头部 2 身体 3 副手  4 脚部 5 饰品 **/
	private byte type;
	private byte binding;
	private byte range;
	
	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			this.type = is.readByte();
			this.binding = is.readByte();
			this.range = is.readByte();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(EquipDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		// getBinding always returns an empty string, so the binding byte adds nothing visible.
		String typeStr = "装备：" + getType(type) + getBinding(binding);
		String rangeStr = "¤ffffff" + getRange(range);

		return new HEString(PropDescribe.FONT, typeStr, rangeStr, width);
	}

	private String getBinding(int binding) {
		return "";
	}

	private String getRange(int range) {
		String str = null;
		switch(range){
		case 1:
			str = "近战";
			break;
		case 2:
			str = "远程";
			break;
		// Range codes other than 1 or 2 give an empty label.
		default:
			str = "";
		}
		return str;
	}

	private String getType(int type) {
		String str = null;
		// Slot codes outside 0..5 leave str null, and Java string concatenation then puts the
		// literal text null into the line.
		switch(type){
		case 0:
			str = "主手";
			break;
		case 1:
			str = "头部";
			break;
		case 2:
			str = "身体";
			break;
		case 3:
			str = "副手";
			break;
		case 4:
			str = "脚部";
			break;
		case 5:
			str = "饰品";
			break;
		}
		return str;
	}

}
