/*
 * Shows a daily-task list that the client fetches from the server over message key 0xB7, where the
 * first payload byte selects a sub-command. The constructor registers ListReply and requests the
 * list (3). ListReply fills the plate, handles the reset chain (0 price, 1 remaining times, 2
 * confirm) and the task-detail (4) and accept (5) replies. Tapping a row sends 4 with the task
 * code and stores it in selectedData, which AcceptEvent later reads to send 5. While the later
 * overlay exists, all pointer input is ignored; the first list reply sets finish, and the next
 * paint removes the overlay.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class EveryDayTaskListScreen extends engineModule.Module {
	/**
	 * The outer class owns this button and Plate adds it as a function button; pressing it starts
	 * the reset chain by asking for the price.
	 */
	private ResetBtn resetBtn = new ResetBtn();
	private Plate plate = new Plate();
	/**
	 * One dialog instance is reused for every reset; replies 0 and 1 set its price and times
	 * before it is loaded.
	 */
	private PriceRequest priceRequest = new PriceRequest();
	/**
	 * Created once and never recreated, so only the first list load blocks input; later refreshes
	 * after a reset or accept do not.
	 */
	private Later later = new Later();
	/**
	 * Set when a row is tapped and read by AcceptEvent, so an accept always refers to the last
	 * tapped task code; it is never cleared.
	 */
	private EDTaskData selectedData;
	/**
	 * Set only by reply 3 and read in logic() during paint.
	 */
	private boolean finish;

	public EveryDayTaskListScreen() {
		// The handler is registered before the request goes out, so the list reply has a receiver.
		GameManage.net.addReply(new ListReply());
		try {
			GameManage.net.sendData((byte) 0xb7, (byte) 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		// Runs after the plate is drawn, so the overlay disappears on the first frame after reply
		// 3 rather than when the reply arrives.
		logic();
		if (later != null) {
			later.paint(g);
		}
	}

	private void logic() {
		if (later != null) {
			if (finish) {
				later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// Only presses inside the plate are forwarded; release and drag are passed on
		// unconditionally, so a gesture that started inside can end outside.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		/**
		 * Field initializers run after the InfoPlate constructor, so getWidth() is the plate's
		 * width: 480 gives a 432-wide center, and the height is the plate height minus 124.
		 */
		private Center center = new Center(getWidth() - 48, getHeight() - 52
				- 72);
		private CString tip;

		public Plate() {
			// The plate sits at x 8, centred vertically with anchor 6, and is 40 px shorter than
			// the screen.
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 40, 6);
			super.setContext(center);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 每日任务");
			title.setInsideColor(0xFFFFFF);
			super.setTitle(title);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(resetBtn);
			tip = new CString(Config.FONT_14,
					"完成每日任务可获得魔王传送次数：¤FAFFF0-/-");
			tip.setInsideColor(0xFFFF00);
			super.setBottomContext(tip);
		}

		public void init(Vector vector, int current, int all) {
			// Clearing first makes each list reply replace the rows instead of appending to them.
			center.clean();
			center.init(vector);
			// A total of 0 hides the counts; otherwise current 2 and total 5 give "…¤FAFFF02/5".
			tip.setString("完成每日任务可获得魔王传送次数：" + (all==0?"-/-":"¤FAFFF0"+current + "/" + all));
		}

		private class Center extends JObject {
			private List list;
			private Image bg;

			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
				// Every row shares this one background image, stretched to the center's width.
				bg = new LinearFrame(getImage("rect3.png", 5), getWidth())
						.getImage();
				list = new List(width, height);
			}

			public void init(Vector vector) {
				for (int i = 0; i < vector.size(); i++) {
					EDTaskData data = (EDTaskData) vector.elementAt(i);
					list.addOption(new TaskComponent(bg, data));
				}
			}

			public void clean() {
				list.removeAllElements();
			}

			@Override
			public void paint(Graphics g) {
				// The list is recentred on the center each frame with anchor 3.
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			@Override
			protected void released() {
				if (list != null) {
					list.clear();
				}
			}

			private class List extends PreciseList {
				private TaskComponent selected;
				/**
				 * The scroll indicator is 24 px shorter than the list.
				 */
				private JSlipC slip = new JSlipC(getHeight() - 24);

				public List(int w, int h) {
					super(w, h);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					// This is skipped when the list is empty because it reads the first row's top.
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(),
								((TaskComponent) firstElement()).getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public TaskComponent getSelected() {
					return selected;
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is marked pushed and remembered only when the base list reports
					// isDragged() after the press.
					if (isDragged()) {
						TaskComponent tc = (TaskComponent) getObject(x, y);
						if (tc != null) {
							tc.push(true);
							selected = tc;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release counts as a tap only within the drag threshold and only if the
					// remembered row is still pushed and under the pointer; either way the row is
					// then unpushed.
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							if (selected.ispush()
									&& selected.collideWish(x, y)) {
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if (selected.getData() != null) {
									action(selected.getData());
								}
							}
							selected.push(false);
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pending tap by unpushing the row.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}

				/**
				 * Sends sub-command 4 with the task's UTF code; reply 4 answers with the full task
				 * record.
				 */
				private void action(EDTaskData data) {
					selectedData = data;
					try {
						// Each request locks the screen, and readData unlocks it at the start of
						// every reply.
						Config.lockScreen();
						ByteArrayOutputStream bo = new ByteArrayOutputStream();
						GameDataOutputStream DataOut = new GameDataOutputStream(
								bo);
						DataOut.writeByte(0x04);
						DataOut.writeUTF(data.getCode());
						byte[] data_ = bo.toByteArray();
						bo.close();
						DataOut.close();
						GameManage.net.sendData((byte) 0xb7, data_);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private class CancelBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				// Closing removes only this module.
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}

		}
	}

	private class ResetBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_reset.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				// Sends sub-command 0 without locking the screen; reply 0 returns the gem price.
				GameManage.net.sendData((byte) 0xb7, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private class PriceRequest extends RequestScreen {
		private int price;
		private int times;

		public void setPrice(int value) {
			price = value;
		}

		public void setTimes(int values) {
			times = values;
		}

		@Override
		protected String getContext() {
			// With price 20 and times 3 the text reads
			// "重置需¤6666cc20宝石¤ffffff，需要重置吗？$今日还可重置¤ffff003¤ffffff次！".
			StringBuffer buffer = new StringBuffer("重置需¤6666cc");
			buffer.append(price + "宝石").append("¤ffffff，需要重置吗？$今日还可重置¤ffff00")
					.append(times).append("¤ffffff次！");
			return buffer.toString();
		}

		@Override
		protected void confirm() {
			// Removes the dialog and sends sub-command 2; a successful reply 2 then reloads the
			// list.
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.sendData((byte) 0xb7, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	private class ListReply implements NetReply {

		@Override
		public String getKey() {
			// Yields "183", the decimal form of 0xB7.
			return String.valueOf(0xB7);
		}

		@Override
		public void readData(ByteArrayInputStream input) {
			// Unlocks on every reply, including ones whose request did not lock.
			Config.UnlockScreen();
			try {
				GameDataInputStream DataIn = new GameDataInputStream(input);
				switch (DataIn.readByte()) {
				case 0x00:
					// Reply 0 stores the price and chains request 1; the dialog opens only after
					// reply 1, so both values are set by then.
					int gem = DataIn.readInt();
					priceRequest.setPrice(gem);
					Config.UnlockScreen();
					GameManage.net.sendData((byte) 0xb7, (byte) 1);
					break;
				case 0x01:
					byte times = DataIn.readByte();
					priceRequest.setTimes(times);
					// The dialog is centred on the screen with anchor 3.
					priceRequest.init(GameCanvas.width >> 1,
							GameCanvas.height >> 1, 3);
					GameManage.loadModule(priceRequest);
					break;
				case 0x02:
					byte type = DataIn.readByte();
					// Type 0 means the reset succeeded and reloads the list, type 1 means no
					// resets are left, and type 2 opens the not-enough-gem screen.
					if (type == 0x00) {
						Config.UnlockScreen();
						GameManage.net.sendData((byte) 0xb7, (byte) 3);
					} else if (type == 0x01) {
						MessageBox.getInstance().sendMessage("当日重置次数已耗尽");
					} else if (type == 0x02) {
						GameManage.loadModule(new NotEnoughGemScreen(1));
					} else {
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 0x03:
					Vector vector = new Vector();
					// Reply 3 carries an int count, then for each task its code and name as UTF
					// and its level as an unsigned byte.
					int size = DataIn.readInt();
					for (int i = 0; i < size; i++) {
						EDTaskData data = new EDTaskData();
						data.setCode(DataIn.readUTF());
						data.setName(DataIn.readUTF());
						data.setLevel(DataIn.readByte() & 0xFF);
						vector.addElement(data);
					}
					// The two trailing counts are optional: if the stream ends early, any unread
					// count stays 0, and a total of 0 shows "-/-".
					short cur = 0;
					short all = 0;
					try {
						cur = DataIn.readShort();
						all = DataIn.readShort();
					} catch (Exception e) {

					}
					plate.init(vector, cur, all);
					finish = true;
					break;
				case 0x04:
					// A leading 0 marks success, followed by the full task record; the running
					// state is forced to 1.
					if (DataIn.readByte() == 0x00) {
						Task task = new Task();
						task.setRunningState((byte) 1);
						task.setType(DataIn.readByte()); // 任务类型
						task.setMissontype(DataIn.readByte()); // 任务目标
						task.setId(DataIn.readInt()); // 任务id
						task.setName(DataIn.readUTF()); // 任务名称
						task.setIntroduction(DataIn.readUTF()); // 任务描述
						task.setStartnpc(DataIn.readUTF()); // 任务起始NPC字符串
						task.setEndnpc(DataIn.readUTF()); // 任务结束NPC字符串
						task.setNeedlevel(DataIn.readByte()); // 任务需要的等级
						task.setRepeat(DataIn.readBoolean());
						task.setGiveup(DataIn.readBoolean()); // 放弃任务
						task.setExp(DataIn.readInt());
						task.setMoney(DataIn.readInt());
						task.setGem(DataIn.readInt());
						task.setPrestige(DataIn.readInt());
						task.setTitle(DataIn.readUTF());
						// The reward count is a signed byte. Each prop is an int code, byte type,
						// UTF name, int icon, byte grade, and unsigned amount and level, then
						// create().
						task.selectiveReward = new Prop[DataIn.readByte()];
						for (int i = 0; i < task.selectiveReward.length; i++) {
							Prop prop = new Prop();
							prop.setCode(DataIn.readInt());
							prop.setType(DataIn.readByte());
							prop.setName(DataIn.readUTF());
							prop.setIconCode(DataIn.readInt());
							prop.setGrade(DataIn.readByte());
							prop.setAmounts(DataIn.readByte() & 0xFF);
							prop.setLevel(DataIn.readByte() & 0xFF);
							prop.create();
							task.selectiveReward[i] = prop;
						}
						// Fixed rewards use the same prop layout as selective rewards.
						task.fixedReward = new Prop[DataIn.readByte()];
						for (int i = 0; i < task.fixedReward.length; i++) {
							Prop prop = new Prop();
							prop.setCode(DataIn.readInt());
							prop.setType(DataIn.readByte());
							prop.setName(DataIn.readUTF());
							prop.setIconCode(DataIn.readInt());
							prop.setGrade(DataIn.readByte());
							prop.setAmounts(DataIn.readByte() & 0xFF);
							prop.setLevel(DataIn.readByte() & 0xFF);
							prop.create();
							task.fixedReward[i] = prop;
						}
						// The target layout depends on the mission type; any other type reads
						// nothing more and leaves the targets empty.
						switch (task.getMissontype()) {
						case 0x01:
							TaskTarget tt = new TaskTarget();
							tt.setName(DataIn.readUTF());
							tt.setTransfer(true);
							tt.setLimit(1);
							// A true flag marks the single target complete (amount equals limit
							// 1); otherwise the amount is left unset.
							if (DataIn.readBoolean()) {
								tt.setAmount(tt.getLimit());
							}
							task.target.addElement(tt);
							break;
						case 0x02:
							tt = new TaskTarget();
							tt.setName(DataIn.readUTF());
							tt.setLimit(1);
							tt.setAmount(DataIn.readBoolean() ? tt.getLimit()
									: 0);
							tt.setTransfer(true);
							task.target.addElement(tt);
							break;
						case 0x03:
							// Each target name joins two UTF strings, and the limit and amount are
							// unsigned bytes.
							int kindamounts = DataIn.readByte();
							for (int i = 0; i < kindamounts; i++) {
								tt = new TaskTarget();
								tt.setName(DataIn.readUTF() + DataIn.readUTF()); // 目标名称
								tt.setLimit(DataIn.readByte() & 0xFF);
								tt.setAmount(DataIn.readByte() & 0xFF);
								tt.setTransfer(true);
								task.target.addElement(tt);
							}
							break;
						case 0x04:
							kindamounts = DataIn.readByte();
							for (int i = 0; i < kindamounts; i++) {
								tt = new TaskTarget();
								tt.setName(DataIn.readUTF());
								// An int between the name and the limit is read and discarded;
								// these targets do not get setTransfer.
								DataIn.readInt();
								tt.setLimit(DataIn.readInt());
								tt.setAmount(DataIn.readInt());
								task.target.addElement(tt);
							}
							break;
						case 0x05:
							tt = new TaskTarget();
							tt.setName(DataIn.readUTF()); // 目标名称
							// The amount comes before the limit here, and a true flag then
							// overrides the amount with the limit.
							tt.setAmount(DataIn.readByte() & 0xFF);
							tt.setLimit(DataIn.readByte() & 0xFF);
							if (DataIn.readBoolean()) {
								tt.setAmount(tt.getLimit());
							}
							task.target.addElement(tt);
							break;
						}
						TaskScreen screen = new TaskScreen(task);
						// Accepting inside the task screen runs AcceptEvent, which sends
						// sub-command 5.
						screen.setAcceptEvent(new AcceptEvent());
						GameManage.loadModule(screen);
					} else {
						MessageBox.getInstance().sendMessage("任务信息错误");
					}
					break;
				case 0x05:
					if (DataIn.readByte() == 0x00) {
						Config.UnlockScreen();
						// A successful accept reloads the list and then shows the message.
						GameManage.net.sendData((byte) 0xb7, (byte) 3);
						MessageBox.getInstance().sendMessage("接受成功！");
					} else {
						MessageBox.getInstance().sendMessage("接受失败！");
					}
					break;
				default:
					break;
				}
				DataIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class AcceptEvent implements EventConnect {

		@Override
		public void action() {
			// Nothing is sent until a row has been tapped.
			if (selectedData == null) {
				return;
			}
			try {
				Config.lockScreen();
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				GameDataOutputStream DataOut = new GameDataOutputStream(bo);
				// Sub-command 5 carries the last tapped task's code.
				DataOut.writeByte(0x05);
				DataOut.writeUTF(selectedData.getCode());
				byte[] data_ = bo.toByteArray();
				bo.close();
				DataOut.close();
				GameManage.net.sendData((byte) 0xB7, data_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class EDTaskData {
		private String code;
		private String name;
		private int level;

		public void setCode(String value) {
			code = value;
		}

		public void setName(String value) {
			name = value;
		}

		public void setLevel(int value) {
			level = value;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public int getMinLevel() {
			// A level of 3 gives the range Lv.1 - Lv.8 because the minimum is clamped to 1; a
			// level of 20 gives 15 - 25.
			return Math.max(1, level - 5);
		}

		public int getMaxLevel() {
			return level + 5;
		}

		public int getLevel() {
			return level;
		}
	}

	private class TaskComponent extends Component {
		private EDTaskData data;
		private ImageObject bg;
		private CString name;
		private CString level;

		public TaskComponent(Image bgimage, EDTaskData data_) {
			data = data_;
			bg = new ImageObject(bgimage);
			// The name and level range are coloured by the task level's threat colour.
			name = new CString(Config.FONT_24, "¤"
					+ Config.getThreatColor(data_.getLevel())
					+ data_.getName());
			name.setInsideColor(0xFFFFFF);
			level = new CString(Config.FONT_16, "¤"
					+ Config.getThreatColor(data_.getLevel()) + "Lv."
					+ data_.getMinLevel() + " - Lv." + data_.getMaxLevel());
			level.setInsideColor(0xFFFFFF);
			// The component is 8 px wider and 3 px taller than the background.
			initialization(x, y, bgimage.getWidth() + 8,
					bgimage.getHeight() + 3, anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				// When pushed, the background shifts 1 px down and right, and the text moves with
				// it because it is placed relative to bg.
				bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				bg.position(getMiddleX(), getMiddleY(), 3);
			}
			bg.paint(g);
			name.position(bg.getLeft() + 16, bg.getMiddleY() - 2, 6);
			name.paint(g);
			// The level range sits 24 px right of the name, aligned to its bottom with anchor 36.
			level.position(name.getRight() + 24, name.getBottom(), 36);
			level.paint(g);
		}

		public EDTaskData getData() {
			return data;
		}
	}
}
