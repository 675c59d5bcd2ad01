/*
 * Reads a recipe name followed by a byte-counted list of material names and amounts. It renders
 * them as one pale green tooltip with the materials joined by enumeration commas.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class FormulaDescribe implements PropDescribeConnect {

	private String formulaName;
	private String[] material;
	private byte[] materialAmount;
	
	@Override
	public int getType() {
		return 14;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			formulaName = is.readUTF();
			int length = is.readByte();
			material = new String[length];
			materialAmount = new byte[length];
			// Names and amounts alternate in the stream, one pair per material, so both arrays
			// share the same length and index.
			for(int n = 0;n < length;n++){
				material[n] = is.readUTF();
				materialAmount[n] = is.readByte();
			}
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(FormulaDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		StringBuffer sb = new StringBuffer();
		sb.append("配方：" + formulaName + "制作配方");
		// A $ marker precedes the material list within the same text.
		sb.append("$材料：");
		for (int n = 0; n < material.length; n++) {
			sb.append(material[n]).append("x").append(materialAmount[n]);
			// The separator goes only between items, so two materials give Ax2、Bx1.
			if (n < material.length - 1)
				sb.append("、");
		}
		CString str = new CString(PropDescribe.FONT, sb.toString(), width, 2);
		str.setInsideColor(0xccffcc);
		return str;
	}

}
