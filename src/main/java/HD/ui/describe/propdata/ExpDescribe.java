/*
 * Reads packed enhancement bits, a limit and an enhancement count. read derives an average quality
 * percentage once, so getObject and getEquipLevel only report stored values. The tooltip pairs a
 * quality grade with the enhancement count.
 */
package HD.ui.describe.propdata;

import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

/**
 * 用于描述装备经验数值的
 *
 */
public class ExpDescribe implements PropDescribeConnect {

	private int exp;
	private int limit;
	private byte equiplevel;
	private int rate;
	
	@Override
	public int getType() {
		return 8;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			this.exp = is.readInt();
			this.limit = is.readInt();
			this.equiplevel = is.readByte();
			rate = resetLevelProperty(exp, equiplevel);
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(ExpDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		StringBuffer left = new StringBuffer("品质：");
		// Unenhanced equipment shows no grade instead of the 0% grade.
		if(equiplevel > 0)
			left.append(getQuality(rate));
		else
			left.append("无");
		StringBuffer right = new StringBuffer("强化¤ffff00").append(equiplevel).append("¤ffffff次");
		return new HEString(PropDescribe.FONT, left.toString(), right.toString(), width);
	}

	/**
	 * 装备的强化次数
	 */
	public int getEquipLevel(){
		return equiplevel;
	}
	
	// 每次强化占 3 位，取平均值换算为百分比
	private int resetLevelProperty(int exp, int equiplevel) {
		int level = 0;
		// Each enhancement takes the lowest 3 bits (0..7) and scales them by 100/6. For example,
		// bits 010110 with two enhancements give 6*100/6=100 and 2*100/6=33, averaging 66. A slot
		// value of 7 gives 116.
		for(int n = 0;n < equiplevel;n++){
			int r = exp & 0x7;
			exp = exp >> 3;
			level += r * 100 / 6;
		}
		// Returning early when the count is zero avoids dividing by zero. A negative count also
		// skips the loop and yields 0.
		if(equiplevel == 0)
			return 0;
		else
			return level / equiplevel;
	}
	
	private String getQuality(int equiplevel) {
		String value = "";
		// Grade bands are 20 points wide, so 66 falls in the 60–80 band. Values over 100 match no
		// band and show only the bracketed percentage.
		if (equiplevel == 0)
			value = "¤C0C0C0粗糙";
		else if (equiplevel > 0 && equiplevel <= 20)
			value = "¤FAFFF0普通";
		else if (equiplevel > 20 && equiplevel <= 40)
			value = "¤66FF66优秀";
		else if (equiplevel > 40 && equiplevel <= 60)
			value = "¤1E90FF精良";
		else if (equiplevel > 60 && equiplevel <= 80)
			value = "¤A020F0史诗";
		else if (equiplevel > 80 && equiplevel <= 100)
			value = "¤FF6103传说";
		return value + "¤ffffff [" + equiplevel + "%]";
	}
}
