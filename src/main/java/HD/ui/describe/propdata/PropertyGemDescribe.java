/*
 * Reads a gem's name and its type/value stat pairs, then renders the pairs as one CString in
 * 0xccccff. The name is read but not rendered.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class PropertyGemDescribe implements PropDescribeConnect {
	private String name;

	private byte[] type = new byte[0];
	private short[] value = new short[0];

	public void read(GameDataInputStream dis) {
		try {
			this.name = dis.readUTF();
			byte len = dis.readByte();
			type = new byte[len];
			value = new short[len];
			for (int i = 0; i < len; i++) {
				type[i] = dis.readByte();
				value[i] = dis.readShort();
			}
			// 技能属性
			byte skillLen = dis.readByte();
			// Skill entries are a short id and a boolean. They are read and dropped only so the
			// stream stays positioned for the next record.
			for (int i = 0; i < skillLen; i++) {
				dis.readShort();
				// 暂时不使用
				dis.readBoolean();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(PropertyGemDescribe.class + " 读取错误");
		}
	}

	public JObject getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("属性：");

		for (int i = 0; i < type.length; i++) {
			sb.append("$    ¤ffffff"+ItemData.getStatusName(type[i])+":");
			// Positive values get ¤66ff66 and a sign: minus for type 36 and plus otherwise. Zero
			// and negative values get ¤ff0000 with the raw number, so 0 shows as a red 0. For
			// example, type 9 with value 5 gives ":¤66ff66+5%".
			if(value[i]>0){
				sb.append("¤66ff66");
				if(type[i]==36){
					sb.append("-"+value[i]);
				}else{
					sb.append("+"+value[i]);
				}
			}else{
				sb.append("¤ff0000"+value[i]);
			}
			
			switch (type[i]) {
			case 9:
			case 10:
			case 38:
			case 39:
			case 40:
			case 41:
				sb.append("%");
				break;
			}
		}

		CString cs = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		cs.setInsideColor(0xccccff);
		return cs;

	}


	public int getType() {
		return 19;
	}

}
