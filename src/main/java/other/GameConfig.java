/*
 * Holds the client's shared static settings and session helpers: the gateway endpoint, a long
 * table of byte command codes, a few mutable flags, a color-tag lookup, a full session teardown
 * and an on-screen exception display. GameClose resets flags across many managers, closes and
 * drops the network link, then clears and nulls each map, role and object holder before releasing
 * images and stopping the run thread. printError flattens an exception into one '$'-separated
 * string and loads the private ErrorScreen module, which paints that text over a black screen
 * until any touch removes it.
 */
package other;

import A.begin.Begin;

import HD.ObjectLibrary;
import HD.battle.JBattle;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.rolemove.RunThread;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.taskbar.TaskListManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import cover2.ServerContext;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.RoleManage;
import npc.autowalk.AutoWalkManage;

import toolPack.Record;

import ysj.main.GameActivity;

public class GameConfig {
	/** 网关地址 */
	public static final ServerContext[] GATEWAY_ADDRESS = { new ServerContext(System.getProperty("gateway.host", "test.gameserver.example"), Integer.getInteger("gateway.port", 14999)) };

	public static boolean inotTalk=false;
	
	/******************** 协议 *********************/
	public static final byte ACOM_GM = -2;
	public static final byte ACOM_TEST = -1;
	/** 连接 **/
	public static final byte PCOM_CONNECT = 0;
	/** 排队 **/
	public static final byte ACOM_QUEUE = 2;
	public static final byte COM_DELETERECORD2 = -3;
	/** 登入 **/
	public static final byte ACOM_LOGIN = 1;

	/**
	 * Written in hex, 0x7f is 127, the largest value a byte can hold, which is why codes on both
	 * sides of zero appear in this table.
	 */
	public static final byte ACOM_GAMERANK = 0x7f;// 游戏排行

	public static final byte ACOM_IO = 3;
	public static final byte ACOM_ACTIVITY = 4;
	/** 注册 **/
	public static final byte ACOM_REGISTER = 5;
	/** 新号检测 **/
	public static final byte ACOM_CHECKNAME = 6;
	/** 聊天 **/
	public static final byte ACOM_YAN = 7;
	public static final byte ACOM_CHANNEL_LOGIN = 9; //线路切换登入
	public static final byte ACOM_NEWDATA = 10;
	/** 删除记录 **/
	public static final byte ACOM_DELDATA = 11;
	/** 添加玩家信息 **/
	public static final byte ACOM_ADDROLE = 12;
	/** 预览 **/
	public static final byte ACOM_PREVIEW = 13;
	/** 修改密码 **/
	public static final byte ACOM_CHANGEPASSWORD = 14;
	/** 幻化商店 **/
	public static final byte ACOM_FUSIONSHOP = 15;
	/** 在线玩家数量 **/
	public static final byte GM_ORDER_PLAYERONLINE = 16;
	/** 人机状态 **/
	public static final byte ACOM_MERAUTOBATTLE = 18;
	public static final byte ACOM_DATA_RADMAP = 19;
	public static final byte ACOM_DIR = 20;
	public static final byte ACOM_QUICKLOG = -21;
	public static final byte ACOM_ORDER_FORM_STATE = 17;

	public static final byte ACOM_DOUBLE = -22;
	public static final byte ACOM_SPORTS_BATTLE = -17;
	/**
	 * -128 is the smallest byte value, the opposite end of the range from 0x7f above.
	 */
	public static final byte ACOM_PERSONNELFIGURE = -128;
	public static final byte ACOM_CETITEM = 93;
	/** 闯塔 */
	public static final byte ACOM_TOWERBATTLE = 94;
	/** 其他的功能 */
	public static final byte ACOM_OTHERFUNCTION = 96;

	/** 获取邮件列表 */
	public static final byte ACOM_MAIL_LIST = 97;
	
	public static final byte ACOM_SVIP = 98;
	/**
	 * 提供娱乐活动时间
	 */
	public static final byte ACOM_ACTIVENOTIFY = 99;
	
