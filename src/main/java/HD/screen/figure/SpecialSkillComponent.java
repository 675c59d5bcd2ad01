/*
 * Builds one selectable row for a skill, showing a highlight when pushed, the name, an icon, a
 * level/experience part and a cost part. The constructor picks the font and the widgets once from
 * the skill's name length and type. paint then positions each piece against the row's left edge
 * and vertical middle on every frame.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class SpecialSkillComponent extends Component {
	
	private Skill data;
	// 选中背景
	private RgbObject selectBg;
	// 名称
	private CString name;
	// 图标
	private ImageObject icon;
	// 等级经验(主动)
	private JObject levelexp;
	// 消耗(主动)
	private JObject expend;
	
	public SpecialSkillComponent(Skill data) {
		this(data, 0, 0, 20);
	}
	
	public SpecialSkillComponent(Skill data, int x, int y, int anchor) {
		initialization(x, y, 344, 47, anchor);
		this.data = data;
		selectBg = new RgbObject(getWidth(), getHeight(), 0x3fffffff);
		// getLength counts characters below 255 as 1 and all others as 2, and names over 8 units
		// get the smaller font. For example, four CJK characters give 8 and keep FONT_24, while
		// five give 10 and switch to FONT_18.
		if (getLength(data.getName()) > 8) {
			name = new CString(Config.FONT_18, data.getName());
		} else {
			name = new CString(Config.FONT_24, data.getName());
		}
		name.setInsideColor(0xffffff);
		// Type 1 is handled as an active skill: the icon comes from the id, a LevelExp bar is
		// shown, and the cost is numeric unless it is zero. Every other type uses the icon field
		// and fixed text labels for both the level and cost parts.
		if (data.getType() == 1) {
			icon = new ImageObject(getImage((int) data.getId() + ".png", 3));
			levelexp = new LevelExp(data.getLevel(), data.getExp(), data.getNextexp(), 
							64);
			if (data.getExpend() == 0) {
				expend = new CString(Config.FONT_16, "\u65e0\u6d88\u8017");
				((CString)expend).setInsideColor(0xffffff);
			} else {
				expend = new NumberF(String.valueOf(data.getExpend()));
			}
		} else {
			icon = new ImageObject(getImage((int) data.getIcon() + ".png", 3));
			levelexp = new CString(Config.FONT_16, "\u88ab\u52a8");
			((CString)levelexp).setInsideColor(0xffffff);
			expend = new CString(Config.FONT_16, "\u65e0\u6d88\u8017");
			((CString)expend).setInsideColor(0xffffff);
		}
	}
	
	public Skill getData() {
		return data;
	}
	
	@Override
	public void paint(Graphics g) {
		if (this.ispush()) {
			selectBg.position(getMiddleX(), getMiddleY(), 
					3);
			selectBg.paint(g);
		}
		name.position(getLeft() + 96, getMiddleY(), 3);
		name.paint(g);
		// The icon is placed relative to the name's centre, so the name must be positioned before
		// this line runs.
		icon.position(name.getMiddleX() - 64, name.getMiddleY(), 3);
		icon.paint(g);
		levelexp.position(getLeft() + 192, getMiddleY(), 3);
		levelexp.paint(g);
		expend.position(getLeft() + 280, getMiddleY(), 3);
		expend.paint(g);
	}
	
	/**
	 * 获得字符长度
	 * @param str
	 * @return
	 */
	private int getLength(String str) {
		// The result is a display width rather than a char count, e.g. "ab" plus one CJK character
		// gives 1+1+2 = 4.
		char[] chars = str.toCharArray();
		int length = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] < 255) {
				length++;
			} else {
				length += 2;
			}
		}
		return length;
	}
	
}
