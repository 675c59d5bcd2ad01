/*
 * Guild treasury panel embedded in a host screen reached through bbs. It shows the balance and an
 * operation log on the left, an amount calculator on the right, and two toggle buttons between
 * them choosing deposit or withdrawal. Building a Data sends a query for the building code from
 * bbs. paint calls logic, which polls data.finish and applies the result through create once. A
 * confirmed amount opens a Request dialog carrying the signed amount. Its confirmation sends the
 * change, and on a success reply the input is reset and everything is reloaded through refresh.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Calculator;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildTreasuryScreen extends JObject implements Screen {
	/**
	 * True once the current Data has been applied; finish() reports it to the host and refresh
	 * clears it.
	 */
	private boolean allfinish;
	private ScreenEventConnect bbs;
	private Image title;
	private DepositInfoArea depositInfoArea;
	private InputArea inputArea;
	private JButton depositBtn;
	private JButton extractBtn;
	private Data data;

	public GuildTreasuryScreen(ScreenEventConnect bbs, int x, int y, int w,
			int h, int anchor) {
		initialization(x, y, w, h, anchor);

		this.bbs = bbs;

		title = getImage("screen_title_depot_larger.png", 5);
		depositInfoArea = new DepositInfoArea(400, 320);
		inputArea = new InputArea(400, 320);
		depositBtn = new DepositBtn();
		// Deposit starts selected, so an amount confirmed before any button is touched is sent as
		// positive.
		depositBtn.push(true);
		extractBtn = new ExtractBtn();
		data = new Data();
	}

	/**
	 * reset must come first because setMoney adds to the shown balance rather than replacing it.
	 */
	private void create(Data data) {
		this.depositInfoArea.reset();
		this.depositInfoArea.setMoney(data.deposit);

		// addInfo inserts at index 0, so the last entry received ends up at the top of the log.
		for (int i = 0; i < data.infos.size(); i++) {
			Info info = (Info) data.infos.elementAt(i);
			this.depositInfoArea.addInfo(info.getContext());
		}
	}

	public void paint(Graphics g) {
		// 标题
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);

		// 存储信息栏
		depositInfoArea.position(getLeft() + 16, getMiddleY(), 6);
		depositInfoArea.paint(g);

		// 输入
		inputArea.position(getRight() - 16, getMiddleY(), 10);
		inputArea.paint(g);

		depositBtn.position(getMiddleX(), getMiddleY() - 48, 33);
		depositBtn.paint(g);

		extractBtn.position(getMiddleX(), getMiddleY(), 17);
		extractBtn.paint(g);

		logic();
	}

	/**
	 * allfinish guards create, so each Data is applied exactly once even though this runs every
	 * frame.
	 */
	private void logic() {
		if (!allfinish) {
			if (data != null) {
				if (data.finish) {
					allfinish = true;
					create(data);
				}
			}
		}
	}

	/**
	 * Hit tests run in order and stop at the first match, so overlapping areas favour the info
	 * panel, then the calculator.
	 */
	public void pointerPressed(int x, int y) {
		if (depositInfoArea.collideWish(x, y)) {
			depositInfoArea.pointerPressed(x, y);
			return;
		}

		if (inputArea.collideWish(x, y)) {
			inputArea.pointerPressed(x, y);
			return;
		}

		if (depositBtn.collideWish(x, y)) {
			depositBtn.action();
			return;
		}

		if (extractBtn.collideWish(x, y)) {
			extractBtn.action();
			return;
		}
	}

	public void pointerReleased(int x, int y) {
		depositInfoArea.pointerReleased(x, y);
		inputArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		depositInfoArea.pointerDragged(x, y);
		inputArea.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	protected void released() {
	}

	/**
	 * Reloads the host, then discards the old Data for a new request; the panel keeps showing the
	 * old values until the new reply sets finish.
	 */
	private void refresh() {
		bbs.reload();
		allfinish = false;
		data = new Data();
	}

	/**
	 * 存储与取回信息版面
	 */
	private class DepositInfoArea extends JObject {
		private int iMoney;
		private ImageObject goldIcon;
		private NumberF money;
		private ImageObject line;
		private JList info;
		private ImageObject word;
		private JSlipC slip;

		public DepositInfoArea(int w, int h) {
			initialization(x, y, w, h, anchor);

			goldIcon = new ImageObject(getImage("icon_money.png", 6));
			money = new NumberF("0");
			line = new ImageObject(getImage("line7.png", 5));
			info = new JList(this.getWidth() - 40, this.getHeight() - 56);
			info.setDelay(4);
			word = new ImageObject(getImage("word_deposit.png", 7));
			slip = new JSlipC(info.getHeight() * 6 / 7);
		}

		/**
		 * Also clears the log list so create can rebuild it from scratch.
		 */
		public void reset() {
			iMoney = 0;
			money.setNumber("0");
			info.removeAllElements();
		}

		public int getMoney() {
			return iMoney;
		}

		/**
		 * Accumulates: after reset, setMoney(500) shows 500, and a further setMoney(200) would
		 * show 700.
		 */
		public void setMoney(int gold) {
			iMoney += gold;
			this.money.setNumber(String.valueOf(iMoney));
		}

		public void addInfo(String information) {
			CString word = new CString(Config.FONT_20, information, info
					.getWidth(), 4);
			word.setInsideColor(0xffffff);
			info.insterOption(word, 0);
		}

		public void paint(Graphics g) {
			line.position(getMiddleX(), getTop() + 32, 33);
			line.paint(g);

			goldIcon.position(line.getLeft() + 8, line.getTop() - 4, 36);
			goldIcon.paint(g);

			money.position(line.getRight() - 9, line.getTop() - 4, 40);
			money.paint(g);

			word.position(goldIcon.getLeft() - 8, goldIcon.getMiddleY(), 10);
			word.paint(g);

			info.position(getMiddleX(), line.getBottom() + 16, 17);
			info.paint(g);

			if (!info.isEmpty()) {
				slip.updataradio(info.getTop(), info.firstElement().getTop(),
						info.getTotalHeight(), info.getHeight(), info
								.getMoveHeight());
				slip.position(info.getRight() + 8, info.getMiddleY(), 3);
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (info.collideWish(x, y)) {
				info.pointerPressed(x, y);
				return;
			}
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);

			// The slip timer only restarts when the list has entries and reports a drag.
			if (!info.isEmpty())
				if (info.isDragged())
					slip.startTime();
		}
	}

	/**
	 * 输入计算版面
	 */
	private class InputArea extends JObject {
		private JCalculator calculator;

		public InputArea(int w, int h) {
			initialization(x, y, w, h, anchor);
			calculator = new JCalculator();
		}

		public void reset() {
			calculator.reset();
		}

		public void paint(Graphics g) {

			calculator.position(getMiddleX(), getMiddleY(), 3);
			calculator.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (calculator.collideWish(x, y))
				calculator.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			calculator.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			calculator.pointerDragged(x, y);
		}

		private class JCalculator extends Calculator {

			@Override
			protected Image getIcon() {
				return getImage("icon_money.png", 6);
			}

			@Override
			protected void confirm() {
				// Only positive amounts go on; the sign comes from the selected button, so 300
				// with deposit pushed gives Request(300) and with extract pushed gives
				// Request(-300).
				int amount = getAmount();
				if (amount > 0) {
					if (depositBtn.ispush())
						GameManage.loadModule(new Request(amount));
					else if (extractBtn.ispush())
						GameManage.loadModule(new Request(-amount));
				}
			}
		}

		private class Request extends RequestScreen {
			private int money;

			public Request(int money) {
				this.money = money;
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			/**
			 * Example: money -300 gives "取出", the marker ¤FFD700, 300, then "金币¤FFFFFF，确定吗？"; only
			 * the absolute value is shown.
			 */
			protected String getContext() {
				StringBuffer sb = new StringBuffer();

				if (money > 0)
					sb.append("存入");
				else
					sb.append("取出");

				sb.append("¤FFD700").append(Math.abs(money));
				sb.append("金币¤FFFFFF，确定吗？");

				return sb.toString();
			}

			/**
			 * The dialog removes itself, then registers the reply before sending a payload of byte
			 * 13, the int building code from bbs and the signed int amount.
			 */
			protected void confirm() {
				GameManage.remove(this);
				// 发送
				try {
					GameManage.net.addReply(new MoneyEventReply(money));
					ByteArrayOutputStream s = new ByteArrayOutputStream();
					GameDataOutputStream ss = new GameDataOutputStream(s);

					ss.writeByte(13);
					ss.writeInt(bbs.getCode());
					ss.writeInt(money);

					byte[] array = s.toByteArray();
					s.close();
					ss.close();

					GameManage.net.sendData((byte) -75, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}
		}

		private class MoneyEventReply implements NetReply {
			private int money;

			public MoneyEventReply(int money) {
				this.money = money;
			}

			public String getKey() {
				return String.valueOf(181);
			}

			/**
			 * The first byte is skipped and the second selects the outcome; only result 0 resets
			 * the input and triggers refresh and the asset refresh.
			 */
			public void readData(ByteArrayInputStream stream) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream ss = new GameDataInputStream(stream);
					// 读取
					ss.readByte();
					byte acttion = ss.readByte();// 事件类型

					switch (acttion) {
					case 0:
						inputArea.reset();
						refresh();
						ASSETS.REFRESH(); // 通知刷新
						MessageBox.getInstance().sendMessage("操作成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					// The same code is read by sign: a failed deposit opens NotEnoughGemScreen,
					// while a failed withdrawal shows a message.
					case 5:
						if (money > 0)
							GameManage.loadModule(new NotEnoughGemScreen(0));
						else
							MessageBox.getInstance().sendMessage("储蓄金不足");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("发生未知错误");
						break;
					}
					ss.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class DepositBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_w_deposit.png", 7);
		}

		/**
		 * Selecting one button always un-pushes the other, keeping exactly one direction chosen
		 * for confirm().
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			this.push(true);
			extractBtn.push(false);
		}
	}

	private class ExtractBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_extract.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			this.push(true);
			depositBtn.push(false);
		}
	}

	private class Data {
		public Vector infos;
		public int deposit;
		public boolean finish;

		/**
		 * Query payload is byte 16 followed by the int building code from bbs.
		 */
		public Data() {
			infos = new Vector();

			try {
				GameManage.net.addReply(new GuildDepotMoneyReply());

				ByteArrayOutputStream s = new ByteArrayOutputStream();
				GameDataOutputStream ss = new GameDataOutputStream(s);

				ss.writeByte(16);
				ss.writeInt(bbs.getCode());

				byte[] array = s.toByteArray();
				s.close();
				ss.close();

				GameManage.net.sendData((byte) -75, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class GuildDepotMoneyReply implements NetReply {
			public String getKey() {
				return String.valueOf(181);
			}

			/**
			 * On result 0 the reply holds the int balance, a signed-byte entry count, then per
			 * entry a byte type, UTF player name, int amount and long time. Any other result only
			 * shows a message, leaving the balance at 0 and the log empty.
			 */
			public void readData(ByteArrayInputStream stream) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream ss = new GameDataInputStream(stream);
					
					ss.readByte();
					byte result = ss.readByte();

					switch (result) {
					case 0:
						// 读取储蓄金
						Data.this.deposit = ss.readInt();

						// 读取信息集合
						byte amount = ss.readByte();
						for (int i = 0; i < amount; i++) {
							byte operat = ss.readByte();
							String name = ss.readUTF();
							int money = ss.readInt();
							long operatime = ss.readLong();
							infos.addElement(new Info(operatime, name, operat,
									money));
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
					}
					ss.close();
					// finish is set for every result code but not when reading throws, in which
					// case allfinish stays false and create never runs for this Data.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class Info {
		private long time;
		private String player;
		private byte type;
		private int money;

		public Info(long time, String player, byte type, int money) {
			this.time = time;
			this.player = player;
			this.type = type;
			this.money = money;
		}

		/**
		 * Example: type 0, player A, money 500 gives "[hh:mm:ss]  ¤40E0D0A¤FFFFFF 存入
		 * ¤FFD700500金币"; a type outside 0..2 leaves out the name and verb and keeps only the time
		 * and amount.
		 */
		public String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("[" + getTime(this.time) + "]  ");
			switch (type) {
			case 0:
				sb.append("¤40E0D0");
				sb.append(player);
				sb.append("¤FFFFFF 存入 ");
				break;
			case 1:
				sb.append("¤40E0D0");
				sb.append(player);
				sb.append("¤FFFFFF 取出 ");
				break;
			case 2:
				sb.append("¤BDFCC9治疗伤员¤FFFFFF 花费 ");
				break;
			}
			sb.append("¤FFD700").append(money + "金币");
			return sb.toString();
		}

		/**
		 * Treats longTime as epoch milliseconds in the default time zone and keeps only the time
		 * of day, zero-padded, so 9:05:30 becomes "09:05:30" and the date is dropped.
		 */
		private String getTime(long longTime) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(longTime));

			String[] s = new String[3];
			int[] array = new int[3];

			array[0] = calendar.get(Calendar.HOUR_OF_DAY);
			array[1] = calendar.get(Calendar.MINUTE);
			array[2] = calendar.get(Calendar.SECOND);

			for (int i = 0; i < 3; i++)
				if (array[i] < 10)
					s[i] = "0" + array[i];
				else
					s[i] = String.valueOf(array[i]);

			return new StringBuffer().append(s[0]).append(":").append(s[1])
					.append(":").append(s[2]).toString();
		}
	}
}