	/** 申请 */
	public static final byte ACOM_APPLY = 101;
	/** 换物结束 */
	public static final byte ACOM_SWITCH_FINISH = 102;
	/** 清楚换物界面 */
	public static final byte ACOM_EXIT_SWITCH = 103;
	public static final byte ACOM_SWITCH_CONFIRM = 104;
	/** 取消物品 */
	public static final byte ACOM_SWITCH_REMOVE_ITEM = 105;
	public static final byte ACOM_SWITCH_CHANGE_MONEY = 106;
	public static final byte ACOM_RUNEFUNCTION = 107;
	/** 魂灵锁 */
	public static final byte ACOM_SOULUNLOCK = 108;
	/** 准备 */
	public static final byte ACOM_READY = 110;
	/** 打开收购 */
	public static final byte ACOM_COLLECT = 111;
	/** 执行脚本 */
	public static final byte ACOM_SCRIPTRUN = 112;
	public static final byte PCOM_OFFLINE = 113;
	/** 退出战斗 */
	public static final byte PCOM_EXITBATTLE = 114;
	/** 战斗状态 */
	public static final byte PCOM_BATTLESTATUS = 115;
	/** 观战处理 */
	public static final byte ACOM_BATTLEVIEW = 116;
	/** 当前脚本 */
	public static final byte ACOM_BATCURRENTSCRIPT = 117;
	/** 离开 */
	public static final byte ACOM_LEAVE = 118;
	/** 返回 */
	public static final byte ACOM_BACKMAP = 119;

	public static final byte ACOM_EXIT_SKILL_SHOP = 120;
	/**
	 * 请求礼金通道列表
	 */
	public static final byte ACOM_PAYCONNECT = 121;
	/**
	 * 学习技能
	 */
	public static final byte ACOM_STUDY_SKILL = 122;
	/**
	 * 请求技能商店列表
	 */
	public static final byte ACOM_SKILL_SHOP_LIST = 123;
	/**
	 * 进入对话
	 */
	public static final byte ACOM_DIALOG = -123;	
	/**
	 * 自己发送邮件
	 */
	public static final byte ACOM_SEND_MAIL = -122;	
	public static final byte ACOM_LOADFRIEND = -94;
	/** 新的邮件 */
	public static final byte ACOM_NOTIFY_MAIL = -121;
	/**
	 * 接收附件
	 */
	public static final byte ACOM_ACCEPT_ATTACHMENT = -118;
	/**
	 * 任务列表
	 */
	public static final byte ACOM_MISSINFO = -119;
	public static final byte ACOM_NOTIFY_TASK = -126;
	public static final byte ACOM_ASSET = -124;
	public static final byte ACOM_COMSET = 28;
	
	public static final byte ACOM_AREACONTROL = -68;// 阵地占领请求信息
	public static final byte ACOM_AREACHECK = -69;// 阵地检测
	public static final byte ACOM_SERVERBATTLE = -70;// 发起挑战
	public static final byte ACOM_BATTLEVIEW2 = -71;// 观战
	public static final byte ACOM_BATTLEQUE = -72;// 战斗队列
	public static final byte ACOM_GOATTACKINFO = -67;// 围攻信息
	public static final byte ACOM_ROLEINFO = -66;// 占领信息
	public static final byte ACOM_GOATTACK = -65;// 围攻阵地
	/*** 行走方式 */
	public static final byte ACOM_MOVE = 25;
	public static final byte PCOM_LOGOUT = 24;
	
	/**
	 * 0x17 is 23, between ACOM_BLOCK at 22 and PCOM_LOGOUT at 24.
	 */
	public static final byte ACOM_JOIN = 0x17;
	
	public static final byte ACOM_AUTOWALK =  -110;
	
	/** 副本信息 */
	public static final byte ACOM_DUNGOENINFO = 49;
	/** 卸载 */
	public static final byte ACOM_REMOVE = 0x33;
	public static final byte ACOM_PLAYERINFO= 50;
	public static final byte ACOM_HOMUNCULUS = -109;
	/**更新角色*/
	public static final byte ACOM_CHANGE_IMAGE = -97;
	
	public static final byte ACOM_BUFFLIST = 55;
	/** 穿上装备 **/
	public static final byte ACOM_PUTON = 0x35;
	public static final byte ACOM_MAKEBAG = 95;
	/** 分解 */
	public static final byte ACOM_SPLIT = 54;
	public static final byte ACOM_PACKINFO = 41;
	public static final byte ACOM_BATTLESKILLLIST = 42;
	public static final byte ACOM_USEITEMPLAYERLIST = 57;
	/** 使用道具 **/
	public static final byte ACOM_USEITEM = 56;
	/** 生产 **/
	public static final byte ACOM_PRODUCE = 58;

