/*
 * Holds one buff's category, type, value and remaining time, and turns them into a display name, a
 * state text and an icon. The category is checked first and decides how type and value are read.
 * Essence buffs use fixed names and images. Cuisine buffs look up the prop
 * PropDescribeInfo.getProp(2, value). Potion buffs map their type to one of four fixed props under
 * 25. The special buff uses the fixed prop getProp(25, 4). The potion mapping is repeated in each
 * of the three methods, so a change must be made in all of them.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BuffData {

	/**
	 * BUFF_ATK through BUFF_RETORT share numbers with the BUFF_ESSENCE and BUFF_POTION codes, so a
	 * type value can only be read together with its category.
	 */
	public static final byte BUFF_ATK = 1;
	// 防御
	public static final byte BUFF_DEF = 2;
	// 魔力
	public static final byte BUFF_MAG = 3;
	public static final byte BUFF_INV = 4;
	// 迴避
	public static final byte BUFF_AVO = 5;
	// 命中
	public static final byte BUFF_HIT = 6;
	public static final byte BUFF_FAT = 9;
	public static final byte BUFF_ABS = 10;
	public static final byte BUFF_RAT = 21;

	// 生命精华
	public static final byte BUFF_ESSENCE_HP = 1;
	// 魔力精华
	public static final byte BUFF_ESSENCE_MP = 2;
	public static final byte BUFF_POTION_1 = 3;
	public static final byte BUFF_POTION_2 = 4;
	public static final byte BUFF_POTION_3 = 5;
	public static final byte BUFF_POTION_4 = 6;
    
	public static final byte BUFF_BOUT_HP = 24;
	public static final byte BUFF_BOUT_MP = 25;
	public static final byte BUFF_RETORT = 29;

	// 精华
	public static final byte CATEGORY_ESSENCE = 0;
	// 料理
	public static final byte CATEGORY_CUISHINE = 1;
	// 药水
	public static final byte CATEGORY_POTION = 2;
	public static final byte CATEGORY_SPECIAL = 3;

	// 类型
	private byte type;

	// 属性值
	private int value;

	// Buff的存活时间
	private long lasttime;
	/**
	 * Holds one of the CATEGORY_ constants; any other value makes getName and getState return an
	 * empty string and getIcon return null.
	 */
	private byte category;

	public BuffData() {
	}

	public void setCategory( byte category ) {
		this.category = category;
	}

	public void setType( byte type ) {
		this.type = type;
	}

	public void setValue( int value ) {
		this.value = value;
	}

	public void setLasttime( long lasttime ) {
		this.lasttime = lasttime;
	}

	public byte getCategory() {
		return category;
	}

	public byte getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public long getLasttime() {
		return lasttime;
	}

	/**
	 * Returns an empty string, never null, when the category, the type or the looked-up prop is
	 * unknown; for example, category 1 with value 40 gives the name of getProp(2, 40), or an empty
	 * string if that prop is null.
	 */
	public String getName() {
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				return "生命精华";
			case BUFF_ESSENCE_MP:
				return "魔力精华";
			default:
				return "";
			}
		case CATEGORY_CUISHINE:
			Prop prop = PropDescribeInfo.getInstance().getProp(2 , getValue());
			if (prop != null) {
				return prop.getName();
			}
			return "";
		// The braces give p its own scope, which lets the special case below declare another
		// variable named p.
		case CATEGORY_POTION: {
			Prop p = null;
			switch (type) {
			case BUFF_POTION_1:
				p = PropDescribeInfo.getInstance().getProp(25 , 133);
				break;
			case BUFF_POTION_2:
				p = PropDescribeInfo.getInstance().getProp(25 , 108);
				break;
			case BUFF_POTION_3:
				p = PropDescribeInfo.getInstance().getProp(25 , 107);
				break;
			case BUFF_POTION_4:
				p = PropDescribeInfo.getInstance().getProp(25 , 109);
				break;
			}
			if (p != null) {
				return p.getName();
			}
			return "";
		}
		case CATEGORY_SPECIAL:
			Prop p = PropDescribeInfo.getInstance().getProp(25 , 4);
			if (p != null) {
				return p.getName();
			}
			break;
		}
		return "";

	}

	// Buff的状态描述
	public String getState() {

		// Only the potion case leaves p set. The essence and special cases, and the cuisine case
		// when its prop is found, return early, and every other path falls to the empty string.
		// Unlike getName, an essence buff with an unknown type returns null here.
		Prop p = null;
		
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				return "剩余精华 ¤E3170D" + getValue();
			case BUFF_ESSENCE_MP:
				return "剩余精华 ¤1E90FF" + getValue();
			default:
				return null;
			}
		case CATEGORY_CUISHINE:
			Prop prop = PropDescribeInfo.getInstance().getProp(2 , getValue());
			if (prop != null) {
				return prop.getExplain();
			}
			break;
		case CATEGORY_POTION:
			switch (type) {
			case BUFF_POTION_1:
				p = PropDescribeInfo.getInstance().getProp(25 , 133);
				break;
			case BUFF_POTION_2:
				p = PropDescribeInfo.getInstance().getProp(25 , 108);
				break;
			case BUFF_POTION_3:
				p = PropDescribeInfo.getInstance().getProp(25 , 107);
				break;
			case BUFF_POTION_4:
				p = PropDescribeInfo.getInstance().getProp(25 , 109);
				break;
			}
			break;
		case CATEGORY_SPECIAL:
			// For the special category, value is the experience multiplier; for example, value 2
			// yields a text saying battle experience is raised to 2 times.
			return "战斗所得经验提升为原来的 " + getValue() + " 倍";

		}
		if (p != null) {
			return p.getExplain();
		}
		return "";
	}

	/**
	 * Essence icons load fixed images. Each prop branch calls create() before getIcon(). An
	 * unknown category or type, or a missing prop, gives null.
	 */
	public Image getIcon() {
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				return ImageReader.getImage("371.png" , 2);
			case BUFF_ESSENCE_MP:
				return ImageReader.getImage("372.png" , 2);
			default:
				return null;
			}
		case CATEGORY_CUISHINE:
			Prop prop = PropDescribeInfo.getInstance().getProp(2 , getValue());
			if (prop != null) {
				prop.create();
				return prop.getIcon();
			}
			return null;
		case CATEGORY_POTION:
			Prop p = null;
			switch (type) {
			case BUFF_POTION_1:
				p = PropDescribeInfo.getInstance().getProp(25 , 133);
				break;
			case BUFF_POTION_2:
				p = PropDescribeInfo.getInstance().getProp(25 , 108);
				break;
			case BUFF_POTION_3:
				p = PropDescribeInfo.getInstance().getProp(25 , 107);
				break;
			case BUFF_POTION_4:
				p = PropDescribeInfo.getInstance().getProp(25 , 109);
				break;
			}
			if (p != null) {
				p.create();
				return p.getIcon();
			}
			return null;
		case CATEGORY_SPECIAL:
			Prop sp = PropDescribeInfo.getInstance().getProp(25 , 4);
			if (sp != null) {
				sp.create();
				return sp.getIcon();
			}
			return null;
		}
		return null;
	}

}
