/*
 * Maps the twelve zodiac sign names to ids 0 through 11 and back, and builds a description text
 * for each id. getExplain takes the leading sign name from getConstellation, then appends a stat
 * tendency and a $-prefixed advice part, so both lookups must keep the same id order.
 */
package HD.data;

public class ConstellationData {

	//根据象星座的名称返回星座的ID
	public static byte getConstellationID( String name ) {
		// Name must not be null, because equals is called on it. Matching is exact, and both
		// spellings of sign 9 are accepted, so getConstellationID(getConstellation(9)) gives 9
		// again. Any other name returns -1.
		if (name.equals("牧羊座")){
			return 0;
		}else if (name.equals("金牛座")) {
			return 1;
		} else if (name.equals("双子座")) {
			return 2;
		} else if( name.equals("巨蟹座")){
			return 3;
		} else if( name.equals("狮子座")){
			return 4;
		} else if( name.equals("室女座")){
			return 5;
		} else if( name.equals("天秤座")){
			return 6;
		} else if( name.equals("天蝎座")){
			return 7;
		} else if( name.equals("射手座")){
			return 8;
		} else if( name.equals("摩羯座") || name.equals("魔羯座")){
			return 9;
		} else if( name.equals("宝瓶座")){
			return 10;
		} else if( name.equals("双鱼座")){
			return 11;
		}
		return -1;
	}
	
	//根据象星座ID返回星座的描述
	public static String getExplain( int id ){
		// An id outside 0 to 11 matches no case and yields an empty string.
		StringBuffer val = new StringBuffer();
		switch (id) {
		case 0:
			val.append( getConstellation( id ) + "：初始属性偏向力量和敏捷。" );
			val.append( "$建议：此星座适合追求力量为主玩法的玩家，适应的职业偏向物理攻击系。" );
			break;
		case 1:
			val.append( getConstellation( id ) + "：初始属性偏向体质和睿智。" );
			val.append( "$建议：高体质一直是防御类职业的重要属性，如果您想在游戏中为队友遮风挡雨，这个星座是一个不错的选择。" );
			break;
		case 2:
			val.append( getConstellation( id ) + "：初始属性偏向敏捷和精神。" );
			val.append( "$建议：偏向敏捷属性的法术类职业的不二选择，高敏捷的同时也注重精神属性的成长。" );
			break;
		case 3:
			val.append( getConstellation( id ) + "：初始属性偏向睿智和体质。" );
			val.append( "$建议：高睿智意味着更强的法术续航，同时伴随的体质的成长，是治愈系职业的首选。" );
			break;
		case 4:
			val.append( getConstellation( id ) + "：初始属性偏向力量和精神。" );
			val.append( "$建议：同牡羊座一样，适合力量为主的玩家，由于拥有不熟的精神初始值，也拥有着不错的魔法攻击力。" );
			break;
		case 5:
			val.append( getConstellation( id ) + "：初始属性偏向精神和睿智。" );
			val.append( "$建议：高精神和睿智的初始属性，注定了室女座是喜欢魔法攻击为主玩家的优先选择。" );
			break;
		case 6:
			val.append( getConstellation( id ) + "：初始属性十分的平均。" );
			val.append( "$建议：如果想练个多面手的话，天秤座是个不错的选择。" );
			break;
		case 7:
			val.append( getConstellation( id ) + "：初始属性偏向精神和力量。" );
			val.append( "$建议：和狮子座不同，虽然同样注重精神和力量方面的发展，但是精神的成长远高于力量，是术士职业的优先选择星座。" );
			break;
		case 8:
			val.append( getConstellation( id ) + "：初始属性偏向敏捷和幸运。" );
			val.append( "$建议：高敏意味着高命中也影响着战场上的出手顺序，同时伴随着幸运这一重要属性，决定了更多的暴击和闪避。" );
			break;
		case 9:
			val.append( getConstellation( id ) + "：初始属性偏向体质和睿智。" );
			val.append( "$建议：体质和睿智的成长十分平均，拥有高体质的同时也拥有高魔法值。也适合治愈系职业。" );
			break;
		case 10:
			val.append( getConstellation( id ) + "：初始属性偏向体质和精神。" );
			val.append( "$建议：体质和精神的成长十分平均，高血量和高魔攻的属性成长使得此星座的战场生存能力也十分的强悍。" );
			break;
		case 11:
			val.append( getConstellation( id ) + "：初始属性偏向力量和幸运。" );
			val.append( "$建议：高力量高幸运，不仅拥有不错的物理爆发和闪避，也可比较高效的收集资源，适合想积累资源的群体。" );
			break;
		}
		return val.toString();
	}
	
	/**
	 * Reverses getConstellationID for ids 0 to 11, and id 9 always comes back as 魔羯座. Any other id
	 * gives an empty string.
	 */
	public static String getConstellation( int constellation ){
		switch (constellation) {
		case 0:
			return "牧羊座";
		case 1:
			return "金牛座";
		case 2:
			return "双子座";
		case 3:
			return "巨蟹座";
		case 4:
			return "狮子座";
		case 5:
			return "室女座";
		case 6:
			return "天秤座";
		case 7:
			return "天蝎座";
		case 8:
			return "射手座";
		case 9:
			return "魔羯座";
		case 10:
			return "宝瓶座";
		case 11:
			return "双鱼座";
		}
		return "";
	}
}
