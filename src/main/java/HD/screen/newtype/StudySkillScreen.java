/*
 * Shows the skills one NPC can teach, each with a gold price, and lets the player learn the
 * selected one. Building the screen creates a Data object, which registers a reply handler and
 * sends request 123 with the NPC code. When the reply arrives, the handler parses the entries,
 * calls create to fill the Plate's list and sets finish. Until finish is set, the Later overlay is
 * painted and all pointer input is dropped; logic, run from every paint, then removes the overlay.
 * The Study button opens a confirmation dialog that sends request 122, whose reply reports success
 * or one of four failure codes.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class StudySkillScreen extends engineModule.Module {

	/**
	 * Sent again with every purchase request, alongside the chosen entry's code.
	 */
	private int npcCode;

	/**
	 * While non-null, the loading overlay is drawn and the three pointer handlers return at once.
	 */
	private Later later;

	private Plate plate;

	private Data data;

	public StudySkillScreen(int npc) {
		this.npcCode = npc;

		this.later = new Later();

		this.plate = new Plate();

		// The list request goes out here, but the list is filled later, when the reply handler
		// calls create.
		this.data = new Data(npc);

		ASSETS.REFRESH();
	}

	/**
	 * Entries are added in the order they arrived; init must come after all adds, because it
	 * selects the first entry and sets the gold display.
	 */
	private void create(Data data) {
		for (int i = 0; i < data.study.size(); i++) {
			this.plate.add((Study) data.study.elementAt(i));
		}

		this.plate.init(data.prestige);
	}

	public void paint(Graphics g) {
		this.plate.paint(g);

		if (this.later != null) {
			this.later.paint(g);
		}
		// Runs after painting, so the frame on which finish turns true still draws the overlay; it
		// is gone from the next frame.
		logic();
	}

	private void logic() {
		// Only this clears the overlay, once reading the skill list has ended, whether or not it
		// succeeded.
		if ((this.later != null) && (this.data != null) && (this.data.finish))
			this.later = null;
	}

	public void pointerPressed(int x, int y) {
		if (this.later != null) {
			return;
		}

		// Presses outside the plate are ignored. Release and drag are forwarded regardless, so a
		// press that slides off the plate still ends.
		if (this.plate.collideWish(x, y))
			this.plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.plate.pointerDragged(x, y);
	}

	/**
	 * Clears the plate, then sends message 120 with no payload; a send error is only printed.
	 */
	public void end() {
		if (this.plate != null) {
			this.plate.clear();
		}
		try {
			GameManage.net.sendData((byte) 120);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		private StudySkillScreen.Plate.Center center = new Center();

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 420, 3);

			super.addFunctionBtn(new CloseBtn());

			super.addFunctionBtn(new StudyBtn());

			super.setTitle(new ImageObject(getImage("title_skillstudy.png", 5)));

			super.setContext(this.center);
		}

		public void add(StudySkillScreen.Study s) {
			this.center.add(s);
		}

		public void init(int prestige) {
			// Selects the first list entry and puts the player's current gold at the bottom of the
			// plate.
			this.center.init();

			super.setBottomContext(new GoldPrice(ASSETS.GET_GOLD()));
		}

		private class CloseBtn extends GlassButton {
			private CloseBtn() {
			}

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				StudySkillScreen.this.exit();
			}
		}

		private class StudyBtn extends GlassButton {
			private StudyBtn() {
			}

			public Image getWordImage() {
				return getImage("word_study.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Does nothing when the list is empty. Otherwise the list's selected component,
				// set by init or by a tap, gives the Study to confirm.
				if (StudySkillScreen.Plate.this.center.list.isEmpty()) {
					return;
				}
				SkillComponent selected = StudySkillScreen.Plate.this.center.list
						.getSelected();

				GameManage.loadModule(new StudySkillScreen.Plate.Request(
						selected.getData()));
			}
		}

		private class Request extends RequestScreen {
			private StudySkillScreen.Study study;

			public Request(StudySkillScreen.Study study) {
				this.study = study;

				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			/**
			 * Builds the prompt from the skill's name and price; the markers around them are part
			 * of the string passed to the dialog.
			 */
			protected String getContext() {
				return new StringBuffer("学习技能『¤33A1C9").append(
						this.study.skill.getName()).append("¤FFFFFF』需要花费『¤FFD700")
						.append(this.study.price + "金币").append("¤FFFFFF』")
						.toString();
			}

			protected void confirm() {
				// The dialog closes first. The reply handler is registered before sending, so it
				// is already in place when the answer comes. The payload is the NPC code (int),
				// the entry code (int) and a zero byte.
				GameManage.remove(this);
				try {
					GameManage.net.addReply(new StudySkillScreen.Plate.Request.StudyReply(
									this.study));

					ByteArrayOutputStream bios = new ByteArrayOutputStream();

					GameDataOutputStream dios = new GameDataOutputStream(bios);

					dios.writeInt(StudySkillScreen.this.npcCode);

					dios.writeInt(this.study.code);

					dios.writeByte(0);

					byte[] b = bios.toByteArray();

					bios.close();

					dios.close();

					GameManage.net.sendData((byte) 122, b);
				} catch (Exception e) {
					e.printStackTrace();
					// On a write or send error the handler for key 122 is unregistered, so it
					// cannot catch a later reply, and a failure message is shown.
					GameManage.net.removeReply(String.valueOf(122));
					MessageBox.getInstance().sendMessage("学习技能失败");
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			private class StudyReply implements NetReply {
				private StudySkillScreen.Study study;

				public StudyReply(StudySkillScreen.Study study) {
					this.study = study;
				}

				public String getKey() {
					return String.valueOf(122);
				}

				public void readData(ByteArrayInputStream stream) {
					try {
						GameDataInputStream dios = new GameDataInputStream(
								stream);

						// Status byte: 0 means learned. 1 and 2 show a message. 3 and 4 open
						// NotEnoughGemScreen with 0 or 1. Any other value does nothing.
						byte check = dios.readByte();
						switch (check) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);

							MessageBox.getInstance().sendMessage("学习技能成功");

							// The display is recomputed from local gold minus the price: with 1000
							// gold and a price of 300 it shows 700.
							StudySkillScreen.Plate.this
									.setBottomContext(new GoldPrice(ASSETS
											.GET_GOLD() - this.study.price));

							StudySkillScreen.Plate.this.center.list
									.remove(this.study);

							break;
						case 1:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);

							MessageBox.getInstance().sendMessage("这项技能不存在");

							break;
						case 2:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);

							MessageBox.getInstance().sendMessage("您已经习得该技能");

							break;
						case 3:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);

							GameManage.loadModule(new NotEnoughGemScreen(0));

							break;
						case 4:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);

							GameManage.loadModule(new NotEnoughGemScreen(1));
						}

						dios.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached whether or not parsing threw, so the key-122 handler is removed
					// after every reply.
					GameManage.net.removeReply(getKey());
				}
			}
		}

		private class Center extends JObject {
			public StudySkillScreen.Plate.Center.List list;

			private StudySkillScreen.Plate.Center.Explain explain;

			private Image componentBg;

			private FlashRectEffect effect;

			private CString noItems;

			public Center() {
				// The content area is 64 narrower and 128 shorter than the plate; list and
				// explanation each take half its width minus 4, at full height.
				initialization(this.x, this.y, Plate.this.getWidth() - 64,
						Plate.this.getHeight() - 128, this.anchor);

				this.list = new StudySkillScreen.Plate.Center.List((getWidth() >> 1) - 4,
						getHeight());

				this.explain = new StudySkillScreen.Plate.Center.Explain(
						(getWidth() >> 1) - 4, getHeight());

				// One background image and one highlight effect are built here and shared by every
				// row; the effect is 2 narrower and 6 taller than the background.
				this.componentBg = new LinearFrame(getImage("rect3.png", 5),
						this.list.getWidth() - 10).getImage();

				this.effect = new FlashRectEffect(
						this.componentBg.getWidth() - 2,
						this.componentBg.getHeight() + 6);

				this.noItems = new CString(Config.FONT_16, "没有可学习的技能");

				this.noItems.setInsideColor(12632256);
			}

			public void init() {
				this.list.init();
			}

			public void add(StudySkillScreen.Study s) {
				this.list.addOption(new StudySkillScreen.SkillComponent(s,
						this.componentBg, this.effect));
			}

			public void setExplain(String value) {
				this.explain.set(value);
			}

			public void paint(Graphics g) {
				// The list hangs from the left edge and the explanation from the right edge, both
				// centred vertically; the empty-list text is centred on the list.
				this.list.position(getLeft(), getMiddleY(), 6);

				this.list.paint(g);

				this.explain.position(getRight(), getMiddleY(), 10);

				this.explain.paint(g);

				if (this.list.isEmpty()) {
					this.noItems.position(this.list.getMiddleX(),
							this.list.getMiddleY(), 3);

					this.noItems.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// A press goes only to the child that contains it, while release and drag go to
				// both, so a gesture that crosses the gap still ends.
				if (this.list.collideWish(x, y)) {
					this.list.pointerPressed(x, y);
				} else if (this.explain.collideWish(x, y))
					this.explain.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
				this.explain.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
				this.explain.pointerDragged(x, y);
			}

			private class Explain extends JObject {
				private ImageObject bg;

				private JList context;

				private JSlipC slip;

				public Explain(int width, int height) {
					initialization(this.x, this.y, width, height, this.anchor);

					this.bg = new ImageObject(new ViewFrame(getImage(
							"rect14.png", 5), getWidth(), getHeight())
							.getImage());

					this.context = new JList(this.bg.getWidth() - 24,
							getHeight() - 16);

					this.slip = new JSlipC(this.context.getHeight() - 32);
				}

				public void set(String value) {
					// The text is replaced, not appended: the list always holds one wrapped
					// CString, in white (16777215 is 0xFFFFFF).
					this.context.clear();

					CString cValue = new CString(Config.FONT_18, value,
							getWidth() - 32, 4);

					cValue.setInsideColor(16777215);

					this.context.addOption(cValue);
				}

				public void paint(Graphics g) {
					this.bg.position(getMiddleX(), getMiddleY(), 3);

					this.bg.paint(g);

					this.context.position(this.bg.getMiddleX(),
							this.bg.getMiddleY(), 3);

					this.context.paint(g);

					// The scroll indicator needs firstElement, so it is drawn only when there is
					// text.
					if (!this.context.isEmpty()) {
						this.slip.position(this.context.getRight() + 2,
								this.context.getMiddleY(), 6);

						this.slip.updataradio(this.context.getTop(),
								this.context.firstElement().getTop(),
								this.context.getTotalHeight(),
								this.context.getHeight(),
								this.context.getMoveHeight());

						this.slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (this.context.collideWish(x, y))
						this.context.pointerPressed(x, y);
				}

				public void pointerReleased(int x, int y) {
					this.context.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					this.context.pointerDragged(x, y);

					if (this.context.isDragged())
						this.slip.startTime();
				}
			}

			private class List extends PreciseList {
				private StudySkillScreen.SkillComponent selected;

				private JSlipC slip = new JSlipC(getHeight() - 32);

				public List(int width, int height) {
					super(width, height);
				}

				public StudySkillScreen.SkillComponent getSelected() {
					return this.selected;
				}

				/**
				 * Rows are matched by identity with the Study. If the removed row was selected,
				 * init selects the new first row. If the list is now empty, selected keeps the
				 * removed row, but StudyBtn checks isEmpty before using it.
				 */
				public void remove(StudySkillScreen.Study s) {
					for (int i = 0; i < size(); i++) {
						StudySkillScreen.SkillComponent component = (StudySkillScreen.SkillComponent) elementAt(i);
						if (component.data != s)
							continue;
						removeOption(component);
						if (component == this.selected)
							init();
						break;
					}
				}

				public void init() {
					if (!isEmpty()) {
						StudySkillScreen.SkillComponent component = (StudySkillScreen.SkillComponent) firstElement();

						// Marks the first row as highlighted, shows its description and makes it
						// the selection.
						component.out(true);

						StudySkillScreen.Plate.Center.this
								.setExplain(getSkillInfo(component.data.skill));

						this.selected = component;
					}
				}

				private String getSkillInfo(Skill s) {
					// Reads jobinfo.dat again on every call and looks the skill up by name,
					// replacing '$' with line breaks. On any error the empty string is returned,
					// so the panel shows empty text.
					String ss = "";
					try {
						TxtConfigReader cr = new TxtConfigReader(
								GameManage
										.getLocalResourceAsStream("jobinfo.dat"));

						ss = cr.replaceWrap(cr.getSkillInfo(s.getName()), String
								.valueOf('$'));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return ss;
				}

				public void paint(Graphics g) {
					super.paint(g);
					// Like the text panel, the indicator is skipped when empty because it reads
					// the first row's top.
					if (!isEmpty()) {
						this.slip.position(getLeft() - 4, getMiddleY(), 10);

						this.slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());

						this.slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					if (isEmpty()) {
						return;
					}
					// A row is marked pushed only if the base class reports isDragged once it has
					// handled the press.
					if (isDragged()) {
						StudySkillScreen.SkillComponent object = (StudySkillScreen.SkillComponent) getObject(x, y);
						if (object != null)
							object.push(true);
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (isEmpty()) {
						return;
					}
					StudySkillScreen.SkillComponent object = (StudySkillScreen.SkillComponent) getObject(x, y);
					if (object != null) {
						// The selection changes only when the row under the release was pushed and
						// the release falls inside it. Every row's highlight is cleared first, so
						// exactly one row is marked out.
						if ((object.ispush()) && (object.collideWish(x, y))) {
							for (int i = 0; i < size(); i++) {
								((StudySkillScreen.SkillComponent) elementAt(i))
										.out(false);
							}
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

							object.out(true);

							StudySkillScreen.Plate.Center.this
									.setExplain(getSkillInfo(object.data.skill));

							this.selected = object;
						}
						// The pushed mark is cleared on any release over a row, whether or not it
						// selected.
						object.push(false);
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (isEmpty()) {
						return;
					}
					// Once a drag passes the base class's threshold, every pushed mark is dropped,
					// so a scroll gesture never ends in a selection.
					if (overDraggedHeight(y)) {
						for (int i = 0; i < size(); i++) {
							((StudySkillScreen.SkillComponent) elementAt(i))
									.push(false);
						}
					}

					if (isDragged())
						this.slip.startTime();
				}
			}
		}
	}

	/**
	 * One list row: background, optional highlight, icon, name and price.
	 */
	private class SkillComponent extends Component {
		private boolean out;

		private StudySkillScreen.Study data;

		private FlashRectEffect select;

		private ImageObject bg;

		private ImageObject icon;

		private CString name;

		private GoldPrice price;

		public SkillComponent(StudySkillScreen.Study data, Image bg,
				FlashRectEffect select) {
			this.data = data;

			this.select = select;

			this.bg = new ImageObject(bg);

			// Type-1 skills take their icon file from the id, others from the icon field; a value
			// of 105 loads "105.png".
			if (data.skill.getType() == 1) {
				this.icon = new ImageObject(getImage((int) data.skill.getId() + ".png", 3));
			} else {
				this.icon = new ImageObject(getImage((int) data.skill.getIcon() + ".png", 3));
			}
			this.name = new CString(Config.FONT_20, data.skill.getName());

			this.name.setInsideColor(16777215);

			this.price = new GoldPrice(data.price);

			// The row is 10 wider and 3 taller than its background, which leaves space around it.
			initialization(this.x, this.y, bg.getWidth() + 10,
					bg.getHeight() + 3, this.anchor);
		}

		public StudySkillScreen.Study getData() {
			return this.data;
		}

		public void out(boolean out) {
			this.out = out;
		}

		public boolean isout() {
			return this.out;
		}

		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY() + 2, 3);

			this.bg.paint(g);

			// The highlight is drawn between background and icon, and only on the row whose out
			// flag is set.
			if (this.out) {
				this.select.position(this.bg.getMiddleX() - 2,
						this.bg.getMiddleY() - 2, 3);

				this.select.paint(g);
			}

			this.icon
					.position(this.bg.getLeft() + 24, this.bg.getMiddleY() - 2, 3);

			this.icon.paint(g);

			this.name.position(this.icon.getMiddleX() + 24,
					this.bg.getMiddleY() - 2, 6);

			this.name.paint(g);

			// The price starts 120 left of the background's right edge.
			this.price.position(this.bg.getRight() - 120,
					this.bg.getMiddleY() - 2, 6);

			this.price.paint(g);
		}

		/**
		 * Frees the row's price graphic when the component is released.
		 */
		protected void released() {
			if (this.price != null)
				this.price.clear();
		}
	}

	/**
	 * code is the server's entry id, sent back when buying; price is in gold and is both shown and
	 * subtracted after a successful learn.
	 */
	private class Study {
		public int code;

		public int price;

		public Skill skill;

		private Study() {
		}
	}

	private class Data {
		public Data(int npc) {
			this.study = new Vector();

			try {
				GameManage.net.addReply(new StudySkillScreen.Data.StudyReply());

				ByteArrayOutputStream bios = new ByteArrayOutputStream();

				GameDataOutputStream dios = new GameDataOutputStream(bios);

				dios.writeInt(npc);

				byte[] b = bios.toByteArray();

				bios.close();

				dios.close();

				GameManage.net.sendData((byte) 123, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class StudyReply implements NetReply {
			StudyReply() {
			}

			public String getKey() {
				return String.valueOf(123);
			}

			public void readData(ByteArrayInputStream stream) {
				// Removed before parsing, so this handler runs for a single reply even if parsing
				// throws.
				GameManage.net.removeReply(getKey());
				try {
					SKILL lib = new SKILL();
					GameDataInputStream dios = new GameDataInputStream(stream);

					// Reply layout: prestige int, a string, a count byte, then for each entry an
					// int code, a short skill id and an int price.
					StudySkillScreen.Data.this.prestige = dios.readInt();

					// string field that is read and not used
					dios.readUTF();

					// The count is a signed byte, so at most 127 entries are read, and a value at
					// or above 128 reads as negative and adds none.
					byte size = dios.readByte();

					Log.i("telderen", "length:" + size);

					for (int i = 0; i < size; i++) {
						StudySkillScreen.Study s = new StudySkillScreen.Study();
						s.code = dios.readInt();

						s.skill = lib.getSkill(dios.readShort());

						s.price = dios.readInt();

						StudySkillScreen.Data.this.study
								.addElement(s);
					}

					dios.close();

					// The list is filled only after the whole reply has parsed.
					StudySkillScreen.this.create(StudySkillScreen.Data.this);

					StudySkillScreen.Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
					// finish is also set after a parse error, so the overlay still lifts. create
					// is not reached then, and the screen shows the no-skills text.
					StudySkillScreen.Data.this.finish = true;
				}
			}
		}

		/**
		 * Read first from the list reply and passed through create to Plate.init.
		 */
		public int prestige;

		public Vector study;

		/**
		 * Set by the reply handler and polled by logic on each paint to remove the loading
		 * overlay.
		 */
		public boolean finish;
	}
}
