/*
 * Builds an information panel for one sample mercenary from a single '&'-delimited text record.
 * The constructor hands the record to Context.init, which calls getInfo to parse it into an
 * InfoData through getData and getSkills. init then fills fifteen fixed Strip rows and the skill
 * rows with coloured text and resizes Context to fit them. Context.paint lays the strips out in a
 * grid beside a framed portrait box. Releasing a touch over a skill strip that has an explanation
 * opens an ExplainInfoScreen through Strip.action.
 */
package HD.ui;

import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SkillLibrary;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class UnitExampleInfoPlate extends JList {

	private int RECT_SIZE; //列表项宽度

	private int RECT_HEIGHT; //列表项高度

	private int RECT_H_SIZE; //列表项数量(横列表)

	private int RECT_V_SIZE; //列表项数量(纵列表)

	private int WIDTH; //宽度

	private int HEIGHT; //高度

	/**
	 * The only option added to the list; it owns and draws every row of the panel.
	 */
	private Context content;

	/**
	 * Holds one parsed record. title and way stay null when their keys are missing, and skills
	 * holds only the Skill objects that resolved.
	 */
	@SuppressWarnings("unused")
	private class InfoData {
		public String title = "";
		public String way = "";
		public Vector skills = new Vector();
		public Mercenary p = new Mercenary();
	}

	public UnitExampleInfoPlate(String info) { //构造
		// The defaults give a list 720 wide (240 * 3) and 256 high (32 * 8).
		this(info, 240, 32, 3, 8);
	}

	public UnitExampleInfoPlate(String info, int rect_size, int rect_height, int rect_h_size, int rect_v_size) { //构造
		super(rect_size * rect_h_size, rect_height * rect_v_size);
		this.RECT_SIZE = rect_size;
		this.RECT_HEIGHT = rect_height;
		this.RECT_H_SIZE = rect_h_size;
		this.RECT_V_SIZE = rect_v_size;
		// WIDTH and HEIGHT repeat the sizes passed to super because the Context constructor reads
		// them, so they must be set before the Context is created.
		this.WIDTH = rect_size * rect_h_size;
		this.HEIGHT = rect_height * rect_v_size;
		this.content = new Context();
		// init must follow construction, since the Context constructor only creates empty strips
		// for init to fill.
		this.content.init(info);
		this.addOption(this.content);;
	}

	/**
	 * The record starts with the name ended by '&', followed by key=value pairs that each end in
	 * '&'. Every numeric key must be present: getData returns null for a missing key, and the
	 * parse calls then throw NumberFormatException, which aborts the constructor.
	 */
	private InfoData getInfo(String info) {
		InfoData t_info = new InfoData();
		t_info.title = this.getData(info, "称号");
		t_info.way = this.getData(info, "途径");
		Mercenary t_p = t_info.p;
		t_p.setName(info.substring(0, info.indexOf('&')));
		t_p.setId(Integer.parseInt(this.getData(info, "编号")));
		int[] t_a_data = {
			Integer.parseInt(this.getData(info, "身体")),
			Integer.parseInt(this.getData(info, "衣服")),
			Integer.parseInt(this.getData(info, "头发")),
			Integer.parseInt(this.getData(info, "武器")),
			Integer.parseInt(this.getData(info, "翅膀")),
			Integer.parseInt(this.getData(info, "头饰")),
			Integer.parseInt(this.getData(info, "头盔")),
		};
		t_p.setActionData(t_a_data);
		t_p.setJob(Byte.parseByte(this.getData(info, "职业")));
		t_p.setGrowthStr(Short.parseShort(this.getData(info, "力量")));
		t_p.setGrowthCon(Short.parseShort(this.getData(info, "体质")));
		t_p.setGrowthSpi(Short.parseShort(this.getData(info, "精神")));
		t_p.setGrowthWis(Short.parseShort(this.getData(info, "睿智")));
		t_p.setGrowthAgi(Short.parseShort(this.getData(info, "敏捷")));
		t_p.setGrowthLuk(Short.parseShort(this.getData(info, "幸运")));
		t_p.setSoil(Integer.parseInt(this.getData(info, "土")));
		t_p.setWater(Integer.parseInt(this.getData(info, "水")));
		t_p.setFire(Integer.parseInt(this.getData(info, "火")));
		t_p.setWind(Integer.parseInt(this.getData(info, "风")));

		// The skill list is optional; when the key is absent, skills stays empty and the
		// placeholder strips remain.
		String t_skill = this.getData(info, "附加技");
		if(t_skill != null) {
			Skill[] t_skill_list = this.getSkills(t_skill);
			for (int i = 0; i < t_skill_list.length; i++) {
				if(t_skill_list[i] != null) {
					t_info.skills.addElement(t_skill_list[i]);
				}
			}
		}
		return t_info;
	}

	 /**
	  * Matches the first occurrence of tar followed by "=" and returns the text up to the next
	  * '&'. A value with no '&' after it makes substring(0, -1) throw
	  * StringIndexOutOfBoundsException.
	  */
	 private String getData(String info, String tar) {
		tar += "=";
		if(info.indexOf(tar) == -1) {
			return null;
		}
		String temp = info.substring(info.indexOf(tar)+tar.length());
		temp = temp.substring(0, temp.indexOf('&'));
		return temp;
	}

	 /**
	  * Splits a comma list, so "12,34" yields "12" at the comma and "34" when the last character
	  * is reached. An empty input gives a zero-length array. An id that fails to parse or look up
	  * is caught and leaves its slot null, and getInfo drops null slots.
	  */
	 private Skill[] getSkills(String info) {
		Vector temp_vector = new Vector();
		char[] chars = info.toCharArray();
		String temp = "";
		for (int i = 0; i < chars.length; i++) {
			if(chars[i] == ',') {
				temp_vector.addElement(temp);
				temp = "";
			} else if (i == chars.length-1) {
				temp += chars[i];
				temp_vector.addElement(temp);
			} else {
				temp += chars[i];
			}
		}
		Skill[] skills = new Skill[temp_vector.size()];
		for (int i = 0; i < skills.length; i++) {
			try {
				skills[i] = SkillLibrary.getSkill(Integer.parseInt((String)temp_vector.elementAt(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return skills;
	}

	 /**
	  * base holds the fifteen fixed label/value strips, skill holds the skill strips (starting as
	  * nine empty placeholders), and role draws the mercenary figure.
	  */
	 private class Context extends JObject {

		 private RoleInfo role;
		 private Strip[] base;
		 private Vector skill;

		 public Context() {
			this.initialization(this.x, this.y, UnitExampleInfoPlate.this.WIDTH, UnitExampleInfoPlate.this.HEIGHT, this.anchor);
			this.base = new Strip[15];
			// The first three strips are 80 narrower. Their right edges sit at left + RECT_SIZE,
			// so they start at left + 80 and leave column 0, rows 0 to 2 (96 high) free for the
			// 79x95 portrait frame.
			this.base[0] =  new Strip("名称", UnitExampleInfoPlate.this.RECT_SIZE - 80, false);
			this.base[1] = new Strip("称号", UnitExampleInfoPlate.this.RECT_SIZE - 80, true);
			this.base[2] = new Strip("职业", UnitExampleInfoPlate.this.RECT_SIZE - 80, false);
			this.base[3] = new Strip("星座", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[4] = new Strip("获取途径", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.base[5] = new Strip("力量<成长>", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[6] = new Strip("体质<成长>", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.base[7] = new Strip("精神<成长>", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[8] = new Strip("风", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.base[9] = new Strip("火", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[10] = new Strip("睿智<成长>", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.base[11] = new Strip("敏捷<成长>", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[12] = new Strip("幸运<成长>", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.base[13] = new Strip("水", UnitExampleInfoPlate.this.RECT_SIZE, true);
			this.base[14] = new Strip("土", UnitExampleInfoPlate.this.RECT_SIZE, false);
			this.skill = new Vector();
			// Nine placeholders fill three rows of three under the defaults. i%2==0 alternates the
			// shaded backgrounds.
			for (int i = 0; i < 9; i++) {
				this.skill.addElement(new Strip("", UnitExampleInfoPlate.this.RECT_SIZE, i%2==0));
			}
		}

		public void init(String info) {
			InfoData t_info = getInfo(info);
			Mercenary p = t_info.p;
			// 79 by 95 matches the portrait frame drawn in paint.
			this.role = new RoleInfo(p, 79, 95);
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

			String temp = t_info.p.getName();
			CString prop = new CString(font, temp);
			// The name and title both take the title colour keyed on the mercenary id.
			prop.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(t_info.p.getId()));
			this.base[0].set(prop);

			temp = t_info.title;
			prop = new CString(font, temp);
			prop.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(t_info.p.getId()));
			this.base[1].set(prop);

			temp = JobData.getName(t_info.p.getJob());
			prop = new CString(font, temp);
			prop.setInsideColor(JobData.getJobColorInt(t_info.p.getJob()));
			this.base[2].set(prop);

			prop = new CString(font, "随机");
			prop.setInsideColor(0xffffff);
			this.base[3].set(prop);

			temp = t_info.way;
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[4].set(prop);

			temp = (int)t_info.p.getGrowthStr() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[5].set(prop);

			temp = (int)t_info.p.getGrowthCon() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[6].set(prop);

			temp = (int)t_info.p.getGrowthSpi() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[7].set(prop);

			temp = String.valueOf(t_info.p.getWind());
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[8].set(prop);

			temp = String.valueOf(t_info.p.getFire());
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[9].set(prop);

			temp = (int)t_info.p.getGrowthWis() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[10].set(prop);

			temp = (int)t_info.p.getGrowthAgi() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[11].set(prop);

			temp = (int)t_info.p.getGrowthLuk() + "%";
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[12].set(prop);

			temp = String.valueOf(t_info.p.getWater());
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[13].set(prop);

			temp = String.valueOf(t_info.p.getSoil());
			prop = new CString(font, temp);
			prop.setInsideColor(0xffffff);
			this.base[14].set(prop);

			// Each resolved skill replaces the placeholder at the same index, and remove followed
			// by insert keeps the order. Skills beyond the ninth are appended. Unused placeholders
			// stay with an empty title and no value.
			for (int i = 0; i < t_info.skills.size(); i++) {
				Skill skill = (Skill)t_info.skills.elementAt(i);
				Font h_font = Config.FONT_16BLODIT;
				CString h_prop = new CString(h_font, "附加技");
				h_prop.setStyle(3);
				h_prop.setColor(0xffffff, 0xff8000);
				temp = skill.getName();
				prop = new CString(font, temp);
				prop.setInsideColor(0xffffff);
				Strip strip = new Strip(h_prop, UnitExampleInfoPlate.this.RECT_SIZE, i%2==0);
				strip.set(prop);
				strip.setExplain(skill.getExplain());
				if(i < this.skill.size()) {
					this.skill.remove(i);
					this.skill.insertElementAt(strip, i);
				} else {
					this.skill.addElement(strip);
				}
			}

			// The height is ceil((15 + skill strips) / RECT_H_SIZE) rows of RECT_HEIGHT. With nine
			// strips, 24 / 3 gives 8 rows, or 256. With ten skills, 25 / 3 rounds up to 9 rows, or
			// 288. Anchor 20 is Graphics.TOP|LEFT.
			int h = ((this.base.length+this.skill.size())%UnitExampleInfoPlate.this.RECT_H_SIZE==0?
				(this.base.length+this.skill.size())/UnitExampleInfoPlate.this.RECT_H_SIZE:
				(this.base.length+this.skill.size())/UnitExampleInfoPlate.this.RECT_H_SIZE+1)
				*UnitExampleInfoPlate.this.RECT_HEIGHT;
			this.initialization(this.getLeft(), this.getTop(), this.getWidth(), h, 20);
		}

		 @Override
		 public void paint(Graphics g) {

			 for (int i = 0; i < this.base.length; i++) {
				 // base fills 3 columns of 5 rows, column by column, whatever RECT_H_SIZE is.
				 // Anchor 24 is TOP|RIGHT, so x is the strip's right edge. For example, i=7 gives
				 // column 1, row 2, with the right edge at left + 2*RECT_SIZE and the top at top +
				 // 2*RECT_HEIGHT.
				 this.base[i].position(this.getLeft()+UnitExampleInfoPlate.this.RECT_SIZE+i/5*UnitExampleInfoPlate.this.RECT_SIZE,
						this.getTop()+i%5*UnitExampleInfoPlate.this.RECT_HEIGHT, 24);
				this.base[i].paint(g);
			}

			 for (int i = 0; i < this.skill.size(); i++) {
				Strip strip = (Strip)this.skill.elementAt(i);
				// Skill strips start at row 5 and fill row by row across RECT_H_SIZE columns. With
				// the defaults, i=4 lands in column 1, row 6, with its top at top + 192.
				strip.position(this.getLeft()+UnitExampleInfoPlate.this.RECT_SIZE+i%UnitExampleInfoPlate.this.RECT_H_SIZE*UnitExampleInfoPlate.this.RECT_SIZE,
						this.getTop()+UnitExampleInfoPlate.this.RECT_HEIGHT*5+i/UnitExampleInfoPlate.this.RECT_H_SIZE*UnitExampleInfoPlate.this.RECT_HEIGHT, 24);
				strip.paint(g);
			}

			 g.setColor(0xffffff);
			// The frame matches the 79x95 size given to RoleInfo in init.
			g.drawRect(this.getLeft(), this.getTop(), 79, 95);
			if(this.role != null) {
				this.role.position(this.getLeft()+40, this.getTop()+24, 3);
				this.role.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Only skill strips react to touch. The first strip hit is marked pushed, and the loop
			// stops there.
			for (int i = 0; i < this.skill.size(); i++) {
				Strip strip = (Strip)this.skill.elementAt(i);
				if(strip.collideWish(x, y)) {
					strip.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// action fires only when a strip was pressed and the release is still over it. push is
			// cleared on every strip, so dragging off cancels the press.
			for (int i = 0; i < this.skill.size(); i++) {
				Strip strip = (Strip)this.skill.elementAt(i);
				if(strip.ispush() && strip.collideWish(x, y)) {
					strip.action();
				}
				strip.push(false);
			}
		}
	}

	/**
	 * A row with its title at the left, an optional value at the right, and a shaded background
	 * when b is true. Its height is always RECT_HEIGHT.
	 */
	public class Strip extends JButton {

		private JObject title;
		private JObject context;
		private RgbObject bg;
		private String explain;

		/**
		 * Builds a bold label from the text. Base strips and placeholders use this constructor.
		 */
		public Strip(String title, int width, boolean b) {
			this.initialization(this.x, this.y, width, UnitExampleInfoPlate.this.RECT_HEIGHT, this.anchor);
			if(b) {
				this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x7f000000);
			}
			CString temp = new CString(Config.FONT_16BLODIT, title);
			temp.setStyle(3);
			temp.setColor(0xffffff, 0x000099);
			this.title = temp;
		}

		/**
		 * Skill rows use this constructor, and the caller supplies the styled header.
		 */
		public Strip(JObject title, int width, boolean b) {
			this.initialization(this.x, this.y, width, UnitExampleInfoPlate.this.RECT_HEIGHT, this.anchor);
			if(b) {
				this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x7f000000);
			}
			this.title = title;
		}

		public void setExplain(String explain) {
			this.explain = explain;
		}

		@Override
		public void paint(Graphics g) {
			// Anchor 6 is VCENTER|LEFT and 10 is VCENTER|RIGHT. The title sits 8 in from the left
			// edge and the value 8 in from the right, both centred vertically.
			if(this.bg != null) {
				this.bg.position(this.getLeft(), this.getMiddleY(), 6);
				this.bg.paint(g);
			}
			this.title.position(this.getLeft()+8, this.getMiddleY(), 6);
			this.title.paint(g);

			if(context != null) {
				this.context.position(this.getRight()-8, this.getMiddleY(), 10);
				this.context.paint(g);
			}
		}

		public void set(JObject obj) {
			context = obj;
		}

		@Override
		public void action() {
			if(this.explain != null) {
				GameManage.loadModule(new ExplainInfoScreen(((CString)this.context).getString(), this.explain));
			}
		}
	}

}
