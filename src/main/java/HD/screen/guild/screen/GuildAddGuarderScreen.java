/*
 * Builds a guild screen for choosing which mercenaries guard the building identified by code,
 * either for a new team or for an existing named team. Construction creates GuarderListData, which
 * registers a reply handler and sends a list request, plus a team request when a name is given.
 * Until finish() reports the expected replies, the Later indicator is painted and all pointer
 * input is ignored. Replies fill the scrollable candidate list and the ten-slot team grid inside
 * TeamPlate, and tapping a candidate asks the server for details that MercenaryInfoPlate shows.
 * Confirm submits the codes of the filled slots, and a success reply swaps this module for
 * GuildGuarderListScreen.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildAddGuarderScreen extends engineModule.Module {

	/**
	 * Two 124x104 frame images built once in init and handed to every GuarderBlock, both the team
	 * slots and the candidate list entries.
	 */
	private Image bgOn;
	private Image bgOff;

	/**
	 * Loading indicator. While non-null it is painted and every pointer handler returns early;
	 * logic() sets it to null once the data replies are in, and nothing recreates it.
	 */
	private Later later;
	private MercenaryInfoPlate mercenaryInfoPlate;
	private TeamPlate teamPlate;

	/**
	 * Owns the data requests and the reply handler; its finish() decides when the loading
	 * indicator goes away.
	 */
	private GuarderListData guarderListData;
	/**
	 * Block last chosen, in either the team grid or the candidate list. Both areas share it, so
	 * choosing in one area deselects the block in the other, and a second release on the selected
	 * block moves its mercenary across.
	 */
	private GuarderBlock selected;

	/**
	 * Building code written into every request sent from this screen and passed on to
	 * GuildGuarderListScreen when the screen closes.
	 */
	private int code;
	/**
	 * Null when a new team is built; otherwise the name of the team whose members are requested
	 * and which goes with the confirm request.
	 */
	private String teamName;

	/**
	 * With no team name, no team request is sent, so finish() waits only for the list reply.
	 */
	public GuildAddGuarderScreen(int code) {
		init(code);
		this.guarderListData = new GuarderListData(null);
	}

	public GuildAddGuarderScreen(int code, String name) {
		// init has to run before GuarderListData is created, because the reply handler it
		// registers writes into teamPlate and mercenaryInfoPlate.
		init(code);
		this.teamName = name;
		this.guarderListData = new GuarderListData(teamName);
	}

	/**
	 * Shared setup for both constructors: stores the building code, starts the loading indicator
	 * and builds the frame images and both plates.
	 */
	private void init(int code) {
		this.code = code;
		later = new Later();
		bgOn = new ViewFrame(ImageReader.getImage("rect15.png", 5), 124, 104).getImage();
		bgOff = new ViewFrame(ImageReader.getImage("rect13.png", 5), 124, 104).getImage();
		mercenaryInfoPlate = new MercenaryInfoPlate();
		teamPlate = new TeamPlate();
	}

	@Override
	public void paint(Graphics g) {
		// Positions are recomputed every frame from the canvas size: the info plate sits 8 px
		// inside the right edge and the team plate 8 px inside the left edge, both vertically
		// centred.
		mercenaryInfoPlate.position(GameCanvas.width - 8, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.RIGHT);
		mercenaryInfoPlate.paint(g);
		teamPlate.position(8, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.LEFT);
		teamPlate.paint(g);
		if (later != null)
			later.paint(g);
		// Runs after painting, so the loading state is polled once per frame.
		logic();
	}

	private void logic() {
		if (later != null && guarderListData != null && guarderListData.finish())
			later = null;
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;

		// A press goes only to the plate under the pointer, while release and drag go to both
		// plates so each can clear its own pressed state.
		if (mercenaryInfoPlate.collideWish(x, y))
			mercenaryInfoPlate.pointerPressed(x, y);
		else if (teamPlate.collideWish(x, y))
			teamPlate.pointerPressed(x, y);

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		mercenaryInfoPlate.pointerReleased(x, y);
		teamPlate.pointerReleased(x, y);

	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		mercenaryInfoPlate.pointerDragged(x, y);
		teamPlate.pointerDragged(x, y);

	}

	@Override
	public void end() {
		if (mercenaryInfoPlate != null)
			mercenaryInfoPlate.clear();
		if (teamPlate != null) {
			teamPlate.clear();
		}
	}

	private void exit() {
		// Removes this module from GameManage; callers load the next screen themselves.
		GameManage.remove(this);
	}

	/**
	 * Asks for the full details of one mercenary; the reply, handled under main command 4 in
	 * readData, fills mercenaryInfoPlate. The parameter shadows the building code field, so
	 * this.code is the building and code is the mercenary. The lock set here is released when
	 * readData receives a reply.
	 */
	private void sendCheck(int code) {
		Config.lockScreen();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// 请求
			gdos.writeByte(4);
			// 建筑code
			gdos.writeInt(this.code);
			// 佣兵编号
			gdos.writeInt(code);

			byte[] data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) 0xE8, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submits the team with request 6: the building code, then the mercenary codes as an int
	 * array. A success reply under case 6 closes this screen. It does not lock the screen itself;
	 * ConfirmBtn locks before calling it, and it is also called from readData after request 7
	 * succeeds.
	 */
	private void sendOK(Vector teams) {
		int t[] = new int[teams.size()];
		for (int ii = 0; ii < t.length; ii++)
			t[ii] = (Integer) teams.elementAt(ii);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// 请求
			gdos.writeByte(6);
			// 建筑code
			gdos.writeInt(this.code);
			// 佣兵编号
			gdos.wirteIntArray(t);
			byte[] data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) 0xE8, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left-hand 612x480 plate with close and confirm buttons, a title image, and a Center holding
	 * the team grid above the candidate list.
	 */
	private class TeamPlate extends InfoPlate {
		public Center center;

		public TeamPlate() {
			super(612, 480);
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new ConfirmBtn());
			setTitle(new ImageObject(getImage("word_title_create_guarderte.png", 7)));
			center = new Center();
			setContext(center);
		}

		/**
		 * Forwards the received candidate list to the list area.
		 */
		public void init(Vector init) {
			center.init(init);
		}

		/**
		 * Content area 24 px narrower than the plate and 384 px high: a 224 px team grid with a
		 * 160 px candidate list under it.
		 */
		private class Center extends JObject {
			public GuarderTeam guarderTeams;
			private GuarderListArea guarderListArea;

			public Center() {
				// Uses the inherited x, y and anchor; the real position is set by the plate each
				// frame.
				initialization(x, y, TeamPlate.this.getWidth() - 24, 384, anchor);
				guarderTeams = new GuarderTeam(getWidth(), 224);
				guarderListArea = new GuarderListArea(getWidth(), 160);
			}

			public void init(Vector init) {
				// Each element is cast to Mercenary and appended as a new block, so a second call
				// would append the same candidates again.
				for (int i = 0; i < init.size(); i++) {
					guarderListArea.add((Mercenary) init.elementAt(i));
				}
			}

			@Override
			public void paint(Graphics g) {
				// The grid sits at the top, and the list is centred under it with an 8 px gap.
				guarderTeams.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
				guarderTeams.paint(g);

				guarderListArea.position(guarderTeams.getMiddleX(), guarderTeams.getBottom() + 8,
						Graphics.TOP | Graphics.HCENTER);
				guarderListArea.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press goes to whichever area is hit first, the grid before the list.
				if (guarderTeams.collideWish(x, y))
					guarderTeams.pointerPressed(x, y);
				else if (guarderListArea.collideWish(x, y))
					guarderListArea.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				guarderTeams.pointerReleased(x, y);
				guarderListArea.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				guarderTeams.pointerDragged(x, y);
				guarderListArea.pointerDragged(x, y);
			}

			/**
			 * Ten fixed slots; a slot counts as empty while its block reports isNull().
			 */
			private class GuarderTeam extends JObject {// 已经配备好的守卫
				public GuarderBlock[] guarderBlock;

				public GuarderTeam(int width, int height) {
					initialization(x, y, width, height, anchor);
					guarderBlock = new GuarderBlock[10];
					for (int i = 0; i < guarderBlock.length; i++) {
						guarderBlock[i] = new GuarderBlock(bgOn, bgOff);
					}

				}

				/**
				 * Puts the mercenary into the first empty slot and returns true; it returns false
				 * when all ten are full, so callers can keep the mercenary in the list. For
				 * example, with slots 0 to 2 filled, it goes into slot 3.
				 */
				public boolean add(Mercenary init) {
					for (int i = 0; i < guarderBlock.length; i++) {
						if (guarderBlock[i].isNull()) {
							guarderBlock[i].add(init);
							return true;
						}
					}
					return false;
				}

				@Override
				public void paint(Graphics g) {
					for (int i = 0; i < guarderBlock.length; i++) {
						// Two rows of five: slot i goes to column i % 5 at a 116 px step and row i
						// / 5 at a 112 px step. For example, i = 7 gives column 2 and row 1, so
						// left + 232 and top + 112.
						guarderBlock[i].position(getLeft() + (i % 5) * 116, getTop() + (i / 5) * 112,
								Graphics.TOP | Graphics.LEFT);
						guarderBlock[i].paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					// Marks only the first slot under the pointer as pressed.
					for (int i = 0; i < guarderBlock.length; i++) {
						if (guarderBlock[i].collideWish(x, y)) {
							guarderBlock[i].push(true);
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					// A release acts only on a slot that was pressed and is still under the
					// pointer. The first release selects it and shows its data, and a release on
					// the already selected slot moves its mercenary back to the list and empties
					// the slot. Every slot's pressed flag is cleared afterwards.
					for (int i = 0; i < guarderBlock.length; i++) {
						GuarderBlock gb = guarderBlock[i];
						if (gb.ispush() && gb.collideWish(x, y)) {
							// With nothing selected yet, the slot itself becomes selected; it is
							// not marked selected, so the select branch below runs.
							if (selected == null)
								selected = gb;
							if (selected == gb && selected.isSelected()) {// 移除
								if (!gb.isNull()) {
									// The mercenary goes back into the candidate list as a new
									// block, and the slot is then emptied.
									guarderListArea.add(gb.getData());
									gb.reset();
								}
							} else {// 选择
								selected.push(false);
								selected.select(false);
								selected = gb;
								gb.select(true);
								// A team slot shows the data it already holds, with no server
								// request, unlike a list entry.
								mercenaryInfoPlate.init(gb.getData());
							}
							selected.push(false);
						}
						gb.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {

				}

			}

			/**
			 * Candidate list under a 32 px header with a label and a line, plus two pulsing arrows
			 * beside the list.
			 */
			private class GuarderListArea extends JObject {
				/**
				 * Phase 0 moves alpha toward 255 and phase 1 toward 75; it starts fully opaque.
				 */
				private int phase;
				private int alpha = 255;
				private ImageObject word;
				private ImageObject line;
				private PreciseLinearList list;
				private Image arrow;

				public GuarderListArea(int width, int height) {
					initialization(x, y, width, height, anchor);
					word = new ImageObject(getImage("word_guarder_list.png", 7));
					line = new ImageObject(getImage("line9.png", 5));
					// The list takes the full width and the height left after the 32 px header.
					list = new PreciseLinearList(getWidth(), getHeight() - 32);
					arrow = getImage("arrow5.png", 5);
				}

				/**
				 * Wraps the mercenary in a new block and appends it to the list.
				 */
				public void add(Mercenary init) {
					GuarderBlock gb = new GuarderBlock(bgOn, bgOff);
					gb.add(init);
					list.addOption(gb);
				}

				@Override
				public void paint(Graphics g) {
					// The header line's bottom sits 32 px below the area's top, the label sits
					// just above its left part, and the list starts 4 px below it.
					line.position(getMiddleX(), getTop() + 32, Graphics.BOTTOM | Graphics.HCENTER);
					line.paint(g);
					word.position(line.getLeft() + 8, line.getTop() - 2, Graphics.BOTTOM | Graphics.LEFT);
					word.paint(g);
					list.position(line.getMiddleX(), line.getBottom() + 4, Graphics.TOP | Graphics.HCENTER);
					list.paint(g);
					// Alpha moves between 255 and 75, and the phase flips only when Tool.wave
					// returns the target exactly.
					if (phase == 0) {
						alpha = Tool.wave(255, alpha, 1);
						if (alpha == 255)
							phase = 1;
					} else {
						alpha = Tool.wave(75, alpha, 1);
						if (alpha == 75)
							phase = 0;
					}
					// The alpha applies only to the arrows and is reset to 255 afterwards so later
					// drawing stays opaque.
					g.setAlphaValue(alpha);
					// The left arrow is drawn while isUpOver() is false and the right arrow while
					// isDownOver() is false.
					if (!list.isUpOver())
						GameCanvas.flipConnect.drawImage(g, arrow, list.getLeft() - 8 + (arrow.getWidth() >> 1),
								list.getMiddleY() - (arrow.getHeight() >> 1) - 4, Graphics.HCENTER);
					if (!list.isDownOver())
						g.drawImage(arrow, list.getRight() - 8, list.getMiddleY() - 4,
								Graphics.VCENTER | Graphics.HCENTER);
					g.setAlphaValue(255);
				}

				@Override
				public void pointerPressed(int x, int y) {
					// The list gets the press first for scrolling, then the entry under the
					// pointer is marked as pressed.
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						GuarderBlock gb = (GuarderBlock) list.getObject(x, y);
						if (gb != null)
							gb.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					// The first release on a pressed entry selects it and requests its details
					// with sendCheck. A release on the already selected entry moves it into the
					// team, and it is removed from the list only when guarderTeams.add succeeds,
					// so with all ten slots full it stays.
					list.pointerReleased(x, y);
					GuarderBlock gb = (GuarderBlock) list.getObject(x, y);
					if (gb != null) {
						if (gb.ispush()) {// 移动
							if (selected == null)
								selected = gb;
							if (selected == gb && selected.isSelected()) {// 移除
								if (!gb.isNull() && guarderTeams.add(gb.getData()))
									list.removeOption(gb);
							} else {// 选择
								selected.push(false);
								selected.select(false);
								selected = gb;
								gb.select(true);

								sendCheck(gb.getData().getCode());
							}
							selected.push(false);
						}
						gb.push(false);
					}

				}

				@Override
				public void pointerDragged(int x, int y) {
					// Once the drag exceeds the list's overDraggedSize threshold, the selected
					// block's pressed flag is cleared.
					list.pointerDragged(x, y);
					if (list.overDraggedSize(x)) {
						if (selected != null)
							selected.push(false);
					}
				}

			}
		}

	}

	/**
	 * Plays the back sound, removes this screen and opens the guarder list screen for the same
	 * building.
	 */
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			/** 播放声音 */
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			GameManage.loadModule(new GuildGuarderListScreen(code));
		}

	}

	/**
	 * Collects the filled slots and either submits them or, for a named team, sends request 7
	 * first.
	 */
	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			/** 播放声音 */
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			Vector teams = new Vector();
			// Codes are gathered in slot order, skipping empty slots.
			for (int ii = 0; ii < teamPlate.center.guarderTeams.guarderBlock.length; ii++) {
				GuarderBlock gb = teamPlate.center.guarderTeams.guarderBlock[ii];
				if (!gb.isNull())
					teams.addElement(new Integer(gb.getData().getCode()));
			}
			// With no slot filled, only a message is shown and nothing is sent.
			if (teams.isEmpty()) {
				MessageBox.getInstance().sendMessage("至少配备一个守卫");
			} else {
				// Locks input until readData receives the reply and unlocks it.
				Config.lockScreen();
				// For a named team, request 7 carries the name, and its success reply gathers the
				// codes again and calls sendOK. Otherwise sendOK is called directly.
				if (teamName != null) {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// 请求
						gdos.writeByte(7);
						// 建筑code
						gdos.writeInt(code);
						// 队名
						gdos.writeUTF(teamName);
						byte[] data = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData((byte) 0xE8, data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sendOK(teams);
				}
			}
		}

	}

	/**
	 * Holds the received candidates and team members, plus flags that readData sets when each
	 * reply is handled.
	 */
	private class GuarderListData {
		private Vector guarders;
		private Vector teamMembers;
		private String teamName;
		/**
		 * Set by the reply handler even when the reply is an error, so loading can end.
		 */
		public boolean guardersFinish;
		public boolean teamMembersFinish;

		public GuarderListData(String name) {
			this.teamName = name;
			guarders = new Vector();
			teamMembers = new Vector();
			// 添加回复
			GameManage.net.addReply(new GuarderListReply());
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// 请求
				gdos.writeByte(3);
				// 建筑code
				gdos.writeInt(code);
				byte[] data = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData((byte) 0xE8, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Team members are requested only when a team name was given, which is also when
			// finish() waits for them.
			if (name != null) {// 请求守卫队
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// 请求
					gdos.writeByte(9);
					// 建筑code
					gdos.writeInt(code);
					// 队名
					gdos.writeUTF(name);
					byte[] data = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) 0xE8, data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * With no team name, only the list reply counts. With a name, both replies are needed, so
		 * guardersFinish true and teamMembersFinish false still returns false.
		 */
		public boolean finish() {
			if (teamName == null)
				return guardersFinish;
			return guardersFinish && teamMembersFinish;
		}

		/**
		 * Handles every reply for this command: each starts with a main-command byte and a
		 * sub-command byte, where sub-command 0 carries data and any other value shows a message.
		 */
		private class GuarderListReply implements NetReply {

			@Override
			public String getKey() {
				// The key is the command byte as an unsigned decimal string, "232".
				return String.valueOf(0xE8 & 0xff);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				// Unlocks first, whatever the reply is.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(is);
					// 主指令
					int mdata = gdis.readByte();
					// 子指令
					int sdata = gdis.readByte();
					switch (mdata) {
					case 3:
						// 可配备的守卫列表
						switch (sdata) {
						case 0:
							// Count, then per guarder: code, name, job, master, an action array
							// with a byte-sized count, level and reborn time.
							int size = gdis.readInt();
							for (int ii = 0; ii < size; ii++) {
								Guarder guarder = new Guarder();
								guarder.setCode(gdis.readInt());
								guarder.setName(gdis.readUTF());
								guarder.setJob(gdis.readByte());
								guarder.setMaster(gdis.readUTF());
								int data[] = new int[gdis.readByte()];
								for (int j = 0; j < data.length; j++)
									data[j] = gdis.readInt();
								guarder.setActionData(data);
								// Masking reads the level byte as unsigned, 0 to 255.
								guarder.setLevel(gdis.readByte() & 0xff);
								guarder.setRebornTime(gdis.readLong());
								guarders.addElement(guarder);
							}
							// Hands the whole vector to the list area, which wraps each entry in a
							// block.
							teamPlate.init(guarders);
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
							MessageBox.getInstance().sendMessage("没有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						// Set after any sub-command, so an error also ends loading.
						guardersFinish = true;
						break;
					case 4:
						// 查看守卫信息
						switch (sdata) {
						case 0:
							// Detail reply: the fields are read in wire order, and any change to
							// the order must match the server.
							Guarder guarder = new Guarder();
							guarder.setCode(gdis.readInt());
							guarder.setMaster(gdis.readUTF());
							guarder.setTeamName(gdis.readUTF());
							guarder.setRebornTime(gdis.readLong());
							guarder.setId(gdis.readInt());
							// IDs from 10000 to 14999 inclusive are flagged as boss; for example,
							// 12000 is a boss and 15000 is not.
							guarder.boss(guarder.getId() >= 10000 && guarder.getId() < 15000);
							guarder.setName(gdis.readUTF());
							int[] da = new int[gdis.readByte()];
							for (int i = 0; i < da.length; i++) {
								da[i] = gdis.readInt();
							}
							guarder.setActionData(da);
							// 基本数值
							guarder.setStr(gdis.readShort());
							guarder.setCon(gdis.readShort());
							guarder.setSpi(gdis.readShort());
							guarder.setWis(gdis.readShort());
							guarder.setAgi(gdis.readShort());
							guarder.setLuk(gdis.readShort());

							guarder.setConstellation(gdis.readUTF());
							guarder.setJob(JobData.getJobType(gdis.readUTF()));
							guarder.setType(gdis.readByte());
							guarder.setLevel(gdis.readByte());
							guarder.setExp(gdis.readInt());
							guarder.setNextexp(gdis.readInt());
							guarder.setHp(gdis.readShort());
							guarder.setMaxhp(gdis.readShort());
							guarder.setMp(gdis.readShort());
							guarder.setMaxmp(gdis.readShort());
							// 普通战斗力
							guarder.setAtk(gdis.readShort());
							guarder.setDef(gdis.readShort());
							guarder.setMag(gdis.readShort());
							guarder.setInv(gdis.readShort());
							guarder.setHit(gdis.readShort());
							guarder.setAvo(gdis.readShort());
							guarder.setRat(gdis.readShort());
							// These values arrive as ints and are narrowed to short, so anything
							// outside -32768..32767 wraps.
							guarder.setLoa((short) gdis.readInt());
							guarder.setPar((short) gdis.readInt());
							guarder.setCtk((short) gdis.readInt());
							guarder.setSwi((short) gdis.readInt());
							guarder.setFoc((short) gdis.readInt());
							guarder.setMed((short) gdis.readInt());
							guarder.setSna((short) gdis.readInt());
							guarder.setCom((short) gdis.readInt());
							guarder.setEve((short) gdis.readInt());
							// 技能

							int skillsize = gdis.readByte();
							for (int i = 0; i < skillsize; i++) {
								Skill skill = new Skill();
								skill.setId(gdis.readShort());
								skill.setName(gdis.readUTF());
								skill.setLevel(gdis.readByte());
								skill.setIcon(gdis.readShort());
								skill.setType(gdis.readByte());
								skill.setStudyLevel((short) 1);
								guarder.addSkill(skill);
							}
							// 成长属性
							guarder.setGrowthStr(gdis.readShort());
							guarder.setGrowthCon(gdis.readShort());
							guarder.setGrowthSpi(gdis.readShort());
							guarder.setGrowthWis(gdis.readShort());
							guarder.setGrowthAgi(gdis.readShort());
							guarder.setGrowthLuk(gdis.readShort());
							// 忠诚度
							guarder.setLoyalty(gdis.readByte());
							guarder.setWater(gdis.readInt());
							guarder.setFire(gdis.readInt());
							guarder.setWind(gdis.readInt());
							guarder.setSoil(gdis.readInt());
							// 属性设置结束
							mercenaryInfoPlate.init(guarder);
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
						case 5:
							MessageBox.getInstance().sendMessage("佣兵对象不存在");
							break;
						default:
							MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
							break;
						}

						break;
					case 6:
						// 提交守卫队伍
						switch (sdata) {
						case 0:
							// On success the screen closes, the guarder list screen for the same
							// building opens, and a sound and message follow.
							exit();
							GameManage.loadModule(new GuildGuarderListScreen(code));
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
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
							MessageBox.getInstance().sendMessage("佣兵键值错误");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("您没有权限");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍数量已达上限");
							break;
						case 8:
							MessageBox.getInstance().sendMessage("队伍人数不能超过10人");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					case 7:
						// 创建队伍
						switch (sdata) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							// After the team is accepted, the codes are gathered again from the
							// current grid and submitted with request 6.
							Vector teams = new Vector();
							for (int ii = 0; ii < teamPlate.center.guarderTeams.guarderBlock.length; ii++) {
								GuarderBlock gb = teamPlate.center.guarderTeams.guarderBlock[ii];
								if (!gb.isNull())
									teams.addElement(new Integer(gb.getData().getCode()));
							}
							sendOK(teams);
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
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					case 9:
						// 请求守卫队
						switch (sdata) {
						case 0:
							// A leading string and byte are read and discarded before the member
							// count.
							gdis.readUTF();
							gdis.readByte();
							// A signed byte; a negative count skips the loop.
							byte teamsize = gdis.readByte();
							for (int i = 0; i < teamsize; i++) {
								Guarder guarder = new Guarder();
								guarder.setCode(gdis.readInt());
								guarder.setMaster(gdis.readUTF());
								guarder.setTeamName(gdis.readUTF());
								guarder.setRebornTime(gdis.readLong());
								guarder.setId(gdis.readInt());
								guarder.boss(guarder.getId() >= 10000 && guarder.getId() < 15000);
								guarder.setName(gdis.readUTF());
								int data[] = new int[gdis.readByte()];
								for (int j = 0; j < data.length; j++)
									data[j] = gdis.readInt();
								guarder.setActionData(data);
								// 基本数值
								guarder.setStr(gdis.readShort());
								guarder.setCon(gdis.readShort());
								guarder.setSpi(gdis.readShort());
								guarder.setWis(gdis.readShort());
								guarder.setAgi(gdis.readShort());
								guarder.setLuk(gdis.readShort());

								guarder.setConstellation(gdis.readUTF());
								guarder.setJob(JobData.getJobType(gdis.readUTF()));
								guarder.setType(gdis.readByte());
								guarder.setLevel(gdis.readByte());
								guarder.setExp(gdis.readInt());
								guarder.setNextexp(gdis.readInt());
								guarder.setHp(gdis.readShort());
								guarder.setMaxhp(gdis.readShort());
								guarder.setMp(gdis.readShort());
								guarder.setMaxmp(gdis.readShort());
								// 普通战斗力
								guarder.setAtk(gdis.readShort());
								guarder.setDef(gdis.readShort());
								guarder.setMag(gdis.readShort());
								guarder.setInv(gdis.readShort());
								guarder.setHit(gdis.readShort());
								guarder.setAvo(gdis.readShort());
								guarder.setRat(gdis.readShort());
								guarder.setLoa((short) gdis.readInt());
								guarder.setPar((short) gdis.readInt());
								guarder.setCtk((short) gdis.readInt());
								guarder.setSwi((short) gdis.readInt());
								guarder.setFoc((short) gdis.readInt());
								guarder.setMed((short) gdis.readInt());
								guarder.setSna((short) gdis.readInt());
								guarder.setCom((short) gdis.readInt());
								guarder.setEve((short) gdis.readInt());
								// 技能
								byte skillsize = gdis.readByte();
								for (int j = 0; j < skillsize; j++) {
									Skill skill = new Skill();
									skill.setId(gdis.readShort());
									skill.setName(gdis.readUTF());
									skill.setLevel(gdis.readByte());
									skill.setIcon(gdis.readShort());
									skill.setType(gdis.readByte());
									skill.setStudyLevel((short) 1);
									guarder.addSkill(skill);
								}
								// 成长属性
								guarder.setGrowthStr(gdis.readShort());
								guarder.setGrowthCon(gdis.readShort());
								guarder.setGrowthSpi(gdis.readShort());
								guarder.setGrowthWis(gdis.readShort());
								guarder.setGrowthAgi(gdis.readShort());
								guarder.setGrowthLuk(gdis.readShort());
								// 忠诚度
								guarder.setLoyalty(gdis.readByte());
								guarder.setWater(gdis.readInt());
								guarder.setFire(gdis.readInt());
								guarder.setWind(gdis.readInt());
								guarder.setSoil(gdis.readInt());

								teamMembers.addElement(guarder);

							}
							// Each member goes into the first free slot of the team grid.
							for (int ii = 0; ii < teamMembers.size(); ii++) {
								Mercenary mer = (Mercenary) teamMembers.elementAt(ii);
								teamPlate.center.guarderTeams.add(mer);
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
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("队伍信息错误");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						// Set after any sub-command, so an error also ends loading.
						teamMembersFinish = true;
						break;
					}
					// Closed only when parsing finishes without an exception; any exception is
					// printed.
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
