package HD.data;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.service.MULTIPLE_USE_PROP;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

/**
 * Item rules shared by every item view: the grade colours and stars, the slot (side) of an
 * equipment category, the status names and the type names.
 */
public class ItemData {

	/** Grade colours, from grade 0 up: 粗糙, 普通, 优秀, 精良, 史诗, 传说, 神器. */
	private static final int[] GRADE_COLOR = { 0xC0C0C0, 0xFAFFF0, 0x66FF66, 0x1E90FF, 0xA020F0, 0xFF6103, 0xFFD700 };

	/** Grade at which an equipment counts as a legend (reincarnation equipment). */
	public static final int LEGEND_GRADE = 6;

	/** Colour of manufactured equipment names. */
	private static final int MANUFACTURE_COLOR = 0x00CCFF;

	/** Status names, by status type; a null entry has no name. */
	private static final String[] STATUS_NAME = {
		"生命", "攻击", "防御", "魔攻", "魔抗", "命中", "回避", "行动", "魔力", "暴击率",
		"绝对闪避", "力量", "体质", "精神", "睿智", "敏捷", "幸运", "格挡", "反击", "迅捷",
		"专注", "冥想", "强运", "统率", "连携", "负重", "风", "火", "水", "土",
		"星座", "兼职", "卫队", "强魂", "经验", "耐久", "耐久消耗", "技能", "风抗", "火抗",
		"水抗", "土抗" };

	/** Short status names, as DetailedInfoScreen labels them. */
	private static final String[] STATUS_NAME_E = {
		"hp", "atk", "def", "mag", "inv", "hit", "avo", "rat", "mp", "cri",
		"abs", "str", "con", "spi", "wis", "agi", "luk", "par", "ctk", "swi",
		"foc", "med", "sna", "com", "eve", "loa", "wind", "fire", "water", "soil",
		"constellation", "parttime", "guard", "soul", "exp", "dur", "dur", "skill", "wind", "fire",
		"water", "soil" };

	/**
	 * Colour of an item name as six hex digits, for "¤" colour codes.
	 */
	public static String getLevelColor(int type, int grade) {
		return toColorString(getLevelColorInt(type, grade));
	}

	/**
	 * A colour as six hex digits, for "¤" colour codes.
	 */
	static String toColorString(int rgb) {
		String s = Integer.toHexString(rgb & 0xFFFFFF);
		while (s.length() < 6) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Colour of an item name by its grade; grades past the table take the last colour.
	 */
	public static int getLevelColorInt(int type, int grade) {
		if (grade < 0) {
			grade = 0;
		}
		if (grade >= GRADE_COLOR.length) {
			grade = GRADE_COLOR.length - 1;
		}
		return GRADE_COLOR[grade];
	}

	/**
	 * Stars shown for a grade: one a grade; 6 and above draw a crown.
	 */
	public static int getGradeStar(int grade) {
		return grade < 0 ? 0 : grade;
	}

	/**
	 * The equipment slot of a category: 0 weapon (1-9), 3 off-hand (10-13), 1 helmet (14-15),
	 * 2 armour (16-17), 4 boots (18-19), 5 ornament (20-23). Any other category gives -1.
	 */
	public static int getSide(int cate) {
		if (cate >= 1 && cate <= 9) {
			return 0;
		} else if (cate >= 10 && cate <= 13) {
			return 3;
		} else if (cate == 14 || cate == 15) {
			return 1;
		} else if (cate == 16 || cate == 17) {
			return 2;
		} else if (cate == 18 || cate == 19) {
			return 4;
		} else if (cate >= 20 && cate <= 23) {
			return 5;
		}
		return -1;
	}

	/**
	 * True for equipment of the legend grade.
	 */
	public static boolean isLegend(Prop p) {
		if (p == null || p.getType() != 7 || !(p instanceof Equipment)) {
			return false;
		}
		return p.getGrade() >= LEGEND_GRADE;
	}

	/**
	 * The item tip's form: the serial the server sends for equipment carries the grade.
	 */
	public static boolean isLegend(int serical, String name) {
		return name != null && serical >= LEGEND_GRADE;
	}

	public static String getStatusName(int type) {
		if (type < 0 || type >= STATUS_NAME.length) {
			return null;
		}
		return STATUS_NAME[type];
	}

	public static String getStatusNameE(int type) {
		if (type < 0 || type >= STATUS_NAME_E.length) {
			return null;
		}
		return STATUS_NAME_E[type];
	}

	/**
	 * The name of an item type, as the item tips head it.
	 */
	public static String getTypeName(int type) {
		switch (type) {
		case 1:
		case 2:
		case 33:
			return "消耗品";
		case 3:
			return "材料";
		case 4:
			return "配方";
		case 5:
			return "宝石";
		case 6:
			return "料理";
		case 7:
			return "装备";
		case 8:
			return "任务物品";
		case 9:
			return "原石";
		case 10:
			return "符文";
		case 13:
			return "卷轴";
		case 15:
			return "礼包";
		case 16:
			return "契约";
		case 23:
			return "时装";
		case 25:
			return "特殊";
		case 41:
			return "战斗道具";
		}
		return "道具";
	}

	/**
	 * The icon of an item, from the item icon library.
	 */
	public static Image getIcon(int code) {
		return ImageReader.getImage(code + ".png", ImageReader.ITEM_ICON);
	}

	/**
	 * Manufactured equipment shows its make grade after the name, e.g. "+3".
	 */
	public static String getManufactureSuffix(int grade) {
		return grade > 0 ? "+" + grade : "";
	}

	public static int getManufactureColorInt() {
		return MANUFACTURE_COLOR;
	}

	/**
	 * Whether a stack of this item may be used several at once: the item's id must list the type
	 * in multiple_use_prop_list.dat.
	 */
	public static boolean canMultipleUseProp(int type, int id) {
		return MULTIPLE_USE_PROP.getInstance().inList(id, type);
	}
}
