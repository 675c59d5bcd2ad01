/*
 * Dungeon-result panel. Callers add defeated monsters, experience, prestige and spoils. paint
 * draws a win banner with these in two-column rows, followed by the remaining waitTime in seconds.
 * released empties and drops the lists, so paint must not be called afterwards.
 */
package HD.battle;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleReport extends JObject {
	/**
	 * 副本结果的记录
	 */
	private int exp, prestige;
	private ViewClipObject frame;
	private Image win;
	private Vector monster;
	private Vector prop;
	/**
	 * Starts at 30 and is only displayed here, as the remaining seconds.
	 */
	public int waitTime;

	public BattleReport(int x, int y, int w, int h, int anchor) {
		waitTime = 30;
		initialization(x, y, w, h, anchor);
		frame = new ViewClipObject(getImage("f.png", 12), getLeft(), getTop(),
				getWidth(), getHeight(), Graphics.LEFT | Graphics.TOP);
		win = getImage("win.png", 12);
		monster = new Vector();
		prop = new Vector();
	}

	@Override
	public void paint(Graphics g) {
		frame.paint(g);
		g.drawImage(win, getMiddleX(), getTop() + 80, Graphics.HCENTER
				| Graphics.BOTTOM);
		String monsterText;
		int tx;
		for (int i = 0; i < monster.size(); i++) {
			monsterText = (String) monster.elementAt(i);
			// Even indexes go in the left column and odd ones in the right. Row i/2 is 20 px lower
			// per step.
			if(i % 2 == 0) {
				tx = getLeft();
			} else {
				tx = getMiddleX();
			}
			tx += 24;
			Tool.shadowString(g, monsterText, tx, getTop() + 96
					+ 20 * (i / 2), 20,
					0xffffff, 0);
		}
		// Monster rows round up, so 3 monsters take 2 rows and ty = top + 188.
		int ty = getTop() + 148 + 20 * (monster.size() % 2 == 0 ? monster.size() / 2 : monster.size() / 2 + 1);
		Tool.shadowString(g, "战利品", getMiddleX(), ty,
				Graphics.HCENTER|Graphics.BOTTOM, 0xffffff, 0);
		g.setColor(0xffffff);
		// The rule runs 2 px below the heading's bottom edge, inset 24 px on each side.
		g.drawLine(getLeft() + 24, ty + 2, getLeft() + getWidth() - 24, ty + 2);
		Tool.shadowString(g, "+" + exp + " 经验", getLeft() + 24, ty + 10,
				Graphics.LEFT|Graphics.TOP, 0xffff00, 0);
		
		Tool.shadowString(g, "+" + prestige + " 声望", getMiddleX() + 24, ty + 10,
				Graphics.LEFT|Graphics.TOP, 0xffff00, 0);
		for (int i = 0; i < prop.size(); i++) {
			CString ss = (CString)prop.elementAt(i);
			int xx;
			if(i % 2 == 0) {
				xx = getLeft();
			} else {
				xx = getMiddleX();
			}
			xx += 24;
			// Spoils use the same two-column rule, starting 30 px below ty.
			ss.position(xx, ty + 30 + (i / 2) * 20,
					Graphics.LEFT|Graphics.TOP);
			ss.paint(g);
		}
		Tool.shadowString(g, Config.FONT_14, "剩余时间：" + waitTime + "秒", getLeft() + 24,
				getBottom() - 6, Graphics.BOTTOM|Graphics.LEFT, 0xffffff, 0);
	}
	
	public void addMonster(String name, int level) {
		monster.addElement(name + " (Lv." + level + ")");
	}
	
	public void addPresitge(int count) {
		// The prestige and exp setters overwrite the stored value rather than adding to it.
		prestige = count;
	}
	
	public void addExp(int count) {
		exp = count;
	}

	public void addSpoils(int i, String name, int count) {
		StringBuffer sb = new StringBuffer();
		// "¤" plus a colour switches CString colour. The name takes the level colour for i, then
		// white resumes for the count.
		sb.append("¤").append(ItemData.getLevelColor(0, i)).append(name).append("¤ffffff x").append(count);
		CString ss = new CString(GameCanvas.font, sb.toString());
		ss.setStyle(3);
		ss.setInsideColor(0xffffff);
		ss.setOutsideColor(0);
		prop.addElement(ss);
	}

	@Override
	public void released() {
		monster.removeAllElements();
		prop.removeAllElements();
		// The lists are nulled after being emptied, so the report cannot be refilled.
		frame.clear();
		win = null;
		monster = null;
		prop = null;
	}
}
