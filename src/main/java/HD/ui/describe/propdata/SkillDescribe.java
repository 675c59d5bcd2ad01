/*
 * Reads a skill id and a bonus, each as one byte, and renders "特殊：<skill name> +<bonus>" in
 * 0xffff66.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Font;

import streamPack.GameDataInputStream;

public class SkillDescribe implements PropDescribeConnect {

	private byte skillid;
	private byte value;

	public void read(GameDataInputStream dis) {
		try {
			skillid = dis.readByte();
			value = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(SkillDescribe.class + " 读取错误");
		}
	}

	/**
	 * The one-argument getObject delegates here with PropDescribe.FONT.
	 */
	public JObject getObject(int w, Font _FONT) {
		String name = "特殊：" + SkillLibrary.getName(skillid) + " +" + value;
		CString cs = new CString(_FONT, name, w, 2);
		cs.setInsideColor(0xffff66);
		return cs;
	}

	public JObject getObject(int w) {
		return getObject(w, PropDescribe.FONT);
	}

	public int getType() {
		return 7;
	}
}
