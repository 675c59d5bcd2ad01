/*
 * Reads one ornament's description from the game data stream and turns it into a drawable object
 * for a given width. read fills the name, a state flag, a list of type/value stat entries and an
 * optional passive skill. getContext and getObject both iterate data, so read must run first.
 * getObject picks one of four views: an unknown-trait placeholder, a passive-skill panel, a locked
 * stat line or a plain green stat line. The inner Data entries format each stat line for all of
 * these views.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import streamPack.GameDataInputStream;

public class OrnamentDescribe implements PropDescribeConnect {
	private String name;
	/** 1：带锁显示属性 2：未知特性 */
	private byte state;

	private Data[] data;

	/**
	 * One stat entry from the stream: a type code and a signed short amount.
	 */
	private class Data {
		private byte type;
		private short value;

		public Data(byte type, short value) {
			this.type = type;
			this.value = value;
		}

		/**
		 * Type 36 shows a minus before the value. Type 37 treats the value as a skill id and shows
		 * that skill's name after the ¤ff9933 marker. Any other type shows its status name plus
		 * the value, with % for types 9, 10 and 38 to 41; for example, type 9 with value 12 gives
		 * the status name followed by "+12%". Only that last branch returns null, when no status
		 * name exists, and every caller skips null entries.
		 */
		public String getString() {
			String perc = "";
			switch (type) {
			case 9:
			case 10:
			case 38:
			case 39:
			case 40:
			case 41:
				perc = "%";
				break;
			}
			if (type == 36) {
				return ItemData.getStatusName(type) + "-" + value;
			} else if(type == 37){
				return "¤ff9933"+ItemData.getStatusName(type)+"："+SkillLibrary.getName(value);
			}else {
				String tStr = ItemData.getStatusName(type);
				if (tStr == null)
					return null;
				return tStr + "+" + value + perc;
			}
		}
	}

	/**
	 * Wire order is a UTF name, a state byte and an entry count byte. Each entry is a type byte
	 * and a value short. Then comes a skill count byte, and each skill is an id short and a
	 * boolean. On IOException the trace is printed, and fields read so far keep their values.
	 */
	public void read(GameDataInputStream dis) {

		try {
			name = dis.readUTF();
			state = dis.readByte();
			byte len = dis.readByte();
			data = new OrnamentDescribe.Data[len];
			for (int i = 0; i < len; i++) {
				byte type = dis.readByte();
				short value = dis.readShort();
				data[i] = new Data(type, value);
			}
			byte skillLen = dis.readByte();
			for (int i = 0; i < skillLen; i++) {
				short skillId = dis.readShort();
				boolean only = dis.readBoolean();
				// Every skill id is read to keep the stream aligned. Each one that resolves
				// replaces the previous SkillInfo, so the last resolvable skill is the one kept.
				Skill skill = SkillLibrary.getSkill(skillId);
				if (skill != null) {
					this.skill = new SkillInfo(skill, only);
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(OrnamentDescribe.class + " 读取错误");
		}
	}

	/**
	 * Non-null only after read resolved a skill; its presence switches getContext, getObject and
	 * isPassiveSkill to the skill path.
	 */
	public SkillInfo skill;

	/**
	 * Without a skill, returns the non-null entry strings joined with 、. With a skill, returns
	 * only the skill's name.
	 */
	public String getContext() {
		if (skill == null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				String s = data[i].getString();
				if (s != null) {
					if (sb.length() > 0)
						sb.append("、");
					sb.append(s);
				}
			}
			return sb.toString();
		} else {
			return skill.skill.getName();
		}
	}

	public JObject getObject(int w) {
		return getObject(w, PropDescribe.FONT);
	}

	/**
	 * State 2 wins over everything and gives the unknown view. Otherwise a skill gives the Passive
	 * panel, then state 1 gives the locked line. Any other state gives an unlocked green line
	 * joined like getContext. For example, state 1 with a skill still returns Passive.
	 */
	public JObject getObject(int w, Font _FONT) {
		if (state == 2) {
			return new Unknow(w, _FONT);
		} else {
			if (skill == null) {
				if (state == 1) {
					return new StautsObject(_FONT, w, true);
				} else {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < data.length; i++) {
						String s = data[i].getString();
						if (s != null) {
							if (sb.length() > 0)
								sb.append("、");
							sb.append(s);
						}
					}
					CString cs = new CString(_FONT, sb.toString(), w, 2);
					cs.setInsideColor(0x00ff00);
					return cs;
				}
			} else {
				return new Passive(skill, data, w, _FONT);
			}
		}
	}

	public boolean isPassiveSkill() {
		return skill != null;
	}

	/**
	 * Stat line with a lock icon at the left and the joined text right-aligned to the object's
	 * right edge.
	 */
	private class StautsObject extends JObject {

		private CString text;
		private ImageObject lock;

		public StautsObject(Font _FONT, int w, boolean isLock) {
			StringBuffer sb = new StringBuffer();
			int len = OrnamentDescribe.this.data.length;
			for (int i = 0; i < len; i++) {
				String s = OrnamentDescribe.this.data[i].getString();
				if (s != null) {
					if (sb.length() > 0)
						sb.append("、");
					sb.append(s);
				}
			}
			text = new CString(_FONT, sb.toString(), w, 2);
			text.setInsideColor(0x00ff00);
			if (isLock) {
				lock = new ImageObject(getImage("lock.png", 5));
			}

			int tw = text.getWidth();
			// When locked, the width adds the icon width and a 4-pixel gap to the text width.
			tw = isLock ? tw + lock.getWidth() + 4 : tw;
			initialization(x, y, tw, text.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (lock != null) {
				lock.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				lock.paint(g);
			}
			text.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			text.paint(g);
		}

	}

	/**
	 * Panel with an optional enhancement line on top, then the skill name row, then the
	 * explanation anchored to the bottom edge.
	 */
	private class Passive extends JObject {
		private LevelF level;
		private JObject status;
		private CString name;
		private CString only;
		private CString explain;

		public Passive(SkillInfo skill, Data[] data, int w, Font _FONT) {
			int height = 0;
			// 强化属性显示
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < data.length; j++) {
				if (data[j].getString() != null) {
					sb.append(data[j].getString());
					if (j < data.length - 1)
						sb.append("、");
				}
			}
			if (data.length > 0 && sb.toString().length() > 0) {
				status = new CString(_FONT, "【增强】" + sb.toString());
				((CString) status).setInsideColor(0xa020f0);
			} else {
				// With no printable entries, a Component that paints nothing is used, so paint and
				// the height sum can handle status the same way in both cases.
				status = new Component() {
					@Override
					public void paint(Graphics g) {
					}
				};
			}
			// The height counts the status, name and explanation rows plus 4 pixels. The tag and
			// level mark sit on the name row and add nothing.
			height += status.getHeight();

			// 技能名称
			name = new CString(_FONT, "【特质】" + skill.skill.getName());
			name.setInsideColor(0xff9933);
			height += name.getHeight();
			// The unique flag takes precedence. Only non-unique skills with id 1112 or 1113 get
			// the other tag; any other skill leaves only null.
			if (skill.only) {
				only = new CString(_FONT, "唯一");
				only.setInsideColor(0xcc99ff);
			} else {
				short id = skill.skill.getId();
				if (id == 1112 || id == 1113) {
					only = new CString(_FONT, "GM专属");
					only.setInsideColor(0xffd700);
				}
			}
			// 技能说明
			_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, _FONT.getSize() - 2);
			explain = new CString(_FONT, "· " + skill.skill.getExplain(), w, 2);
			explain.setInsideColor(0xffff00);
			height += explain.getHeight();

			// 增强等级
			int lv = SkillLibrary.getPassiveLevel(skill.skill.getId());

			// A level mark is created only when SkillLibrary reports a level above zero; paint
			// places it 12 pixels right of the name.
			if (lv > 0) {
				level = new LevelF();
				level.set(String.valueOf(lv));
			}
			height += 4;
			initialization(x, y, w, height, anchor);
		}

		@Override
		public void paint(Graphics g) {
			status.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			status.paint(g);

			name.position(status.getLeft(), status.getBottom() + 2, Graphics.LEFT | Graphics.TOP);
			name.paint(g);
			if (only != null) {
				only.position(getRight(), name.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				only.paint(g);
			}
			explain.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			explain.paint(g);
			if (level != null) {
				level.position(name.getRight() + 12, name.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				level.paint(g);
			}

		}

	}

	/**
	 * Placeholder for state 2: the lock icon at the left with fixed text 4 pixels to its right. No
	 * entries are shown.
	 */
	private class Unknow extends JObject {
		private CString text;
		private ImageObject lock;

		public Unknow(int w, Font _FONT) {

			text = new CString(_FONT, "???未知特性", w, 2);
			text.setInsideColor(0xff9933);
			lock = new ImageObject(getImage("lock.png", 5));

			initialization(x, y, w, text.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			lock.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			lock.paint(g);
			text.position(lock.getRight() + 4, lock.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			text.paint(g);
		}

	}

	/**
	 * Constant 9, distinct from the constants returned by the other describers shown here.
	 */
	public int getType() {
		return 9;
	}

	/**
	 * A resolved skill paired with the boolean read right after its id.
	 */
	private class SkillInfo {
		public Skill skill;
		public boolean only;

		public SkillInfo(Skill skill, boolean only) {
			this.skill = skill;
			this.only = only;
		}
	}

}
