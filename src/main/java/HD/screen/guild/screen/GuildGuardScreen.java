/*
 * Shows a guild building's guard screen with two plates: one lists the player's mercenaries, the
 * other lists the building's guarders and, above them, the player's own guarders. Construction
 * fires two server loads: MercenaryListData fetches the mercenary list and then one info reply per
 * mercenary, while GuarderFunctionData sends request type 3 for the building's guarders. A waiting
 * overlay blocks all input until both loads set their finish flags. Tapping a mercenary opens an
 * ADD request screen, and tapping an own guarder opens RECOVER. Tapping any guarder opens REMOVE
 * for members with the guard right; for everyone else it sends request type 4 and shows the
 * returned details. Every request screen's callback calls refresh, which clears both plates and
 * repeats both loads.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.guild.GuildData;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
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

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildGuardScreen extends engineModule.Module {
	/**
	 * Written after the request type in every -24 request and passed to each
	 * GuarderEventRequestScreen, so all actions target the same building.
	 */
	private int code;
	private MercenaryListPlate mercenaryListPlate;
	private GuarderListPlate guarderListPlate;
	/**
	 * Waiting overlay; while it is non-null the pointer handlers return at once, and only logic()
	 * sets it back to null.
	 */
	private Later later;
	/**
	 * Both data objects are replaced on each refresh, and logic() reads their finish flags.
	 */
	private MercenaryListData mercenaryListData;
	private GuarderFunctionData guarderFunctionData;

	public GuildGuardScreen(int code) {
		this.code = code;
		mercenaryListPlate = new MercenaryListPlate();
		guarderListPlate = new GuarderListPlate();
		mercenaryListData = new MercenaryListData();
		guarderFunctionData = new GuarderFunctionData();
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		// The plates are drawn before logic() runs, so the overlay disappears on the frame after
		// both loads finish.
		mercenaryListPlate.paint(g);
		guarderListPlate.paint(g);
		if (later != null)
			later.paint(g);
		logic();
	}

	private void logic() {
		if (later != null) {
			// The overlay is cleared only when both finish flags are true; one finished load alone
			// keeps input blocked.
			if (mercenaryListData != null && mercenaryListData.finish) {
				if (guarderFunctionData != null && guarderFunctionData.finish) {
					later = null;
				}
			}
		}
	}

	private void refresh() {
		// The overlay is set first so input is blocked at once, and the plates are emptied so the
		// new replies do not append to the old rows.
		later = new Later();
		mercenaryListPlate.reset();
		guarderListPlate.reset();
		// Building the data objects sends their requests, because both constructors register
		// replies and send.
		mercenaryListData = new MercenaryListData();
		guarderFunctionData = new GuarderFunctionData();
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		// A press goes only to the plate under the pointer, with the mercenary plate tested first.
		if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (guarderListPlate.collideWish(x, y)) {
			guarderListPlate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		// Release and drag reach both plates, because each list clears or acts on its own
		// selection.
		mercenaryListPlate.pointerReleased(x, y);
		guarderListPlate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		mercenaryListPlate.pointerDragged(x, y);
		guarderListPlate.pointerDragged(x, y);
	}

	private class GuarderRect extends GuarderBlock {
		private ImageObject word;

		public GuarderRect(Image bg, Image plate) {
			super(bg, plate);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The word image is optional; when set, it is drawn 12 px right and 8 px down from the
			// block's top-left corner.
			if (word != null) {
				word.position(getLeft() + 12, getTop() + 8, 3);
				word.paint(g);
			}
		}
	}

	private class GuarderListPlate extends InfoPlate {
		private Center center;

		public GuarderListPlate() {
			super(8, GameCanvas.height >> 1, 548, GameCanvas.height - 72, 6);
			super.setLine(getImage("line9.png", 5));
			super.setTitle(new ImageObject(getImage("word_title_guarder_list.png", 7)));
			// The content area is 32 px narrower and 96 px shorter than the plate.
			center = new Center(getWidth() - 32, getHeight() - 96);
			setContext(center);
		}

		public void init(Vector guarders, Vector myGuarders) {
			// myGuarders is a subset of guarders, so each of the player's own guarders appears in
			// both lists.
			center.init(guarders, myGuarders);
		}

		public void reset() {
			center.reset();
		}

		private class Center extends JObject {
			private LineTitle myMercenaryTitle;
			private MyMercenaryList myMercenaryList;
			private LineTitle guarderTitle;
			private GuarderList guarderList;

			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
				myMercenaryTitle = new LineTitle(getImage("line9.png", 5), 18);
				myMercenaryTitle.setTitle(new ImageObject(getImage("word_mer_list.png", 7)));
				myMercenaryList = new MyMercenaryList(getWidth() - 8, 104);
				guarderTitle = new LineTitle(getImage("line9.png", 5), 18);
				guarderTitle.setTitle(new ImageObject(getImage("word_guarder_list.png", 7)));
				guarderList = new GuarderList(getWidth() - 8, 192);
			}

			public void init(Vector guarders, Vector myGuarders) {
				myMercenaryList.init(myGuarders);
				guarderList.init(guarders);
			}

			public void reset() {
				myMercenaryList.removeAllElements();
				guarderList.removeAllElements();
			}

			@Override
			public void paint(Graphics g) {
				// The layout is recomputed on every paint: each element is anchored to the
				// previous one's bottom, with a 20 px gap before the second title.
				myMercenaryTitle.position(getMiddleX(), getTop() + 8, 17);
				myMercenaryTitle.paint(g);
				myMercenaryList.position(myMercenaryTitle.getMiddleX(), myMercenaryTitle.getBottom(), 17);
				myMercenaryList.paint(g);
				guarderTitle.position(myMercenaryList.getMiddleX(), myMercenaryList.getBottom() + 20, 17);
				guarderTitle.paint(g);
				guarderList.position(guarderTitle.getMiddleX(), guarderTitle.getBottom(), 17);
				guarderList.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Press goes to the list that is hit, while release and drag go to both, mirroring
				// the outer screen.
				if (myMercenaryList.collideWish(x, y)) {
					myMercenaryList.pointerPressed(x, y);
				} else if (guarderList.collideWish(x, y)) {
					guarderList.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				myMercenaryList.pointerReleased(x, y);
				guarderList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				myMercenaryList.pointerDragged(x, y);
				guarderList.pointerDragged(x, y);
			}

			/**
			 * A tappable list of GuarderRect rows whose action opens a RECOVER request;
			 * GuarderList reuses all of its input handling and replaces only action.
			 */
			private class MyMercenaryList extends ComponentList {
				private GuarderRect selected;
				/**
				 * Field initializers run after super(width, height), so the height is already set:
				 * a 104-high list gets a 104*6/7 = 89 px slip, and the 192-high list gets 164 px.
				 */
				private JSlipC slip = new JSlipC(getHeight() * 6 / 7);

				public MyMercenaryList(int width, int height) {
					super(width, height);
				}

				public void init(Vector guarders) {
					// Both 124x104 frame images are built once per init call and shared by every
					// row.
					Image rectBg = new ViewFrame(getImage("rect15.png", 5), 124, 104).getImage();
					Image rectPlate = new ViewFrame(getImage("rect13.png", 5), 124, 104).getImage();
					for (int i = 0; i < guarders.size(); i++) {
						Guarder guarder = (Guarder) guarders.elementAt(i);
						GuarderRect rect = new GuarderRect(rectBg, rectPlate);
						rect.add(guarder);
						addOption(rect);
					}
				}

				public GuarderRect getSelected() {
					return selected;
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 4, getMiddleY(), 3);
						// The slip gets the current scroll geometry each frame: the list top, the
						// first row's top, the total, visible and moved heights.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				protected void action(GuarderRect rect) {
					// RECOVER request for the tapped guarder; when it completes, refresh reloads
					// both lists.
					GuarderEventRequestScreen guarderEventRequestScreen = new GuarderEventRequestScreen(code, (Guarder) rect.getData(), GuarderEventRequestScreen.RECOVER);
					guarderEventRequestScreen.setEvent(new EventConnect() {
						@Override
						public void action() {
							refresh();
						}
					});
					GameManage.loadModule(guarderEventRequestScreen);
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// The first row under the pointer is pushed and remembered; a press that hits
					// no row leaves the previous selection in place.
					for (int i = 0; i < size(); i++) {
						GuarderRect rect = (GuarderRect) elementAt(i);
						if (rect.collideWish(x, y)) {
							rect.push(true);
							selected = rect;
							return;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						// The stale selection is harmless because the action runs only if the row
						// is still pushed and the pointer is still over it; the row is always
						// un-pushed afterwards.
						if (selected.ispush() && selected.collideWish(x, y)) {
							action(selected);
						}
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging restarts the slip's timer.
					if (isDragged()) {
						slip.startTime();
					}
					// Once the drag passes the list's threshold, the selection is dropped, so the
					// release no longer counts as a tap.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
							selected = null;
						}
					}
				}
			}

			private class GuarderList extends MyMercenaryList {
				public GuarderList(int width, int height) {
					super(width, height);
				}

				@Override
				protected void action(GuarderRect rect) {
					// members with guarder authority manage the guarder, others only view its info
					if (MapManage.role.getUnion() != null && (MapManage.role.getUnion().getCompetence() & GuildData.GUARD) > 0) {
						GuarderEventRequestScreen guarderEventRequestScreen = new GuarderEventRequestScreen(code, (Guarder) rect.getData(), GuarderEventRequestScreen.REMOVE);
						guarderEventRequestScreen.setEvent(new EventConnect() {
							@Override
							public void action() {
								refresh();
							}
						});
						GameManage.loadModule(guarderEventRequestScreen);
					} else {
						// The screen stays locked until GuarderInfoReply unlocks it; the reply is
						// registered before the request is sent so a fast answer is not missed.
						Config.lockScreen();
						try {
							GameManage.net.addReply(new GuarderInfoReply());
							ByteArrayOutputStream bout = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(bout);
							// request type 4: guarder info
							out.writeByte(4);
							// Payload: byte 4, int building code, int guarder code, sent under
							// command -24.
							out.writeInt(code);
							out.writeInt(rect.getData().getCode());
							byte[] data = bout.toByteArray();
							bout.close();
							out.close();
							GameManage.net.sendData((byte) -24, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private class MercenaryListPlate extends InfoPlate {
		/**
		 * Runs after the InfoPlate constructor, so the plate's size is known: the content area is
		 * 411-64 = 347 px wide and GameCanvas.height-164 px high.
		 */
		private Center center = new Center(getWidth() - 64, getHeight() - 92);

		public MercenaryListPlate() {
			// Placed at the right screen edge (x = width-8) with anchor 10, while the guarder
			// plate sits at x = 8 with anchor 6.
			super(GameCanvas.width - 8, GameCanvas.height >> 1, 411, GameCanvas.height - 72, 10);
			super.setLine(getImage("line2.png", 5));
			super.setContext(center);
			super.setTitle(new ImageObject(getImage("word_title_mercenay_list.png", 7)));
			super.addFunctionBtn(new CancelBtn());
		}

		public void init(Vector guarders) {
			center.init(guarders);
		}

		public void reset() {
			center.reset();
		}

		private class CancelBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				// Plays the back sound before removing the screen.
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}

		private class Center extends JObject {
			private List list;
			private Image bg;

			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
				list = new List(width, height);
				// A single 72-px-high row background, 4 px narrower than the list, shared by all
				// rows.
				bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72).getImage();
			}

			public void init(Vector guarders) {
				SacrificeMercenaryRect rect;
				for (int i = 0; i < guarders.size(); i++) {
					Guarder guarder = (Guarder) guarders.elementAt(i);
					// Each mercenary gets its own row, built from the shared background with
					// createRole filling in the Guarder.
					rect = new SacrificeMercenaryRect(bg);
					rect.createRole(guarder);
					list.addOption(rect);
				}
			}

			public void reset() {
				list.removeAllElements();
			}

			@Override
			public void paint(Graphics g) {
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
				// Empties the list when this component is released.
				if (list != null) {
					list.clear();
				}
			}

			private class List extends PreciseList {
				private SacrificeMercenaryRect selected;
				/**
				 * The slip is 24 px shorter than the list.
				 */
				private JSlipC slip = new JSlipC(getHeight() - 24);

				public List(int width, int height) {
					super(width, height);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public SacrificeMercenaryRect getSelected() {
					return selected;
				}

				private void action(SacrificeMercenaryRect rect) {
					// ADD request for the tapped mercenary; completion triggers refresh.
					GuarderEventRequestScreen guarderEventRequestScreen = new GuarderEventRequestScreen(code, (Guarder) rect.getData(), GuarderEventRequestScreen.ADD);
					guarderEventRequestScreen.setEvent(new EventConnect() {
						@Override
						public void action() {
							refresh();
						}
					});
					GameManage.loadModule(guarderEventRequestScreen);
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is selected only when the list reports isDragged() after its own press
					// handling, and a press on empty space returns with nothing selected.
					if (isDragged()) {
						SacrificeMercenaryRect rect = (SacrificeMercenaryRect) getObject(x, y);
						if (rect == null)
							return;
						rect.push(true);
						selected = rect;
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release counts as a tap only while the drag stayed under the threshold; it
					// then plays the confirm sound and acts if the row holds data.
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							if (selected.ispush() && selected.collideWish(x, y)) {
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if (selected.getData() != null) {
									action(selected);
								}
							}
							selected.push(false);
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Unlike the guarder list, this list keeps its selection reference after a
					// long drag; because the row is un-pushed, the ispush() check in release stops
					// any action.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}
			}
		}
	}

	private void exit() {
		// Removes this module from the game manager; end() then clears both plates.
		GameManage.remove(GuildGuardScreen.this);
	}

	@Override
	public void end() {
		// Each plate is cleared only if it exists.
		if (mercenaryListPlate != null)
			mercenaryListPlate.clear();
		if (guarderListPlate != null)
			guarderListPlate.clear();
	}

	private class MercenaryListData {
		/**
		 * Set from the list reply, then counted down by each info reply; it therefore serves as
		 * both the mercenary count and the number of outstanding info replies.
		 */
		private int amountMax;
		/**
		 * Filled from the info replies in arrival order, not from the list reply's rows.
		 */
		private Vector mer = new Vector();
		public boolean finish;
		private SKILL lib = new SKILL();
		private MercenaryInfoReply infoReply = new MercenaryInfoReply();

		public MercenaryListData() {
			// The info handler is registered before the list request so that no per-mercenary
			// reply is missed. It removes itself when the countdown reaches 0, and the list reply
			// removes it when no info request is sent.
			GameManage.net.addReply(infoReply);
			try {
				GameManage.net.addReply(new MercenaryListReply());
				// The list request is command -105 with no payload.
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {
			@Override
			public void event(Mercenary mer) {
				// Example: with amountMax 3, three replies count it down 2, 1, 0, and only the
				// third fills the plate, sets finish and unregisters this handler.
				MercenaryListData.this.mer.addElement(new Guarder(mer));
				amountMax--;
				if (amountMax <= 0) {
					mercenaryListPlate.init(MercenaryListData.this.mer);
					finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}

		private class MercenaryListReply implements NetReply {
			@Override
			public String getKey() {
				// Key 151 matches this list reply to its handler.
				return String.valueOf(151);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					Vector guarders = new Vector();
					// The first byte is skipped, and the count is a signed byte.
					in.readByte();
					amountMax = in.readByte();
					for (int i = 0; i < amountMax; i++) {
						Guarder guarder = new Guarder();
						// Each row holds a battle flag (1 means true), code, id, name, level,
						// evolution, job name mapped through JobData, type, action data, then
						// hp/maxhp/mp/maxmp.
						guarder.battle(in.readByte() == 1);
						guarder.setCode(in.readInt());
						guarder.setId(in.readInt());
						guarder.setName(in.readUTF());
						guarder.setLevel(in.readByte());
						guarder.setEvolutionLevel(in.readByte());
						guarder.setJob(JobData.getJobType(in.readUTF()));
						guarder.setType(in.readByte());
						byte num = in.readByte();
						// num is a signed byte and sizes the action data array.
						int[] actionData = new int[num];
						for (int m = 0; m < actionData.length; m++) {
							actionData[m] = in.readInt();
						}
						guarder.setActionData(actionData);
						guarder.setHp(in.readShort());
						guarder.setMaxhp(in.readShort());
						guarder.setMp(in.readShort());
						guarder.setMaxmp(in.readShort());
						guarders.addElement(guarder);
					}
					in.close();
					// The parsed rows are used only for their codes; each code gets its own info
					// request, and the plate is built from those replies.
					if (amountMax > 0) {
						for (int i = 0; i < guarders.size(); i++) {
							Guarder g = (Guarder) guarders.elementAt(i);
							sendMercenaryInfo(g.getCode());
						}
					} else {
						finish = true;
						GameManage.net.removeReply(infoReply.getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
					// If parsing fails, the info handler is removed too, so it does not linger.
					GameManage.net.removeReply(infoReply.getKey());
				}
				// The list handler removes itself on every path, including after an exception.
				GameManage.net.removeReply(getKey());
			}
		}

		private void sendMercenaryInfo(int code) {
			// Sends the info request for one mercenary; its answer reaches infoReply.
			ORDER_MERCENARY_INFO.send(code);
		}

	}

	private class GuarderFunctionData {
		public Vector guarders;
		public Vector myGuarders;
		public boolean finish;

		public GuarderFunctionData() {
			guarders = new Vector();
			myGuarders = new Vector();
			// The reply handler is registered before the request is sent.
			try {
				GameManage.net.addReply(new GuarderFunctionReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bout);
				// request type 3: guarder list of the building
				out.writeByte(3);
				// The building code follows the request type.
				out.writeInt(code);
				byte[] data = bout.toByteArray();
				bout.close();
				out.close();
				GameManage.net.sendData((byte) -24, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class GuarderFunctionReply implements NetReply {
			@Override
			public String getKey() {
				// Key 232 is shared with GuarderInfoReply; each handler removes itself on its
				// first reply.
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				// Removed before parsing, so this handler runs at most once per load.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					byte type = in.readByte();
					byte result = in.readByte();
					// Only type 3 is handled; other types fall through to finish = true, as do
					// error results and results with no case.
					switch (type) {
					case 3:
						switch (result) {
						case 0:
							// Each guarder entry holds code, name, job byte, master name, action
							// data, unsigned level and reborn time.
							int amount = in.readInt();
							for (int i = 0; i < amount; i++) {
								Guarder guarder = new Guarder();
								guarder.setCode(in.readInt());
								guarder.setName(in.readUTF());
								guarder.setJob(in.readByte());
								guarder.setMaster(in.readUTF());
								byte num = in.readByte();
								int[] actionData = new int[num];
								for (int m = 0; m < actionData.length; m++) {
									actionData[m] = in.readInt();
								}
								guarder.setActionData(actionData);
								// The mask reads the level as 0..255, so byte -56 becomes 200.
								guarder.setLevel(in.readByte() & 0xff);
								guarder.setRebornTime(in.readLong());
								guarders.addElement(guarder);
								// The player's own guarders are matched by master name and share
								// the same Guarder objects as the full list.
								if (guarder.getMaster().equals(MapManage.role.getName())) {
									myGuarders.addElement(guarder);
								}
							}
							// The plate is filled even when the count is 0, leaving both lists
							// empty.
							guarderListPlate.init(guarders, myGuarders);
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
						}
						break;
					}
					in.close();
					// finish stays false only if an exception skips this line.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * One-shot handler for request type 4 that opens MercenaryInfoScreen with the full record.
	 */
	private class GuarderInfoReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			GameManage.net.removeReply(getKey());
			// Unlocking comes before parsing, so the lock set in GuarderList.action is released on
			// every path, including exceptions.
			Config.UnlockScreen();
			try {
				GameDataInputStream in = new GameDataInputStream(data);
				byte type = in.readByte();
				byte result = in.readByte();
				switch (type) {
				case 4:
					// Result 0 carries the record, results 1-5 show a message each, and any other
					// result shows a generic error.
					switch (result) {
					case 0:
						Guarder guarder = new Guarder();
						guarder.setCode(in.readInt());
						guarder.setMaster(in.readUTF());
						guarder.setTeamName(in.readUTF());
						guarder.setRebornTime(in.readLong());
						guarder.setId(in.readInt());
						// The boss flag covers ids from 10000 up to 14999: id 12000 sets it, 15000
						// does not.
						guarder.boss(guarder.getId() >= 10000 && guarder.getId() < 15000);
						guarder.setName(in.readUTF());
						byte num = in.readByte();
						int[] actionData = new int[num];
						for (int m = 0; m < actionData.length; m++) {
							actionData[m] = in.readInt();
						}
						guarder.setActionData(actionData);
						guarder.setStr(in.readShort());
						guarder.setCon(in.readShort());
						guarder.setSpi(in.readShort());
						guarder.setWis(in.readShort());
						guarder.setAgi(in.readShort());
						guarder.setLuk(in.readShort());
						guarder.setConstellation(in.readUTF());
						guarder.setJob(JobData.getJobType(in.readUTF()));
						guarder.setType(in.readByte());
						guarder.setLevel(in.readByte());
						guarder.setExp(in.readInt());
						guarder.setNextexp(in.readInt());
						guarder.setHp(in.readShort());
						guarder.setMaxhp(in.readShort());
						guarder.setMp(in.readShort());
						guarder.setMaxmp(in.readShort());
						guarder.setAtk(in.readShort());
						guarder.setDef(in.readShort());
						guarder.setMag(in.readShort());
						guarder.setInv(in.readShort());
						guarder.setHit(in.readShort());
						guarder.setAvo(in.readShort());
						guarder.setRat(in.readShort());
						// These nine values arrive as ints and are narrowed to short, so
						// out-of-range values wrap, e.g. 40000 becomes -25536.
						guarder.setLoa((short) in.readInt());
						guarder.setPar((short) in.readInt());
						guarder.setCtk((short) in.readInt());
						guarder.setSwi((short) in.readInt());
						guarder.setFoc((short) in.readInt());
						guarder.setMed((short) in.readInt());
						guarder.setSna((short) in.readInt());
						guarder.setCom((short) in.readInt());
						guarder.setEve((short) in.readInt());
						// The skill count is a signed byte, and each skill is read as id, name,
						// level, icon and type.
						byte amount = in.readByte();
						for (int i = 0; i < amount; i++) {
							Skill skill = new Skill();
							skill.setId(in.readShort());
							skill.setName(in.readUTF());
							skill.setLevel(in.readByte());
							skill.setIcon(in.readShort());
							skill.setType(in.readByte());
							// Every received skill gets study level 1.
							skill.setStudyLevel((short) 1);
							guarder.addSkill(skill);
						}
						guarder.setGrowthStr(in.readShort());
						guarder.setGrowthCon(in.readShort());
						guarder.setGrowthSpi(in.readShort());
						guarder.setGrowthWis(in.readShort());
						guarder.setGrowthAgi(in.readShort());
						guarder.setGrowthLuk(in.readShort());
						guarder.setLoyalty(in.readByte());
						guarder.setWater(in.readInt());
						guarder.setFire(in.readInt());
						guarder.setWind(in.readInt());
						guarder.setSoil(in.readInt());
						// The info screen is loaded only after the whole record has been read.
						GameManage.loadModule(new MercenaryInfoScreen(guarder));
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
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
