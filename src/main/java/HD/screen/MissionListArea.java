/*
 * Shows the missions the player can accept and opens a task details screen for a tapped one. The
 * constructor sends a list request on command 82 with sub-code 1, plus a separate packet on
 * command -52. One handler, keyed "82", reads a leading sub-code byte. Sub-code 1 builds the
 * sorted rows. Sub-code 2 parses one task's details, hides this screen and loads TaskInfoScreen,
 * whose callback shows the list again. Input is ignored while later is set, and end withdraws the
 * handler.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MissionListArea extends engineModule.Module {
	private Plate plate;
	/**
	 * Painted over the list, and blocks all input until a reply has been read without an
	 * exception.
	 */
	private Later later;
	/**
	 * Set when a row is tapped, and read back by the sub-code 2 reply to key the Task.
	 */
	private String missionCode;
	/**
	 * False while the task details screen is open; it suppresses both painting and input.
	 */
	private boolean show;

	public MissionListArea() {
		show = true;
		plate = new Plate();
		later = new Later();
		sendList();
		// This packet holds a byte 1 and a short 84 and is sent on command -52. A failure is only
		// printed.
		try {
			SendStream sendStream = new SendStream();
			GameDataOutputStream gdos = sendStream.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(84);
			sendStream.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendList() {
		try {
			GameManage.net.addReply(new MissionListReply());
			// Sub-code 1 requests the list, and the reply carries the same leading byte.
			GameManage.net.sendData((byte) 82, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createList(Vector missions) {
		plate.init(missions);
	}

	@Override
	public void paint(Graphics g) {
		if (!show) {
			return;
		}
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!show) {
			return;
		}
		if (later != null) {
			return;
		}
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!show) {
			return;
		}
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!show) {
			return;
		}
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		// Withdraws the handler under the key it registered with, so no reply reaches a closed
		// screen.
		GameManage.net.removeReply(String.valueOf(82));
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			// The content area is 64 pixels narrower and 92 pixels shorter than the plate.
			center = new Center(getWidth() - 64, getHeight() - 92);
			super.setBgImage(getImage("rect13.png", 5));
			super.setContext(center);
			CString s = new CString(Config.FONT_BLOD_ITALIC_28, "· 可接任务一览表");
			s.setInsideColor(16777215);
			super.setTitle(s);
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					exit();
				}
			});
		}

		public void init(Vector mission) {
			center.init(mission);
		}

		private class Center extends JObject {
			private Image bg;
			private List list;
			private CString tip;

			public Center(int w, int h) {
				this.initialization(x, y, w, h, anchor);
				// One row background is built at the content width and shared by every row.
				bg = new LinearFrame(getImage("rect3.png", 5), getWidth())
						.getImage();
				list = new List(w, h);
				tip = new CString(Config.FONT_16, "暂无可接任务");
				tip.setInsideColor(0xc0c0c0);
			}

			public void init(Vector missions) {
				for (int i = 0; i < missions.size(); i++) {
					list.addOption(new MissionComponent(bg, (MissionData) missions.elementAt(i)));
				}
			}

			@Override
			public void paint(Graphics g) {
				// The tip text replaces the list when no rows exist.
				if (list.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), 3);
					tip.paint(g);
				} else {
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
				}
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
				private JSlipC slip;
				private MissionComponent selected;

				public List(int w, int h) {
					super(w, h);
					slip = new JSlipC(getHeight() - 24);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!this.isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						// The scrollbar ratio comes from the list top, the first row's top, the
						// total content height, the visible height and the scrolled distance.
						slip.updataradio(getTop(), (firstElement()).getTop(),
								getTotalHeight(), this.getHeight(),
								this.getMoveHeight());
						slip.paint(g);
					}
				}

				public MissionComponent getSelected() {
					return selected;
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is picked on press only when isDragged reports true. The picked row is
					// then drawn pushed.
					if (isDragged()) {
						MissionComponent data = (MissionComponent) getObject(x,
								y);
						if (data != null) {
							data.push(true);
							selected = data;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release counts as a tap only if the move stayed within overDraggedHeight
					// and the picked row is still pushed and under the pointer.
					if (!overDraggedHeight(y) && selected != null) {
						if (selected.ispush() && selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
							if (selected.getData() != null) {
								action(selected.getData().serical);
							}
						}
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold clears the push, so the later release cannot
					// trigger the row.
					if (overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
					if (this.isDragged()) {
						slip.startTime();
					}
				}

				/**
				 * Stores the code for the details reply and locks the screen until that reply
				 * unlocks it. It then sends sub-code 2 followed by the code on command 82.
				 */
				private void action(String missionCode) {
					MissionListArea.this.missionCode = missionCode;
					try {
						Config.lockScreen();
						SendStream sendStream = new SendStream();
						GameDataOutputStream gdos = sendStream.getGdos();
						gdos.writeByte(2);
						gdos.writeUTF(missionCode);
						sendStream.send((byte) 82);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class MissionComponent extends Component {
		private ImageObject bg;
		private CString name, level, target;
		private MissionData data;

		public MissionComponent(Image bg, MissionData data) {
			this.data = data;
			this.bg = new ImageObject(bg);
			// Type 1 rows are labelled main-line and drawn in yellow (0xFFFF00). All other types
			// are labelled side-line and drawn in white.
			if (data.type == 1) {
				name = new CString(Config.FONT_20, "<主线> " + data.title);
				name.setInsideColor(16776960);
			} else {
				name = new CString(Config.FONT_20, "<支线> " + data.title);
				name.setInsideColor(16777215);
			}
			level = new CString(Config.FONT_14, "[等级." + data.level + "]");
			level.setInsideColor(16777215);

			target = new CString(Config.FONT_14, Mapclass.getMapName(data.mapID) + " (x:" + data.target_x + ",y:" + data.target_y + ")");
			target.setInsideColor(16777215);
			// The row is 8 pixels wider and 3 pixels taller than its background, which leaves room
			// for the one-pixel pressed offset.
			this.initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3,anchor);
		}

		public MissionData getData() {
			return data;
		}

		@Override
		public void paint(Graphics g) {
			// A pushed row draws its background one pixel right and one pixel down, as press
			// feedback.
			if (this.ispush()) {
				bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1,
						3);
			} else {
				bg.position(this.getMiddleX(), this.getMiddleY(), 3);
			}
			bg.paint(g);
			name.position(bg.getLeft() + 16, bg.getMiddleY() - 2,
					6);
			name.paint(g);
			// Anchor 36 is BOTTOM|LEFT, so the level and target texts share the name's bottom
			// edge, each placed 8 pixels after the previous text.
			level.position(name.getRight() + 8, name.getBottom(),
					36);
			level.paint(g);

			target.position(level.getRight() + 8, level.getBottom(),
					36);
			target.paint(g);
		}
	}

	private class MissionListReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(82);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The first byte picks the branch. Any other value only closes the stream, clears
				// later and unlocks the screen.
				byte index = gdis.readByte();
				switch (index) {
				case 1:
					int count = gdis.readInt();
					Vector missions = new Vector();
					for (int i = 0; i < count; i++) {
						MissionData mission = new MissionData();
						mission.title = gdis.readUTF();
						mission.type = gdis.readByte();
						mission.level = gdis.readShort();
						mission.serical = gdis.readUTF();

						mission.mapID = gdis.readInt();
						mission.target_x = gdis.readShort();
						mission.target_y = gdis.readShort();
						missions.addElement(mission);
					}
					// Rows are built from the sorted vector, so the list shows main-line missions
					// first, then the rest by level.
					missions = sort(missions);
					createList(missions);
					break;
				case 2:
					Task task = new Task();
					// The details reply does not carry the mission key, so the code stored by the
					// last tap is used.
					task.setKey(missionCode);
					task.setType(gdis.readByte());
					task.setMissontype(gdis.readByte());
					task.setId(gdis.readInt());
					task.setName(gdis.readUTF());
					task.setIntroduction(gdis.readUTF());
					task.setStartnpc(gdis.readUTF());
					task.setEndnpc(gdis.readUTF());
					task.setNeedlevel(gdis.readByte());
					task.setRepeat(gdis.readBoolean());
					task.setGiveup(gdis.readBoolean());
					task.setExp(gdis.readInt());
					task.setMoney(gdis.readInt());
					task.setGem(gdis.readInt());
					task.setPrestige(gdis.readInt());
					task.setTitle(gdis.readUTF());

					int selectiveCount = gdis.readByte();
					task.selectiveReward = new Prop[selectiveCount];
					for (int j = 0; j < task.selectiveReward.length; j++) {
						Prop reward = new Prop();
						reward.setCode(gdis.readInt());
						reward.setType(gdis.readByte());
						reward.setName(gdis.readUTF());
						reward.setIconCode(gdis.readInt());
						reward.setGrade(gdis.readByte());
						// Masking with 0xff reads the byte as unsigned, so a byte of -1 gives 255.
						reward.setAmounts(gdis.readByte() & 0xff);
						reward.setLevel(gdis.readByte() & 0xff);
						reward.create();
						task.selectiveReward[j] = reward;
					}

					int fixedCount = gdis.readByte();
					task.fixedReward = new Prop[fixedCount];
					for (int j = 0; j < task.fixedReward.length; j++) {
						Prop reward = new Prop();
						reward.setCode(gdis.readInt());
						reward.setType(gdis.readByte());
						reward.setName(gdis.readUTF());
						reward.setIconCode(gdis.readInt());
						reward.setGrade(gdis.readByte());
						reward.setAmounts(gdis.readByte() & 0xff);
						reward.setLevel(gdis.readByte() & 0xff);
						reward.create();
						task.fixedReward[j] = reward;
					}

					// The target fields that follow depend on the mission type. Any other type
					// reads no targets.
					switch (task.getMissontype()) {
					case 1: {
						TaskTarget talk = new TaskTarget();
						talk.setName(gdis.readUTF());
						talk.setTransfer(true);
						talk.setLimit(1);
						// For a talk target the limit is 1, and a true flag marks it complete by
						// setting the amount to that limit.
						if (gdis.readBoolean()) {
							talk.setAmount(talk.getLimit());
						}
						task.target.addElement(talk);
						break;
					}
					case 2: {
						TaskTarget item = new TaskTarget();
						item.setName(gdis.readUTF());
						item.setLimit(1);
						item.setAmount(gdis.readBoolean() ? item.getLimit() : 0);
						item.setTransfer(true);
						task.target.addElement(item);
						break;
					}
					case 3: {
						int targetCount = gdis.readByte();
						for (int j = 0; j < targetCount; j++) {
							TaskTarget talk = new TaskTarget();
							// Two consecutive strings are joined to form the target name.
							talk.setName(gdis.readUTF() + gdis.readUTF());
							talk.setLimit(gdis.readByte() & 0xff);
							talk.setAmount(gdis.readByte() & 0xff);
							talk.setTransfer(true);
							task.target.addElement(talk);
						}
						break;
					}
					case 4: {
						int targetCount = gdis.readByte();
						for (int j = 0; j < targetCount; j++) {
							TaskTarget kill = new TaskTarget();
							kill.setName(gdis.readUTF());
							// An int that sits between the name and the limit is read and
							// discarded.
							gdis.readInt();
							kill.setLimit(gdis.readInt());
							kill.setAmount(gdis.readInt());
							task.target.addElement(kill);
						}
						break;
					}
					case 5: {
						TaskTarget kill = new TaskTarget();
						kill.setName(gdis.readUTF());
						// The amount is read before the limit, and a true flag then overwrites the
						// amount with the limit.
						kill.setAmount(gdis.readByte() & 0xff);
						kill.setLimit(gdis.readByte() & 0xff);
						if (gdis.readBoolean()) {
							kill.setAmount(kill.getLimit());
						}
						task.target.addElement(kill);
						break;
					}
					default:
						break;
					}
					// The list stays loaded but hidden. The callback shows it again and registers
					// a fresh handler under key 82.
					show = false;
					GameManage.loadModule(new TaskInfoScreen(task, new EventConnect() {
						public void action() {
							show = true;
							GameManage.net.addReply(new MissionListReply());
						}
					}));
					break;
				}
				gdis.close();
				// later is cleared only when parsing finishes without an exception. Otherwise
				// input stays blocked.
				later = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * First does a binary insertion sort by ascending level. An equal level sends the search
	 * right, so ties keep their input order. For example, levels 5, 2, 5 give 2, 5 (first), 5
	 * (second).
	 */
	private Vector sort(Vector array) {
		Vector list = new Vector();
		if (!array.isEmpty()) {
			list.addElement(array.firstElement());
		}
		for (int i = 1; i < array.size(); i++) {
			MissionData q = (MissionData) array.elementAt(i);
			boolean b = false;
			int min = 0, max = list.size() - 1, m = 0;
			while (min <= max) {
				m = (min + max) >> 1;
				Object o = list.elementAt(m);
				MissionData p = (MissionData) o;
				if (q.level < p.level) {
					max = m - 1;
					b = true;
				} else {
					min = m + 1;
					b = false;
				}
			}
			if (b) {
				list.insertElementAt(array.elementAt(i), m);
			} else {
				list.insertElementAt(array.elementAt(i), m + 1);
			}
		}

		{
			// main-line missions (type 1) are moved to the front
			Vector mars = new Vector();
			// Main-line missions are collected in input order, not sorted order. Each one is then
			// inserted at index 0, so input A, B ends up as B, A at the front.
			for (int i = 0; i < array.size(); i++) {
				MissionData q = (MissionData) array.elementAt(i);
				if (q.type == 1) {
					mars.add(q);
					list.remove(q);
				}
			}
			for (int i = 0; i < mars.size(); i++) {
				list.insertElementAt(mars.elementAt(i), 0);
			}
		}
		return list;
	}

	/**
	 * Holds one mission row as read from the sub-code 1 reply. The serial is sent back as the
	 * mission code when the row is tapped.
	 */
	private class MissionData {
		public String title;
		public short level, target_x, target_y;
		public byte type;

		public String serical;
		public int mapID;

	}

}