	/** 购买 **/
	public static final byte ACOM_BUY = 61;
	public static final byte ACOM_SHOPEXIT = 63;
	/**
	 * 跨地图传送
	 */
	public static final byte ACOM_DUNGEONTRANSFER = 65;
	public static final byte ACOM_FULLADDMER = 39;
	public static final byte ACOM_EXITADDMER = 48;
	/**
	 * 0x4b is 75; the hex codes nearby are 0x49 = 73, 0x4a = 74 and 0x4c = 76.
	 */
	public static final byte ACOM_ITEMINFO = 0x4b;
	/*** 屏幕技能 ***/
	public static final byte ACOM_SCREEM = 70;
	
	/** 任务动画 **/
	public static final byte ACOM_TASKCHANGEMAP = 0x4c;
	/** 转生动画 */
	public static final byte ACOM_REINCARNATION = 0x4a;
	public static final byte ACOM_JOBEXPLAN = 0x49;
	/*** 战斗角色状态 **/
	public static final byte ACOM_STATEINFO = 0x2b;
	/***** 状态 **/
	public static final byte PCOM_STATUS = 29;
	/** 仓库 **/
	public static final byte ACOM_STOREGE = -88;
	/** 仓库存储 **/
	public static final byte ACOM_STOREGEDEPOSIT = -87;
	/** 仓库提取 **/
	public static final byte ACOM_STOREGEEXTRACT = -86;
	/** 仓库金钱 **/
	public static final byte ACOM_STOREGEMONEY = -85;
	/** 仓库退出 **/
	public static final byte ACOM_STOREGEEXIT = -84;
	public static final byte ACOM_CROP = -81;
	public static final byte ACOM_TISHI = -45;
	public static final byte ACOM_SHIELDPLAYER = -38;
	/***副本传送**/
	public static final byte ACOM_TRANSFER = 88;
	public static final byte ACOM_UPDATATASK = 89;
	public static final byte ACOM_DELETE_MAIL = -41;
	public static final byte ACOM_SWITCH_ADD_ITEM = 100;
	public static final byte ACOM_ONLINE_REWARD = -100;

	public static final byte PCOM_ADDMAPOBJ = 90;
	public static final byte PCOM_DELMAPOBJ = 91;
	/** world_boss列表*/
	public static final byte ACOM_WORLD_BOSS_LIST = -98;
	/*** 通用界面 ***/
	public static final byte ACOM_OBJCOMSET = 92;
	/**
	 * 进入地图
	 */
	public static final byte PCOM_TRANSMAP = 0x1b;
	public static final byte ACOM_PRESTIGE_STATE = -35;
	/*** 任务界面 **/
	public static final byte ACOM_TASK = 87;
	public static final byte ACOM_BATTLEMER = -103;
	/*充值兑换表*/
	public static final byte ACOM_RECARGE = -33;
	/**充值优惠表**/
	public static final byte ACOM_RECHARGE_TOTAL = -23;
	/**删除佣兵*/
	public static final byte ACOM_DELMER = -102;
	public static final byte ACOM_MERCENARYLIST =-105;
	 /**佣兵信息*/
	public static final byte ACOM_MERCENARYINFO = -104;
	public static final byte PCOM_LevelUpTong = -111;
	/** 竞技场 */
	public static final byte ACOM_TOURNAMENT = -34;
	/** 佣兵成长 */
	public static final byte ACOM_MERCENARY_MERGE = -31;
	/** 物品自动排序 */
	public static final byte ACOM_ITEMSORT = -28;
	
	public static final byte ACOM_CITYINFO = -30;
	public static final byte ACOM_CITYBUY = -29;
	public static final byte ACOM_AD = -26;
	public static final byte ACOM_AREA_INFO = -25;
	public static final byte ACOM_GUARD_FUNCTION = -24;
	public static final byte ACOM_ROB = -44;
	public static final byte ACOM_ROBSTATUS = -43;
	/** 角色操作界面强化 ****/
	public static final byte ACOM_STRENGTHEN = 0x7C;
	public static final byte ACOM_CONSORTIACROP = -74;
	public static final byte ACOM_TOPLEVEL = -59;
	
	public static final byte ACOM_NPCCHUAN = -39;
	
	public static final byte ACOM_HONOR_SHOP = -63;
	
	public static final byte ACOM_BLACKMARKET = -61;
	
