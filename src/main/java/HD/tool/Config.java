/*
 * Collects static helpers shared across the game: text markers and fonts, lock overlays added with
 * GameManage.loadModule and removed with GameManage.remove, translucent backdrop drawing, a combat
 * power score, a VIP expiry chat notice, a prompt screen that leads to the shop, remapping of
 * sprite action frames, and id-based rules for monster threat color, special mercenary tier, and
 * boss and god status. State lives in static fields, chiefly the two lock modules, and each lock
 * must be released through its matching unlock method.
 */
package HD.tool;

import HD.BackScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.LockScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.item.screen.BaseScreen;
import HD.ui.configset.group1.ReturnCoverCon;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Config {

	public static final char CHANGE_LINE = '$';

	/**
	 * Marker placed before a six-digit hex color in display text; sendVipTime and the mall prompt
	 * build strings as this character, then the color, then the words.
	 */
	public static final char WORD_COLOR = '\u00a4';

	public static final char WORD_PRESSED = '\u221a';

	public static boolean b_battleArrow;

	public static boolean b_leftIncome;

	public static boolean b_rightIncome;

	/*
	 * 是否为官方渠道
	 */
	public static boolean isOfficialChannel() {
		// Only channel IDs 99 and 98 count; any other ID returns false.
		return GameActivity.getSDK().getChannelID() == 99 || GameActivity.getSDK().getChannelID() == 98;
	}

	/*
	 * 返回封面
	 */
	public static void returnToCover() {
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
	}

	public static BackScreen battleBackModule;

	public static String battleBack;

	public static boolean TEST = false;

	public static boolean rocker = true;

	/**
	 * The ordinary lock overlay; null means unlocked. At most one is loaded, because each
	 * lockScreen overload returns early while this is set.
	 */
	private static engineModule.Module lockScreen;

	/** 特殊的锁屏 **/
	static engineModule.Module specialLock;

	/**
	 * Returns obj cast to clazz when it is an instance, else null; a null obj also gives null
	 * because isInstance is false for null.
	 */
	public static <T> T classGet(Class<T> clazz, Object obj) {
		if (clazz.isInstance(obj)) return clazz.cast(obj);
		return null;
	}

	/**
	 * Builds a Module by reflection from a fully qualified class name, using its no-argument
	 * constructor. Returns null, after printing the stack trace, if the class is missing or cannot
	 * be instantiated or accessed. A class that exists but is not a Module subclass makes
	 * asSubclass throw ClassCastException, which is not caught here.
	 */
	public static engineModule.Module getSubClass(String className) {
		try {
			Class<? extends engineModule.Module> cls = Class.forName(className).asSubclass(engineModule.Module.class);
			return cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/* 字体 */
	public static final Font FONT_10 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 10);

	/**
	 * These fonts are built once at class load and shared; each uses the system face, the style
	 * flags OR-ed together and the size value passed to Font.getFont.
	 */
	public static final Font FONT_12 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);

	public static final Font FONT_12BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 12);

	public static final Font FONT_14 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 14);

	public static final Font FONT_ITALIC_14 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 14);

	public static final Font FONT_14BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 14);

	public static final Font FONT_15 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 15);

	public static final Font FONT_BLOD_ITALIC_15 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 15);

	public static final Font FONT_16 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);

	public static final Font FONT_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 18);

	public static final Font FONT_BLOD_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18);

	public static final Font FONT_ITALIC_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 18);

	public static final Font FONT_ITALIC_16 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 16);

	public static final Font FONT_BLOD_ITALIC_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 18);

    public static final Font FONT_ITALIC_20 =   Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 20);

    public static final Font FONT_21 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 21);


	public static final Font FONT_22 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 22);

    public static final Font FONT_ITALIC_22 =   Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 22);

	public static final Font FONT_22BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 22);

	public static final Font FONT_26 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 26);

	public static final Font FONT_20 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);

	public static final Font FONT_BLOD_ITALIC_20 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 20);

	public static final Font FONT_20BLOD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 20);

	public static final Font FONT_24 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 24);

	public static final Font FONT_24BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 24);

	public static final Font FONT_28 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 28);

	public static final Font FONT_BLOD_ITALIC_28 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 28);

	public static final Font FONT_30 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 30);

	public static final Font FONT_16BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD
			| Font.STYLE_ITALIC, 16);

	public static Hashtable serviceData = new Hashtable();

	public static MessageBox messageBox = new MessageBox();

	/** 特殊锁屏，5秒后自动解除 **/
	public static synchronized void specialLock() {
		// Only the first call creates the lock and its timer. A call while one is active reuses
		// it, so the five seconds count from that first call and are not renewed.
		if (specialLock == null) {
			// An empty anonymous Module serves as the lock. It is held in a final local so the
			// timer can tell it apart from any later lock.
			final engineModule.Module lock = new engineModule.Module() {};
			specialLock = lock;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs even after an interrupt, so this timer's own lock is always released.
					synchronized (Config.class) {
						// The identity check stops a stale timer from removing a newer lock: if
						// specialUnlock ran early and a new lock was made, the old thread sees a
						// different object and leaves it.
						if (specialLock == lock) {
							specialUnlock();
						}
					}
				};
			}.start();
		}
		// Runs on every call, even when the lock already existed, so repeated calls load the same
		// module again.
		GameManage.loadModule(specialLock);
	}

	/**
	 * Uses the same class monitor as specialLock and the timer, so a release and a new lock cannot
	 * interleave; with no lock held it does nothing.
	 */
	public static synchronized void specialUnlock() {
		if (specialLock != null) {
			GameManage.remove(specialLock);
			specialLock = null;
		}
	}

	/** 锁屏 **/
	public static void lockScreen() {
		// A call while locked is ignored, including any text or type argument in the other
		// overloads; UnlockScreen must run before a new lock can appear.
		if (lockScreen == null) {
			lockScreen = new LockScreen();
			GameManage.loadModule(lockScreen);
		}
	}

	public static void lockScreen(String word) {
		if (lockScreen == null) {
			lockScreen = new LockScreen(word);
			GameManage.loadModule(lockScreen);
		}
	}

	public static void lockScreen(boolean type) {
		if (lockScreen == null) {
			lockScreen = new LockScreen(type);
			GameManage.loadModule(lockScreen);
		}
	}

	/**
	 * Clears the field so the next lockScreen call creates a fresh LockScreen; does nothing when
	 * no lock is held.
	 */
	public static void UnlockScreen() {
		if (lockScreen != null) {
			GameManage.remove(lockScreen);
			lockScreen = null;
		}
	}

	/**
	 * alpha is a percentage from 0 to 100, turned into the top byte of an ARGB value with zero
	 * RGB: 60 gives 60*255/100 = 153, so 0x99000000. Values above 100 overflow the byte; 101 gives
	 * 257, and only its low byte 1 survives the shift. The fill overshoots the canvas by 100
	 * pixels on every side, and the color is set back to -1 afterwards.
	 */
	public static void renderBackGround(Graphics g, int alpha) {
		g.setAlphaColor(alpha * 255 / 100 << 24 | 0);
		g.fillRect(-100, -100, GameCanvas.width + 200, GameCanvas.height + 200);
		g.setAlphaColor(-1);
	}

	public static void renderBackGround(Graphics g) {
		renderBackGround(g, 60);
	}

	public static void resetClip(Graphics g) {
		// The clip starts at 0,0 and is 200 pixels larger than the canvas in each dimension, so
		// nothing on the visible screen is cut.
		g.setClip(0, 0, GameCanvas.width + 200, GameCanvas.height + 200);
	}

	/**
	 * The integer divisions truncate: max HP 805 adds 100 and max MP 605 adds 100. Each of the
	 * four element values counts three times.
	 */
	public static int getFightPoint(Player self) {
		// Hp/8+Mp/6+(攻+防+魔+魔防+命+闪+暴+格挡)+ (地+水+火+风)*3
		return (self.getMaxhp() / 8) + (self.getMaxmp() / 6) + (self.getAtk()) + (self.getDef())
				+ (self.getMag()) + (self.getInv()) + (self.getAvo()) + (self.getHit())
				+ (self.getCri()) + (self.getAbs()) + self.getSoil() * 3 + self.getWater() * 3
				+ self.getFire() * 3 + self.getWind() * 3;
	}

	public static void sendVipTime() {
		// getVipTime is read by Date as epoch milliseconds, and the fields below use the default
		// time zone; MapManage.role must be set.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(MapManage.role.getVipTime());
		calendar.setTime(date);

		StringBuffer buf = new StringBuffer(Config.WORD_COLOR + "ffff00" + "会员使用权限至");
		buf.append(calendar.get(Calendar.YEAR)).append("-");
		// Calendar.MONTH is zero-based, hence the +1. Each field below 10 gets a leading zero, so
		// March 5 at 9:07 prints as -03-05 09:07.
		int month = calendar.get(Calendar.MONTH) + 1;
		buf.append(month < 10 ? "0" + month : month).append("-");
		int day = calendar.get(Calendar.DATE);
		buf.append(day < 10 ? "0" + day : day).append(" ");
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		buf.append(hour < 10 ? "0" + hour : hour).append(":");
		int min = calendar.get(Calendar.MINUTE);
		buf.append(min < 10 ? "0" + min : min).append("止");

		// The text goes to the map chat window as a system line, so MapScreenUI.chatWindow must
		// exist when this runs.
		MapScreenUI.chatWindow.addSystemChat(64, "", buf.toString());
	}

	public static void MessageGotoMall(String str) {
		// Each call loads a new prompt; in the code here, only its cancel button removes it.
		GameManage.loadModule(new MessageGotoMallScreen(str));
	}

	/**
	 * Prompt module: a centered panel with a shaded message strip in its upper part and two
	 * buttons, shop and cancel, along its bottom.
	 */
	private static class MessageGotoMallScreen extends engineModule.Module {

		/**
		 * Horizontal distance in pixels between the centers of neighboring buttons.
		 */
		private final int DES = 96;

		private CString message;

		private Background background = new Background(168);

		private JButton[] btn = new JButton[2];
		{
			btn[0] = new DetailedButton();
			btn[1] = new CancelButton();
		}

		private RgbObject bg;

		public MessageGotoMallScreen(String str) {
			// The item name sits in brackets with its own color marker, and the marker switches
			// back before the rest of the sentence.
			StringBuffer buf = new StringBuffer("『" + Config.WORD_COLOR + "ba55d8");
			buf.append(str);
			buf.append(Config.WORD_COLOR + "ffffff" + "』不足了，快去商城购买吧！");

			// Text wraps to 14/16 of the panel width, and paint indents it by 1/16, leaving 1/16
			// free on each side. The strip behind it is as wide as the panel and 24 pixels taller
			// than the text.
			message = new CString(Config.FONT_22, buf.toString(), background.getWidth() * 14 / 16, 4);
			message.setInsideColor(0xFFFFFF);
			bg = new RgbObject(background.getWidth(), message.getHeight() + 8 * 3, 0xE5000000);
		}

		public void paint(Graphics g) {
			// Layout is recomputed on every paint, so it follows the current canvas size.
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			background.paint(g);

			for (int i = 0; i < btn.length; i++) {
				// Button centers are spaced DES apart around the panel middle: with two buttons
				// and DES 96, x = middleX - 96 + 48 + 96*i, which gives middleX-48 and middleX+48.
				btn[i].position((background.getMiddleX() - ((DES * btn.length) >> 1))
						+ (DES >> 1) + DES * i, background.getBottom() - 8, 33);
				btn[i].paint(g);
			}

			// getOrigin reads btn[0]'s top, so the buttons must be positioned before the strip and
			// the text are placed.
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);

			message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, 6);
			message.paint(g);
		}

		public void pointerPressed(int px, int py) {
			for (int i = 0; i < btn.length; i++) {
				// Only the first button under the pointer is marked as pushed.
				if (btn[i].collideWish(px, py)) {
					btn[i].push(true);
					break;
				}
			}
		}

		public void pointerReleased(int px, int py) {
			for (int i = 0; i < btn.length; i++) {
				// On release, every button under the pointer acts whether or not it was pressed
				// first, and every button then loses its pushed state.
				if (btn[i].collideWish(px, py)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}

		public void end() {
			if (background != null) {
				background.clear();
			}
			if (bg != null) {
				bg.clear();
			}
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}

		public int getOrigin() {
			// Midpoint between the panel top and the first button's top; with a top of 100 and a
			// button top of 300 it returns 200.
			return background.getTop() + ((btn[0].getTop() - background.getTop()) >> 1);
		}

		private class CancelButton extends GlassButton {

			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removes the enclosing prompt module through the outer instance.
				GameManage.remove(MessageGotoMallScreen.this);
			}
		}

		private class DetailedButton extends GlassButton {

			public Image getWordImage() {
				return getImage("word_mall.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				for (int i = 0; i < 4; i++) {
					GameManage.loadModule(null);
				}
				GameManage.loadModule(new BaseScreen(BaseScreen.SHOPCITY));

			}
		}
	}

	/*
	 * getMapping(部位, 方向, 动作)
	 * 部位：0身体 1衣服 2头发 3武器 4翅膀 5帽子 6帽子贴图
	 * 方向：0后背90° 1正面45° 2背面45°
	 */
	public static int getFrontBody_90to45(int address) {
		// Keeps every bit above the low byte of address and replaces the low byte with the action
		// ActionMapping maps to, here for part 0 and direction 1. For example, 0x0305 keeps 0x0300
		// and maps action 5. The methods below differ only in their part and direction arguments.
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(0, 1, address & 0xff);
	}

	public static int getBackBody_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(0, 2, address & 0xff);
	}

	public static int getBody_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(0, 0, address & 0xff);
	}

	public static int getFrontHair_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(2, 1, address & 0xff);
	}

	public static int getBackHair_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(2, 2, address & 0xff);
	}

	public static int getHair_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(2, 0, address & 0xff);
	}

	public static int getFrontCloth_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(1, 1, address & 0xff);
	}

	public static int getBackCloth_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(1, 2, address & 0xff);
	}

	public static int getCloth_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(1, 0, address & 0xff);
	}

	public static int getFrontWeapon_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(3, 1, address & 0xff);
	}

	public static int getBackWeapon_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(3, 2, address & 0xff);
	}

	public static int getWeapon_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(3, 0, address & 0xff);
	}

	public static int getFrontHat_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(5, 1, address & 0xff);
	}

	public static int getBackHat_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(5, 2, address & 0xff);
	}

	public static int getHat_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(5, 0, address & 0xff);
	}

	public static int getFrontWings_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(4, 1, address & 0xff);
	}

	public static int getBackWings_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(4, 2, address & 0xff);
	}

	public static int getWings_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(4, 0, address & 0xff);
	}

	public static int getFrontCap_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(6, 1, address & 0xff);
	}

	public static int getBackCap_90to45(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(6, 2, address & 0xff);
	}

	public static int getCap_45to90(int address) {
		return (address & ~0xff) | ActionMapping.getInstance().getMapping(6, 0, address & 0xff);
	}

	/*
	 * 根据怪物等阶返回威胁值颜色
	 */
	public static String getThreatColor(int monsterLevel) {
		// Bands are relative to the role's level. At level 30: 28 to 32 gives ffd100, 21 to 27
		// gives 1eff00, 33 to 34 gives f58cba, 35 and up gives c41e3b, and below 21 gives 9d9d9d.
		// MapManage.role must be set.
		String color = "ffffff";
		if (monsterLevel >= (MapManage.role.level - 2)
				&& monsterLevel <= (MapManage.role.level + 2)) {
			color = "ffd100";
		} else if (monsterLevel >= (MapManage.role.level - 9)
				&& monsterLevel <= (MapManage.role.level - 3)) {
			color = "1eff00";
		} else if ((MapManage.role.level + 3) <= monsterLevel
				&& (MapManage.role.level + 4) >= monsterLevel) {
			color = "f58cba";
		} else if ((MapManage.role.level + 5) <= monsterLevel) {
			color = "c41e3b";
		} else if (monsterLevel < (MapManage.role.level - 9)) {
			color = "9d9d9d";
		}
		return color;
	}

	/*
	 * 特殊npc等阶，0为普通npc
	 */
	public static int getSpecialMercenaryLevel(int id) {
		// Bands 100 wide give tiers 1 to 4 (16100 to 16499), then two bands 50 wide give 5 and 6;
		// for example, 16520 gives 5 and 16575 gives 6. Outside these bands, only 15050, 15051 and
		// 16600 get a tier; any other id stays 0.
		int level = 0;
		if (id >= 16100 && id < 16200) {
			level = 1;
		} else if (id >= 16200 && id < 16300) {
			level = 2;
		} else if (id >= 16300 && id < 16400) {
			level = 3;
		} else if (id >= 16400 && id < 16500) {
			level = 4;
		} else if (id >= 16500 && id < 16550) {
			level = 5;
		} else if (id >= 16550 && id < 16600) {
			level = 6;
		} else {
			switch (id) {
			case 15050:
				level = 1;
				break;
			case 15051:
				level = 2;
				break;
			case 16600:
				level = 5;
				break;
			}
		}
		return level;
	}

	/*
	 * 是否是boss
	 */
	public static boolean isBoss(int id) {
		// Ranges are 14301 to 14306, 10000 to 10050, 14000 to 14100, 14500 to 14550 and 16100 to
		// 16599, plus 14498. So every id in the tiered 16100 band is a boss, while 15050, 15051
		// and 16600 are not.
		return (id > 14300 && id < 14307)
				|| (id >= 10000 && id <= 10050)
				|| (id >= 14000 && id <= 14100)
				|| (id >= 14500 && id <= 14550)
				|| (id >= 16100 && id < 16600)
				|| (id == 14512)
				|| (id == 14498);
	}

	/*
	 * 是否是神boss
	 */
	public static boolean isGod(int id) {
		// Covers 14500 to 14549, so every god id also passes isBoss; 14550 is a boss but not a
		// god.
		return (id >= 14500 && id < 14550);
	}
}
