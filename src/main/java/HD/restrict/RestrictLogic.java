/*
 * Gates game features by character level. Each type constant indexes OPEN_LEVEL and NAME, and
 * isOpen compares the role's level against that table. When a level equals a table entry, event
 * builds a coloured unlock text with a description from restrict.dat and shows a
 * RestrictOpenScreen whose action leads to that feature. specialEvent does the same for the PRISON
 * code without an action, and getCloseText gives the lock message.
 */
package HD.restrict;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.shopcity.screen.ShopCityBaseScreen;
import HD.tool.TxtConfigReader;

import main.GameManage;

import map.MapManage;

public class RestrictLogic {
	/**
	 * 每日登陆奖励
	 */
	public static final byte REWARD = 0;
	/**
	 * 好友
	 */
	public static final byte FRIEND = 1;
	/**
	 * 强魂
	 */
	public static final byte DESTINY = 2;
	/**
	 * 制造
	 */
	public static final byte MAKE = 3;
	/**
	 * 特产
	 */
	public static final byte SPECIALTY = 4;
	/**
	 * 公会
	 */
	public static final byte GUILD = 5;
	/**
	 * 职业
	 */
	public static final byte PROFESS = 6;
	/**
	 * 成就
	 */
	public static final byte ACHIEVEMENT = 7;
	/**
	 * 交易所
	 */
	public static final byte BLACKMARKET = 8;
	/**
	 * 副本
	 */
	public static final byte DUNGEON = 9;
	/**
	 * 每日任务
	 */
	public static final byte DAYTASK = 10;
	/**
	 * 献祭
	 */
	public static final byte IMMOLATE = 11;
	/**
	 * 神秘商店
	 */
	public static final byte MYSTICSHOP = 12;
	/**
	 * 附灵
	 */
	public static final byte APPENDAGE = 13;
	/**
	 * 转生
	 */
	public static final byte REINCARNATION = 14;
	/**
	 * 注释：不可修改先后顺序
	 */
	// 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14
	private static final byte[] OPEN_LEVEL = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13,
			15, 20, 30, 40, 99 };
	/**
	 * Parallel to OPEN_LEVEL: NAME[i] labels the feature and is also the paragraph key looked up
	 * in restrict.dat.
	 */
	private static final String[] NAME = { "每日登录奖励", "好友", "强魂", "制造", "特产",
			"公会", "职业", "成就", "交易所", "副本", "每日任务", "献祭", "神秘商店", "附灵", "转生" };

	/**
	 * Handled only by specialEvent, which has a case for -1.
	 */
	public static final byte PRISON = -1;

	/**
	 * A null role gives false, and any reincarnation level above 0 opens every feature. Otherwise
	 * level 10, for example, opens FRIEND (needs 4) but not IMMOLATE (needs 20). A type outside 0
	 * to 14 throws ArrayIndexOutOfBoundsException unless the role is null or reincarnated.
	 */
	public static boolean isOpen(int type) {
		if (MapManage.role != null) {
			if (MapManage.role.getReincarnationLevel() > 0) {
				return true;
			}
			return MapManage.role.getLevel() >= OPEN_LEVEL[type];
		}
		return false;
	}

	public static void event(int level) {
		// The table's levels are all distinct, so at most one screen loads per call; reaching 13,
		// for instance, matches index 9 and unlocks DUNGEON, while levels not in the table do
		// nothing.
		for (int i = 0, len = OPEN_LEVEL.length; i < len; i++) {
			if (level == OPEN_LEVEL[i]) {
				StringBuffer text = new StringBuffer("\u00a400FF00"); // 绿
				text.append(" · 恭喜您！成功到达" + OPEN_LEVEL[i] + "级，");
				text.append("\u00a41E90FF"); // 蓝
				text.append("【" + NAME[i] + "】");
				// '$' separates the sections, and getContext passes the same '$' marker to
				// replaceWrap for the description.
				text.append("\u00a400FF00功能已解锁！$\u00a4FFFF00 · 【功能简介】$\u00a4FFFFFF"); // 黄
				text.append(getContext(NAME[i]));
				RestrictOpenScreen screen = new RestrictOpenScreen(
						text.toString());
				// Switching on the index works because the type constants follow the table order.
				switch (i) {
				case FRIEND:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FriendScreen());
						}
					});
					break;
				case DUNGEON:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new DungeonScreen());
						}
					});
					break;
				case MAKE:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new BaseScreen(BaseScreen.CREATE));
						}
					});
					break;
				case DESTINY:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FigureScreen(FigureScreen.RUNE));
						}
					});
					break;
				case REWARD:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new EveryDayRewardScreen());
						}
					});
					break;
				case ACHIEVEMENT:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new PersonalAchievementScreen());
						}
					});
					break;
				case DAYTASK:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage(
									"请前往“日常委托人”处开启界面");
						}
					});
					break;
				case BLACKMARKET:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage(
									"请前往“交易所商人”处开启界面");
						}
					});
					break;
				// Unlike the other cases, IMMOLATE sends its hint at once and attaches no event to
				// the screen.
				case IMMOLATE:
					MessageBox.getInstance().sendMessage("请前往【灵魂岛】上的【灵魂祭坛】处开启界面");
					break;
				case PROFESS:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FigureScreen(FigureScreen.TRANSFER));
						}
					});
					break;
				case MYSTICSHOP:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new ShopCityBaseScreen(ShopCityBaseScreen.MYSITCSHOP));
						}
					});
					break;
				case APPENDAGE:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FigureScreen(FigureScreen.APPENDAGE));
						}
					});
					break;
				case REINCARNATION:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage(
									"请前往【圣城】找【主教】进行转生");
						}
					});
					break;
				}
				GameManage.loadModule(screen);
			}
		}
	}

	/**
	 * Only -1 is handled, using the 叛逃者之监 paragraph and no event; other values build nothing.
	 */
	public static void specialEvent(int level) {
		StringBuffer text = new StringBuffer();
		switch (level) {
		case -1: {
			text.append(getContext("叛逃者之监"));
			GameManage.loadModule(new RestrictOpenScreen(text.toString()));
			break;
		}
		}
	}

	/**
	 * Re-opens and parses restrict.dat on every call; a missing paragraph or any read error yields
	 * an empty string, so the unlock text ends after its header.
	 */
	private static String getContext(String key) {
		try {
			TxtConfigReader txtConfigReader = new TxtConfigReader(
					GameManage.getLocalResourceAsStream("restrict.dat"));
			String text = txtConfigReader.getParagraph(key);
			if (text != null) {
				return txtConfigReader.replaceWrap(text, String.valueOf('$'));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * DUNGEON (9), for example, puts level 13 in the message.
	 */
	public static String getCloseText(int type) {
		return "人物等级达到" + OPEN_LEVEL[type] + "级时开启该功能！";
	}
}