	public static final byte ACOM_BLOCK = 22;
	public static final byte ACOM_FULLEXIT = 34;
	public static final byte ACOM_FULLMER = 47;
	public static final byte ACOM_REDEMPTION = 33;
	public static final byte ACOM_EQUIPMENT = 30;
	public static final byte ACOM_ADD_MER = 45;
	public static final byte ACOM_MERCENARY_TACTIAL = -5;
	public static final byte PCOM_INFORMPROP = -116;
	public static final byte ACOM_PK_REQUEST = 66;
	public static final byte ACOM_IMMOLATE = -4;
	
	public static final byte ACOM_HONOR = 77;
	public static final byte ACOM_UPDATA = -79;
	/******************* 返回消息 **************************/
	public static final byte PCOM_LEVELUP = -107;
	public static final byte PCOM_INFORMEXP = -114;
	public static final byte PCOM_INFORMPRESTIGE = -117;// 信誉
	public static final byte PCOM_TRANSPROSS = -93;

	public static final byte ACOM_ACCEPT_MAIL_INFO = -120;
	public static final byte ACOM_ACTIONTONG = -27;
	public static final byte ACOM_ACTIVESHOP = -20;
	public static final byte ACOM_ACTIVE_MISSION_LIST = 82;
	public static final byte ACOM_ACTIVITYRUNELIST = 79;
	public static final byte ACOM_ADDFRIEND_REQUEST = -96;
	public static final byte ACOM_APPENDAGE = -113;
	public static final byte ACOM_ASSOCIATE = 125;
	public static final byte ACOM_BATTLEEXCEPTION = -49;
	public static final byte ACOM_BATTLEITEMLIST = 72;
	public static final byte ACOM_BATTLERESULT = -48;
	public static final byte ACOM_BATTLE_MERCENARY_AMOUNT = -127;
	public static final byte ACOM_CARGO_HAS_SELLED = -57;
	public static final byte ACOM_CERTIFICATION = -42;
	public static final byte ACOM_CHANGEJOBINFO = 69;
	public static final byte ACOM_CHARTER = 86;
	public static final byte ACOM_CHECKFRIEND = -7;
	public static final byte ACOM_CHUAN = -80;
	public static final byte ACOM_CLOSERECOVER = -83;
	public static final byte ACOM_COLLECTION_TRANSPORT = 35;
	public static final byte ACOM_DAY_MISSION = -52;
	public static final byte ACOM_DELFRIEND = -95;
	public static final byte ACOM_DELMISSION = -106;
	public static final byte ACOM_ENJOY_SPORTS = -19;
	public static final byte ACOM_EQUIPDEL = 31;
	public static final byte ACOM_EQUIPMENTUNLOCK = 44;
	public static final byte ACOM_EVERY_DAY_TASK = -73;
	public static final byte ACOM_EVERY_REWARD = -11;
	public static final byte ACOM_EXIT_TASK_STATE = -13;
	public static final byte ACOM_EXPEDITION = -37;
	public static final byte ACOM_FESTIVAL = -60;
	public static final byte ACOM_FRIENDSFRIEND = -32;
	public static final byte ACOM_FRIEND_TRANSFER = -9;
	public static final byte ACOM_FULLBAG = 32;
	public static final byte ACOM_FUSIONPACK = 64;
	public static final byte ACOM_GAMESET = 71;
	public static final byte ACOM_GEM_INSERT = 59;
	public static final byte ACOM_GET_TEMP_PACK_ITEM = 126;
	public static final byte ACOM_GUILD_CREATE = -78;
	public static final byte ACOM_GUILD_FUNCTION = -75;
	public static final byte ACOM_GUILD_INFO = -76;
	public static final byte ACOM_GUILD_INVITE = -77;
	public static final byte ACOM_HOME = -50;
	public static final byte ACOM_INPUTFRIEND = -15;
	public static final byte ACOM_JOB_POINT = -89;
	public static final byte ACOM_JUSEPICKOUT = -55;
	public static final byte ACOM_LEADERINFO = -36;
	public static final byte ACOM_LEVEL_SHOP = -112;
	public static final byte ACOM_LEVEL_SPORTS = -16;
	public static final byte ACOM_LUCKYDRAW = 84;
	public static final byte ACOM_MEGAPHONE = -54;
	public static final byte ACOM_MERCENARYDISCHARGE = 38;
	public static final byte ACOM_MERCENARYEQUIP = 37;
	public static final byte ACOM_MERCENARYEQUIPMENTLIST = 36;
	public static final byte ACOM_MERCENARYWAREHOUSE = 67;
	public static final byte ACOM_MERCENARY_FRAGMENT = 68;
	public static final byte ACOM_MERGE = -90;
	public static final byte ACOM_MERGER_RECORD = -10;
	public static final byte ACOM_MISSIONNPCSTATUS = 85;
	public static final byte ACOM_MONSTERKINGATTACK = 46;
	public static final byte ACOM_MYSTIC_SHOP = -64;
	public static final byte ACOM_OFFLINE_BATTLE = -51;
	public static final byte ACOM_PERSONALACHIEVEMENT = -46;
	public static final byte ACOM_PK = -125;
	public static final byte ACOM_PLACE_TRANSFER_LIST = -12;
	public static final byte ACOM_PLAYERSTATUS = 40;
	public static final byte ACOM_RANK = -115;
	public static final byte ACOM_REBATE = -53;
	public static final byte ACOM_RECHARGE_PAY = -8;
	public static final byte ACOM_RECHARGE_SHOP = -56;
	public static final byte ACOM_RECOVER = -91;
	public static final byte ACOM_RECOVERRQ = -92;
	public static final byte ACOM_REPAIR = -99;
	public static final byte ACOM_REQUESTMONEY = -6;
	public static final byte ACOM_RMB_SHOP = 83;
	public static final byte ACOM_ROLE = 26;
	public static final byte ACOM_ROLE_DETAILED_INFO = -82;
	public static final byte ACOM_SELL = 62;
	public static final byte ACOM_SETCURRENTJOB = 78;
	public static final byte ACOM_SHOP = 60;
	public static final byte ACOM_SMALLMAPMISSIONNPC = -47;
	public static final byte ACOM_SPECIAL_SHOP = -108;
	public static final byte ACOM_SPORTS_ASSETS = -40;
	public static final byte ACOM_SPORTS_TEAM_LIST = -18;
	public static final byte ACOM_STOREGESORT = -14;
	public static final byte ACOM_TALK = -101;
	public static final byte ACOM_TEAM_ADD = 80;
	public static final byte ACOM_TEAM_DEL = 81;
	public static final byte ACOM_TOURNAMENT_SHOP = 109;

