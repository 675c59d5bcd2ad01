/*
 * Maps a status id to a new Status_Base. Most ids pass a row index together with that row of posx
 * and posy, a few use the two-argument constructor, and any unlisted id returns null, which
 * callers must handle.
 */
package pritaTra;

/**
 * 状态管理器
 * 
 */
public class StatusManage {
	/**
	 * Row i of posx is always passed with row i of posy, and their lengths match row by row: three
	 * entries in rows 0 to 4 and 6, seven in row 5, and one in rows 7 to 14.
	 */
	private static byte[][] posx = { { 6, 6, 6 }, { 17, 3, 2 },
			{ 10, 10, 10 }, { 6, 7, 7 }, { 8, 8, 8 },
			{ 8, 8, 8, 8, 8, 8, 8 }, { 15, 6, 4 }, { 7 }, { 10 }, { 8 },
			{ 4 }, { 17 }, { 9 }, { 9 }, { 20 } };
	private static byte[][] posy = { { 5, 3, 1 }, { 1, 6, 6 },
			{ 2, 3, 2 }, { 1, 1, 1 }, { 3, 3, 3 },
			{ 5, 5, 5, 5, 5, 5, 5 }, { 2, 6, 5 }, { 7 }, { 4 },
			{ 4 }, { 4 }, { 8 }, { 4 }, { 4 }, { 7 } };
	// 图标名们
	/** 空闲状态 */
	public final static byte S_NULL = 0;
	/** 换角 */
	public final static byte S_CHANGE = 3;
	/** 商店 */
	public final static byte S_SHOPPING = 2;
	/** 战斗 */
	public final static byte S_BATTLE = 4;
	/** 技能 */
	public final static byte S_SKILL = 5;
	/** 观战 */
	public final static byte S_WATCHBAT = 6;
	/** 采集 */
	public final static byte S_COLLECT = 7;
	/** 挖矿任务 */
	public final static byte S_MISSIONDIG = 8;
	/** 银行 */
	public final static byte S_BANK = 9;
	/** 治疗 */
	public final static byte S_RECOVER = 10;
	/** 治愈 */
	public final static byte S_CURE = 11;
	/** 传送 */
	public final static byte S_TRAVEL = 12;
	/** 参战 */
	public final static byte S_GOBATTLE = 13;
	/** 封印 */
	public final static byte S_SEAL = 14;
	/** 箱子 */
	public final static byte S_BOX = 15;
	/** 打开箱子 */
	public final static byte S_OPENBOX = 16;
	/**变身卡使用时*/
	public final static byte S_MOLD = 17;
	/**自动行进*/
	public final static byte S_AUTOWALK = 18;
	/**在黑市PK*/
	public final static byte S_HEISHI = 19;
	/**PK道具*/
	public final static byte S_PKPROP = 20;
	/**申请玩家的PK*/
	public final static byte S_PKREQUEST=21;
	/**加为好友时使用*/
	public final static byte S_ADDFRIEND=22;
	
	/**
	 * S_OK is 100, apart from the other ids, which lie between 0 and 22.
	 */
	public final static byte S_OK = 100;

	/**
	 * Cases 2 to 6 are written as numbers but equal S_SHOPPING, S_CHANGE, S_BATTLE, S_SKILL and
	 * S_WATCHBAT. Rows are shared: S_SHOPPING, S_BANK, S_RECOVER and S_CURE all use row 9, and
	 * S_OPENBOX's 0x0D is row 13. S_NULL falls through to null.
	 */
	public static Status_Base getStatus(int statusid) {
		
		switch (statusid) {
		case 2:
			return new Status_Base((byte)9,posx[9],posy[9],statusid);
		case 3:
			return new Status_Base((byte)11,posx[11],posy[11],statusid);
		case 4:
			return new Status_Base((byte)5,posx[5],posy[5],statusid);
		case 5:
			return new Status_Base((byte)11,posx[11],posy[11],statusid);
		case 6:
			return new Status_Base((byte)10,posx[10],posy[10],statusid);
		// S_COLLECT, S_MISSIONDIG, S_BOX, S_AUTOWALK and S_ADDFRIEND use the int, int constructor,
		// with no offset rows.
		case S_COLLECT:
			return new Status_Base(1,statusid);
		case S_MISSIONDIG:
			return new Status_Base(10,statusid);
		case S_BANK:
			return new Status_Base((byte)9,posx[9],posy[9],statusid);
		case S_OK:
			return new Status_Base((byte)7,posx[7],posy[7],statusid);
		case S_RECOVER:
			return new Status_Base((byte)9,posx[9],posy[9],statusid);
		case S_CURE:
			return new Status_Base((byte)9,posx[9],posy[9],statusid);
		case S_TRAVEL:
			return new Status_Base((byte)14,posx[14],posy[14],statusid);
		case S_GOBATTLE:
			return new Status_Base((byte)8,posx[8],posy[8],statusid);
		case S_SEAL:
			return new Status_Base((byte)8,posx[8],posy[8],statusid);
		case S_BOX:
			return new Status_Base(1,statusid);
		case S_OPENBOX:
			return new Status_Base((byte)0x0D,posx[13],posy[13],statusid);
		case S_MOLD:
			return new Status_Base((byte)0x06,posx[6],posy[6],statusid);
		case S_AUTOWALK:
			return new Status_Base(15,statusid);
		case S_HEISHI:
			return new Status_Base((byte)11,posx[11],posy[11],statusid);
		case S_PKPROP:
			return new Status_Base((byte)11,posx[11],posy[11],statusid);
		case S_PKREQUEST:
			return new Status_Base((byte)0,posx[0],posy[0],statusid);
		case S_ADDFRIEND:
			return new Status_Base(10,statusid);
		}
		return null;
	}

}
