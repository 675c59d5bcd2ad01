/*
 * Client side of the arena queue. readData decodes replies by sub-type, keeps the player's
 * tournament stats and queue flags in static fields, and loads prompt screens. The static send
 * methods issue opcode -34 with a one-byte sub-code. A round runs like this: sendEnjoy; a sub-type
 * 0 reply stamps the local start time; a sub-type 2 reply opens ConfirmScreen; the player's choice
 * sends confirm or cancel; a sub-type 3 reply then removes whichever screen confirmScreen holds
 * and clears queue state. Purchase data arrives as sub-type 6 and is passed to the EventConnect
 * registered through setAskBattleTimesEvent.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class ORDER_TOURNAMENT implements NetReply {

	/**
	 * Snapshot of the player's arena record, all overwritten together by a successful sub-type 1
	 * reply; battleTimesPrice instead comes from sub-type 6.
	 */
	private static int pointInDay, pointInDayLimit, winSum, loseSum,
			extraBattleCount, point, rank, battleTimesPrice;
	private static byte freeBattleCount;
	/**
	 * enjoyTime comes from the server and localEnjoyStartTime is this device's clock when a join
	 * succeeded; both return to 0 in reset() and on a sub-type 3 reply.
	 */
	private static long enjoyTime, localEnjoyStartTime;
	private static boolean inList;
	/**
	 * Per instance, unlike the stats: holds the ConfirmScreen or, after confirm, the WaitScreen,
	 * so a sub-type 3 reply can remove whichever is showing.
	 */
	private engineModule.Module confirmScreen;
	private static EventConnect buyBattleCountEvent;
	private static int buyBattleTimesLimit;  

	/**
	 * The callback runs only after a successful sub-type 6 reply has stored the limit and price,
	 * so it can read them through the getters.
	 */
	public static void setAskBattleTimesEvent(EventConnect connect) {
		buyBattleCountEvent = connect;
	}

	/**
	 * Clears queue state only; stats and the registered callback survive, and clear() is what
	 * drops the callback.
	 */
	public static void reset() {
		enjoyTime = 0;
		localEnjoyStartTime = 0;
		inList = false;
	}

	public static void clear() {
		buyBattleCountEvent = null;
	}

	@Override
	public String getKey() {
		return String.valueOf(222);
	}

	@Override
	public void readData(ByteArrayInputStream dataInputStream) {
		try {
			GameDataInputStream dis = new GameDataInputStream(dataInputStream);
			byte type = dis.readByte();
			switch (type) {
			case 0:
				// Join result: 0 is success and stamps the local start time, codes 1 to 6 each
				// show a failure message.
				switch (dis.readByte()) {
				case 0:
					localEnjoyStartTime = System.currentTimeMillis();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("参加失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("您已经在角斗场队列之中");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("参加角斗场次数耗尽");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您的等级不足，无法参加角斗场比赛");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("不可组队参加角斗场比赛");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("角斗场暂未开启，开启时间请查阅活动说明");
					break;
				}
				break;
			case 1:
				// Fields are read in this exact wire order; a non-zero status leaves every stat
				// unchanged.
				if (dis.readByte() == 0) {
					rank = dis.readInt();
					point = dis.readInt();
					pointInDay = dis.readInt();
					pointInDayLimit = dis.readInt();
					enjoyTime = dis.readLong();
					winSum = dis.readInt();
					loseSum = dis.readInt();
					freeBattleCount = dis.readByte();
					extraBattleCount = dis.readInt();
				}
				break;
			case 2:
				long time = dis.readLong();
				// An existing confirm screen is reused, so a repeated prompt keeps its first
				// countdown.
				if (confirmScreen == null) {
					confirmScreen = new ConfirmScreen(time);
				}
				GameManage.loadModule(confirmScreen);
				break;
			case 3:
				// Reason and name are read first; the screen is removed and queue state cleared
				// whatever the reason.
				byte reason = dis.readByte();
				String name = dis.readUTF();
				GameManage.remove(confirmScreen);
				confirmScreen = null;
				enjoyTime = 0;
				localEnjoyStartTime = 0;
				inList = false;
				switch (reason) {
				case 0:
					GameManage.loadModule(new TimeOutScreen());
					break;
				case 1:
					// Reason 1: no notice appears when the name equals this player's own role key;
					// any other name loads ExitConfirmScreen.
					if(name.equals(MapManage.role.getKey())) {
						break;
					}
					GameManage.loadModule(new ExitConfirmScreen());
					break;
				}
				break;
			case 4:
				// Only the value 1 counts as queued; any other byte clears the flag.
				inList = dis.readByte() == 1;
				break;
			case 5:
				// Purchase result: code 1 opens the not-enough-gem screen instead of a message.
				switch (dis.readByte()) {
				case 0:
					MessageBox.getInstance().sendMessage("购买成功");
					break;
				case 1:
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				case 2:
					MessageBox.getInstance().sendMessage("购买数量错误");
					break;
				} 
				break;
			case 6:
				if (dis.readByte() == 0) {
					// Limit and price arrive as single signed bytes, so each stored value lies
					// between -128 and 127.
					buyBattleTimesLimit=dis.readByte();
					battleTimesPrice=dis.readByte();
					if (buyBattleCountEvent != null) {
						buyBattleCountEvent.action();
					}
				}
				break;
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回用户进入角斗场的现实时间
	 */
	public static long getLocalEnjoyStartTime() {
		return localEnjoyStartTime;
	}

	/**
	 * 用户排名
	 */
	public static int getRank() {
		return rank;
	}

	/**
	 * 用户当前拥有的主碟数量
	 */
	public static int getPoint() {
		return point;
	}

	/**
	 * 今天累计获得的碟子数量
	 */
	public static int getPointInDay() {
		return pointInDay;
	}

	/**
	 * 用户每天能获得碟子数量上限
	 */
	public static int getPointInDayLimit() {
		return pointInDayLimit;
	}

	/**
	 * 当前计划完成时间
	 */
	public static long getEnjoyTime() {
		return enjoyTime;
	}

	/**
	 * 总胜利次数
	 */
	public static int getWinSum() {
		return winSum;
	}

	/**
	 * 总失败次数
	 */
	public static int getLoseSum() {
		return loseSum;
	}

	/**
	 * 挑战总次数
	 */
	public static int getBattleCount() {
		// Sums the byte free count and the int extra count, e.g. 3 free plus 5 bought gives 8.
		return freeBattleCount + extraBattleCount;
	}

	/**
	 * 免费战斗次数
	 */
	public static byte getFreeBattleCount() {
		return freeBattleCount;
	}

	/**
	 * 扩充战斗次数
	 */
	public static int getExtraBattleCount() {
		return extraBattleCount;
	}

	/**
	 * 用户是否在队列之中
	 */
	public static boolean inList() {
		return inList;
	}

	public static int getBuyBattleTimesLimit() {
		return buyBattleTimesLimit;
	}

	public static int getBattleTimesPrice() {
		return battleTimesPrice;
	}

	/**
	 * Each sender writes opcode -34 with a sub-code: 0 here, 1 in sendCheck, 2 in
	 * sendEnjoyConfirm, 3 in sendEnjoyCancel; IO errors are printed and swallowed.
	 */
	public static void sendEnjoy() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendCheck() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendEnjoyConfirm() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendEnjoyCancel() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so it reads and writes the enclosing instance's confirmScreen.
	 */
	private class ConfirmScreen extends RequestScreen {

		private long time, count;

		public ConfirmScreen(long time) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.time = time;
			// count is the local clock when the prompt opened; time() subtracts the elapsed time
			// from the server's window.
			count = System.currentTimeMillis();
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.setFont(Config.FONT_18);
			g.setColor(0xFFFFFF);
			g.drawString(
					"(剩余准备时间：" + time() + "秒)",
					getAskObject().getRight() - 16,
					getAskObject().getOrigin()
							- (Config.FONT_18.getHeight() >> 1) + 4,
					Graphics.TOP | Graphics.RIGHT);
			g.setFont(GameCanvas.font);
		}

		/**
		 * time is treated as milliseconds: with time 15000 and 4200 ms elapsed, (15000-4200)/1000
		 * gives 10 seconds, and the result is clamped at 0 once the window passes.
		 */
		private int time() {
			return Math.max(0,(int) ((time - (System.currentTimeMillis() - count)) / 1000));
		}

		@Override
		protected void confirm() {
			// The wait screen takes this one's place in confirmScreen before the confirm is sent,
			// so a later sub-type 3 reply removes the wait screen.
			GameManage.remove(this);
			confirmScreen = null;
			confirmScreen = new WaitScreen();
			GameManage.loadModule(confirmScreen);
			sendEnjoyConfirm();
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
			confirmScreen = null;
			sendEnjoyCancel();
		}

		@Override
		protected String getContext() {
			return "是否进入比赛？";
		}
	}

	/**
	 * 等待其他玩家进入比赛
	 */
	private class WaitScreen extends engineModule.Module {

		private RgbObject bg;
		private WordJumpEffect context;
		private Background background;

		public WaitScreen() {
			// The dark strip matches the background's width and half its height; the jump effect
			// is started once here.
			background = new Background(128);
			bg = new RgbObject(background.getWidth(), background.getHeight() >> 1,
					0xE5000000);
			context = new WordJumpEffect(Config.FONT_22, "等待其他玩家，请稍后...",
					0xFFFFFF);
			context.start();
		}

		@Override
		public void paint(Graphics g) {
			// Positions are recomputed on every paint, centring background, strip and text on one
			// another.
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					3);
			background.paint(g);
			bg.position(background.getMiddleX(), background.getMiddleY(),
					3);
			bg.paint(g);
			context.position(bg.getMiddleX(), bg.getMiddleY(),
					3);
			context.paint(g);
		}
	}

	/**
	 * Dismissing the frame plays a sound and removes this module.
	 */
	private class TimeOutScreen extends engineModule.Module {

		private SingleRequestFrame frame = new SingleRequestFrame(
				"等待超时，请重新参赛", GameCanvas.width >> 1, GameCanvas.height >> 1,
				3) {
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(TimeOutScreen.this);
			}
		};

		@Override
		public void paint(Graphics g) {
			frame.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Presses outside the frame are ignored, while releases are always forwarded.
			if (!frame.collideWish(x, y)) {
				return;
			}
			frame.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}
	}

	/**
	 * Same input handling as TimeOutScreen, with no sound when dismissed.
	 */
	private class ExitConfirmScreen extends engineModule.Module {

		private Defined defined = new Defined(GameCanvas.width >> 1,
				GameCanvas.height >> 1, 3);

		@Override
		public void paint(Graphics g) {
			defined.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (!defined.collideWish(x, y)) {
				return;
			}
			defined.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			defined.pointerReleased(x, y);
		}

		private class Defined extends SingleRequestFrame {

			public Defined(int x, int y, int anchor) {
				super("对方取消了本次比赛，请重新参赛", x, y, anchor);
			}

			@Override
			public void action() {
				GameManage.remove(ExitConfirmScreen.this);
			}
		}
	}
}