	public static byte b_quick;
	/******************* 游戏辅助 ************************/
	public static int autoWalkTime = 3600;
	/** 记录按下时间 */
	public static int TOUCHTIME = 0;

	/**
	 * Returns a constant true whatever the state, so callers that branch on it always take the
	 * adjust path.
	 */
	public static boolean willAdjust() {
		return true;
	}

	/**
	 * Only nType 0 has an effect, forwarding value to the MessageBox singleton's sendMessage; any
	 * other nType returns without doing anything, and bsend never affects the outcome.
	 */
	public static void addsendNOP(String value, int nType, boolean bsend) {
		if (nType == 0) {
			MessageBox.getInstance().sendMessage(value);
		}
	}

	/**
	 * Passes null to GameManage.loadModule; this method does nothing else.
	 */
	public static void Check() {
		GameManage.loadModule(null);
	}

	/**
	 * Ends the current session so the next login starts from a blank state. Simple flags are reset
	 * first; then each optional holder is cleared and set to null inside a null check, so holders
	 * never created in this session are skipped and a second call skips every guarded block.
	 */
	public static void GameClose() {
		// Removes the record stores named RadMap and TowerMap through Record, so their contents do
		// not survive into the next session.
		Record.deleteRecordStore("RadMap");
		Record.deleteRecordStore("TowerMap");
		TaskListManage.staticextend = true;
		EMLoad.once_vip = false;
		Begin.realIntoGame = false;
		// 设置关闭
		ConnectInfo.bool_off = true;
		ConnectInfo.reset();

		// Turns auto-walk off and drops any pending auto-walk request together, so neither state
		// is carried into the next login.
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);

		ChatScreen.ischatopen = false;
		ChatScreen.ischatname = null;
		Config.battleBackModule = null;
		GameActivity.quickBattle = false;
		FriendPing.clearHash();
		ORDER_TOURNAMENT.reset();
		ExpeditionAbilityExplain.clear();
		MapScreenUI.topBtns = null;
		MapScreenUI.activeButtonArea = null;

