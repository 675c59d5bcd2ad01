/*
 * Static tables translating appearance codes. The mapping methods replace the low byte and keep
 * the upper 24 bits. The class also picks a random hair or cloth number per profession group and
 * gives a name for each constellation index.
 */
package A.others;

import HD.tool.Tool;

public class Mapping {
	public static int clothHair(int profess){
		switch(profess){
		case 1: case 2: case 3: case 4:
			// Professions 1–4 draw from the range 1–4, professions 5–8 from the range 5–8, and any
			// other value gets 1.
			return Tool.getRandom(1, 4);
		case 5: case 6: case 7: case 8:
			return Tool.getRandom(5, 8);
		}
		return 1;
	}
	
	// 身体映射
	public static int bodyMapping(int profess){
		int bodyType=profess & 0xff;
		if(bodyType==1){
			// Example: 0x0301 becomes 0x0302; any low byte other than 1 returns plain 1 and drops
			// the upper bits.
			return (profess & 0xffffff00) | 2;
		}
		return 1;
	}
	
	// 衣服映射
	public static int clothMapping(int profess){
		int clothType=profess & 0xff;
		switch(clothType){
		case 1:
			// Example: clothMapping(0x0203) keeps 0x0200 and sets the low byte to 17, giving
			// 0x0211; unmatched low bytes return 9.
			return (profess & 0xffffff00) | 11;
		case 2:
			return (profess & 0xffffff00) | 13;
		case 3:
			return (profess & 0xffffff00) | 17;
		case 4:
			return (profess & 0xffffff00) | 15;
		case 5:
			return (profess & 0xffffff00) | 9;
		case 6:
			return (profess & 0xffffff00) | 19;
		case 7:
			return (profess & 0xffffff00) | 21;
		case 8:
			return (profess & 0xffffff00) | 23;
		}
		return 9;
	}
	
	public static String getConstellation(int con){
		// Indexes 0–11 return a name; any other value returns an empty string.
		switch(con){
		case 0:
			return "牧羊";
		case 1:
			return "金牛";
		case 2:
			return "双子";
		case 3:
			return "巨蟹";
		case 4:
			return "狮子";
		case 5:
			return "室女";
		case 6:
			return "天秤";
		case 7:
			return "天蝎";
		case 8:
			return "射手";
		case 9:
			return "摩羯";
		case 10:
			return "宝瓶";
		case 11:
			return "双鱼";	
		}
		return "";
	}
	
	// 发型映射
	public static int hairMapping(int profess){
		int clothType=profess & 0xff;
		switch(clothType){
		case 1:
			return (profess & 0xffffff00) | 11;
		case 2:
			return (profess & 0xffffff00) | 13;
		case 3:
			return (profess & 0xffffff00) | 15;
		case 4:
			return (profess & 0xffffff00) | 17;
		case 5:
			return (profess & 0xffffff00) | 9;
		case 6:
			return (profess & 0xffffff00) | 19;
		case 7:
			return (profess & 0xffffff00) | 21;
		case 8:
			return (profess & 0xffffff00) | 23;
		case 25:
			// Low bytes 25, 27 and 29 keep their code unchanged; any unmatched low byte returns 0.
			return (profess & 0xffffff00) | clothType;
		case 27:
			return (profess & 0xffffff00) | clothType;
		case 29:
			return (profess & 0xffffff00) | clothType;
		}
		return 0;
	}
}