		// These UI and battle objects may not exist yet if the session ended early, hence the null
		// checks before calling into them.
		if (MapScreenUI.rightSideArea != null) {
			MapScreenUI.rightSideArea.removeQuickBattleBtn();
		}
		if (JBattle.battleSpeed != null) {
			JBattle.battleSpeed.reset();
		}
		/** 网络连接关闭 **/
		if (GameManage.net != null) {
			// Closes the connection before clearing it, then drops the reference, so later code
			// that tests GameManage.net for null treats the client as offline.
			GameManage.net.close();
			GameManage.net.clear();
			GameManage.net = null;
		}
		if (MapScreenUI.chatWindow != null) {
			MapScreenUI.chatWindow.clear();
			MapScreenUI.chatWindow = null;
		}
		if (MapScreenUI.cp != null) {
			MapScreenUI.cp.clear();
			MapScreenUI.cp = null;
		}
		/** 自身清理 **/
		if (MapManage.role != null) {
			// The player's role has its actions cleared before the reference is dropped.
			MapManage.role.clearAction();
			MapManage.role = null;
		}
		if (MapManage.smp != null) {
			MapManage.smp.clean();
			MapManage.smp = null;
		}
		if (RoleManage.itemprompt != null) {
			RoleManage.itemprompt.clear();
			RoleManage.itemprompt = null;
		}
		if (RoleManage.caimg != null) {
			RoleManage.caimg.clean();
			RoleManage.caimg = null;
		}
		if (ObjectLibrary.objectManage != null) {
			ObjectLibrary.objectManage.clear();
			ObjectLibrary.objectManage = null;
		}
		if (RoleManage.npcHash != null) {
			RoleManage.npcHash.clear();
			RoleManage.npcHash = null;
		}
		// emload only has its reference dropped; nothing is cleared on it first.
		if (MapManage.emload != null)
			MapManage.emload = null;

		if (MapManage.missionend != null) {
			MapManage.missionend.clear();
			MapManage.missionend = null;
		}

		// These static clean-up calls are not null-guarded and run on every call to GameClose.
		MAIL.clean();
		TraceTaskManage.clean();
		ChatManage.clean();
		ImageReader.release();
		RunThread.close();
		// Restores the same starting value the field is declared with, so a new session begins
		// with the default auto-walk time.
		autoWalkTime=3600;
		// Only a request to the JVM; collection is not guaranteed to happen here.
		System.gc();
	}

	/**
	 * Maps a small level code to a color tag string that starts with the '¤' marker followed by
	 * six hex digits. Codes 0 to 6 each have their own tag; any other value, including negatives,
	 * gets the default. Example: getColorString(3) returns "¤ffff66", while getColorString(7) and
	 * getColorString(-1) both return "¤ffffff".
	 */
	public static String getColorString(byte b) {
		switch (b) {
		case 0:
			return "¤000000";
		case 1:
			return "¤66ff66";
		case 2:
			return "¤e3cf57";
		case 3:
			return "¤ffff66";
		case 4:
			return "¤a020f0";
		case 5:
			return "¤ff9933";
		case 6:
			return "¤e3170d";
		default:
			return "¤ffffff";
		}
	}

	/**
	 * Builds one string from the exception: its toString, then its message, then every stack
	 * frame, each piece followed by '$'. Example: an exception with two frames gives
	 * "toString$message$frame1$frame2$". A null message is appended as the text "null" by
	 * StringBuffer.
	 */
	public static void printError(Exception e) {
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] es = e.getStackTrace();
		sb.append(e.toString());
		sb.append('$');
		sb.append(e.getMessage());
		sb.append('$');
		for (int i = 0; i < es.length; i++) {
			sb.append(es[i].toString());
			sb.append('$');
		}

		// The error text replaces normal play by being loaded as a module, so it is shown on
		// screen rather than only logged.
		GameManage.loadModule(new ErrorScreen(sb.toString()));
	}

	/**
	 * Minimal module that shows error text in white on a full black screen and closes itself on
	 * the first touch.
	 */
	private static class ErrorScreen extends engineModule.Module {
		private CString text;

		public ErrorScreen(String message) {
			// Text is drawn with Config.FONT_18, and its inside color is set to white so it stands
			// out against the black fill.
			text = new CString(Config.FONT_18, message);
			text.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(0x000000);
			// Fills the whole canvas using GameCanvas.width and height, so nothing from earlier
			// frames shows behind the text.
			g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			// The text is anchored at the top-left corner of the screen each time the module
			// paints.
			text.position(0, 0, Graphics.TOP | Graphics.LEFT);
			text.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press anywhere dismisses the screen, because the coordinates are not checked.
			GameManage.remove(this);
		}
	}

}
