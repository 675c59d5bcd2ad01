/*
 * Lists the WEAPON and ARMAR items from the pack and lets the player strip a gem from one slot of
 * a chosen item. The screen sends command 41, and PackReply fills the list from the answer.
 * Tapping an item opens its info screen, whose unload button swaps this screen for UnloadArea.
 * UnloadArea asks for the item's details with command 75, shows one SlotValue row per slot, and on
 * the dismantle button sends command 124 with the hammer code, item code and slot index. While a
 * Later is present it is painted on top and pointer input is ignored, until the matching reply
 * clears it.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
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

/** 原石拆卸 */
public class UnloadGemScreen extends engineModule.Module {
	private PropPlate plate;
	private PropDescribe pd;
	private EventConnect event;
	/**
	 * Sent with every dismantle request, and reused when UnloadArea closes and rebuilds this
	 * screen.
	 */
	private int hammerCode;
	/**
	 * Stays non-null until PackReply arrives, so input is blocked while the pack is still loading.
	 */
	private Later later;

	public UnloadGemScreen(int code) {
		hammerCode = code;
		plate = new PropPlate();
		later = new Later();
		try {
			// The reply handler is registered before the request goes out, so it is already in
			// place when the answer arrives.
			GameManage.net.addReply(new PackReply());
			GameManage.net.sendData((byte) 41);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 3 matches Graphics HCENTER|VCENTER, so the plate's centre sits on the screen
		// centre.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		if (later != null)
			later.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Touches are swallowed while waiting for the server; only painting continues.
		if (later != null)
			return;
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		// The stored event runs when this module ends; UnloadArea's success path also calls it
		// directly.
		if (event != null)
			event.action();
	}

	private class PropPlate extends InfoPlate {
		private Context context;

		public PropPlate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 360, 3);
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					// Closing the list only removes this module; nothing is sent to the server.
					GameManage.remove(UnloadGemScreen.this);
				}
			});
			CString str = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
			str.setInsideColor(0xFFFFFF);
			super.setTitle(str);

			// The content area is 64 px narrower and 96 px shorter than the plate, leaving room
			// for the frame and title.
			context = new Context(getWidth() - 64, getHeight() - 96);
			super.setContext(context);
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			super.paint(g);
		}

		/**
		 * Holds the item list, centres it on every paint and forwards every pointer event to it
		 * unchanged.
		 */
		private class Context extends JObject {
			private PropList list;

			public Context(int w, int h) {
				initialization(x, y, w, h, anchor);

				list = new PropList(w, h);
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				list.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
		}

		private class PropList extends PropComponentList {

			public PropList(int w, int h) {
				super(w, h);
				super.setRowDes(8);
				super.setColDes(24);
			}

			@Override
			protected void action(PropShellConnect e) {
				// Tapping an empty cell does nothing.
				if (e.getProp() == null)
					return;

				// The info screen gets a single button, the unload button bound to the tapped
				// item.
				JButton btns[] = new JButton[1];
				btns[0] = new Btn(e.getProp());
				GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(e.getProp().getCode()), btns));
			}

			private class Btn extends ItemInfoButton {
				private Prop prop;

				public Btn(Prop prop) {
					this.prop = prop;
				}

				@Override
				public Image getWordImage() {
					return getImage("button_word_unload.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// UnloadArea is an inner class, so it keeps using this instance's hammerCode
					// and event after the screen is removed.
					GameManage.loadModule(new UnloadArea(UnloadGemScreen.this, prop));
					GameManage.remove(UnloadGemScreen.this);
				}
			}
		}
	}

	private class PackReply extends ORDER_PACK {
		@Override
		protected void event() {
			// Each element is cast to Equipment, so both sides must hold only Equipment objects.
			Vector equ1 = this.getPropOfSide(ORDER_PACK.WEAPON), equ2 = this.getPropOfSide(ORDER_PACK.ARMAR);
			Equipment equ;
			PropBlock block;
			for (int i = 0; i < equ1.size(); i++) {
				equ = (Equipment) equ1.elementAt(i);
				block = new PropBlock();
				block.add(equ);
				// Each item gets its own PropBlock; weapons are added first, then armour, in
				// server order.
				plate.context.list.addOption(block);
			}
			for (int i = 0; i < equ2.size(); i++) {
				equ = (Equipment) equ2.elementAt(i);
				block = new PropBlock();
				block.add(equ);
				plate.context.list.addOption(block);
			}
			// Clearing the overlay here re-enables input on the list.
			later = null;
		}
	}

	private class UnloadArea extends engineModule.Module {
		private PropDescribe pd;
		private Prop prop;
		private Plate plate;
		/**
		 * Shadows the outer screen's later field; InfoReply clears this one, not the outer one.
		 */
		private Later later;

		public UnloadArea(engineModule.Module parent, Prop prop) {
			this.prop = prop;
			plate = new Plate();
			later = new Later();

			try {
				GameManage.net.addReply(new InfoReply());

				SendStream sendStream = new SendStream();
				GameDataOutputStream out = sendStream.getGdos();

				// Sub-command 1 followed by the item code; InfoReply only parses answers whose
				// first byte is 1.
				out.writeByte(1);
				out.writeInt(prop.getCode());

				sendStream.send((byte) 75);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
			if (later != null)
				later.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (later != null)
				return;
			plate.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (later != null)
				return;
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			if (later != null)
				return;
			plate.pointerDragged(x, y);
		}

		private class Plate extends InfoPlate {
			private Context context;

			public Plate() {
				super(400);
				super.setOnCloseListener(new EventConnect() {
					@Override
					public void action() {
						// Going back builds a fresh UnloadGemScreen, which requests the pack again
						// with the same hammer code.
						GameManage.remove(UnloadArea.this);
						GameManage.loadModule(new UnloadGemScreen(hammerCode));
					}
				});
				CString str = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
				str.setInsideColor(0xFFFFFF);
				super.setTitle(str);

				context = new Context(getWidth() - 64, getHeight() - 96);
				super.setContext(context);
			}

			@Override
			public void paint(Graphics g) {
				Config.renderBackGround(g);
				super.paint(g);
			}
		}

		private class Context extends JObject {
			/**
			 * Exactly one row is marked selected after init, and this points to that row.
			 */
			private SlotValue selected;
			private ImageObject line, line2;
			private JList list;
			private JSlipC slip;
			private Btn btn;

			public Context(int w, int h) {
				initialization(x, y, w, h, anchor);

				Image image = getImage("line7.png", 5);
				image = Image.createImage(image, 90.0F);
				line = new ImageObject(image);
				line2 = new ImageObject(getImage("line6.png", 5));

				// The slot list takes the right half minus 16 px; the 96 px it leaves at the
				// bottom holds line2 and the button.
				list = new JList(getWidth() / 2 - 16, getHeight() - 96);
				list.setDelay(4);
				// The scrollbar is 5/7 of the list height, so a 280 px list gets a 200 px bar.
				slip = new JSlipC((list.getHeight() * 5) / 7);

				btn = new Btn();
			}

			/**
			 * Row i gets index i, which is the slot index sent to the server. Only data[0] of a
			 * slot is shown, and slots without data stay as "empty" rows that hasGem reports false
			 * for.
			 */
			public void init(Vector v) {
				SlotValue sv;
				for (int i = 0; i < v.size(); i++) {
					SlotDescribe sd = (SlotDescribe) v.elementAt(i);
					sv = new SlotValue(list.getWidth(), i);
					if (sd.data != null)
						sv.create(sd.data[0][0], sd.data[0][1]);
					list.addOption(sv);
				}
				selected = (SlotValue) list.firstElement();
				selected.select(true);
			}

			@Override
			public void paint(Graphics g) {
				// pd stays null until InfoReply builds it, so the left side is blank until then.
				if (pd != null) {
					pd.position(getLeft() + 8, getMiddleY(), 6);
					pd.paint(g);
				}
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);

				// Anchor 24 (RIGHT|TOP) pins the list's top-right corner to the content's
				// top-right corner.
				list.position(getRight(), getTop(), 24);
				list.paint(g);

				if (!list.isEmpty()) {
					slip.position(list.getRight(), list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}

				// line2 sits 80 px above the bottom, and the button hangs 8 px below it with
				// anchor 17 (HCENTER|TOP).
				line2.position(list.getMiddleX(), getBottom() - 80, 3);
				line2.paint(g);
				btn.position(line2.getMiddleX(), line2.getBottom() + 8, 17);
				btn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Hit testing goes in order: description, then button, then list. Only the first
				// row hit gets pushed.
				if (pd != null && pd.collideWish(x, y)) {
					pd.pointerPressed(x, y);
				} else if (btn.collideWish(x, y)) {
					btn.push(true);
				} else {
					list.pointerPressed(x, y);
					for (int i = 0; i < list.size(); i++) {
						SlotValue sv = (SlotValue) list.elementAt(i);
						if (sv.collideWish(x, y)) {
							sv.push(true);
							return;
						}
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (pd != null)
					pd.pointerReleased(x, y);
				list.pointerReleased(x, y);

				// The button fires only if it was pressed and the release lands on it too; its
				// pushed state is reset either way.
				if (btn.ispush() && btn.collideWish(x, y))
					btn.action();
				btn.push(false);

				for (int i = 0; i < list.size(); i++) {
					SlotValue sv = (SlotValue) list.elementAt(i);
					// A row changes the selection only on a press and release over the same row.
					// All rows are cleared first, so only one stays marked.
					if (sv.ispush() && sv.collideWish(x, y)) {
						for (int j = 0; j < list.size(); j++)
							((SlotValue) list.elementAt(j)).select(false);

						selected = sv;
						sv.select(true);
					}
					sv.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (pd != null)
					pd.pointerDragged(x, y);
				list.pointerDragged(x, y);
				// Dragging the list restarts the scrollbar's timer.
				if (list.isDragged())
					slip.startTime();
			}

			private class Btn extends LagerGlassButton {
				@Override
				public Image getWordImage() {
					return getImage("function_icon_dismantle.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					if (selected == null)
						return;
					// Only slots with a gem are sent; empty slots show a message instead of a
					// request.
					if (selected.hasGem()) {
						// The screen stays locked until Reply runs; if writing fails, it is
						// unlocked here instead.
						Config.lockScreen();
						try {
							GameManage.net.addReply(new Reply());

							SendStream sendStream = new SendStream();
							GameDataOutputStream out = sendStream.getGdos();

							// Payload is sub-command 11, hammer code, item code and slot index
							// byte, sent as command 124.
							out.writeByte(11);
							out.writeInt(hammerCode);
							out.writeInt(prop.getCode());
							out.writeByte(selected.getIndex());

							sendStream.send((byte) 124);
						} catch (IOException e) {
							e.printStackTrace();
							Config.UnlockScreen();
						}
					} else {
						MessageBox.getInstance().sendMessage("该位置没有宝石可拆卸");
					}
				}

				private class Reply implements NetReply {
					@Override
					public String getKey() {
						return String.valueOf(124);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						try {
							GameDataInputStream in = new GameDataInputStream(bais);

							byte code = in.readByte();
							// Status 0 closes the area and runs the stored event. Statuses 1 to 5
							// report a missing item, a non-equipment item, a full bag, no hammer,
							// or a bad slot index.
							if (code == 11) {
								switch (in.readByte()) {
								case 0:
									GameManage.remove(UnloadArea.this);
									if (event != null)
										event.action();
									MessageBox.getInstance().sendMessage("拆卸成功！！！");
									break;
								case 1:
									MessageBox.getInstance().sendMessage("道具不存在");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("道具不是装备类型");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("您的背包已满");
									break;
								case 4:
									MessageBox.getInstance().sendMessage("没有解石锤");
									break;
								case 5:
									MessageBox.getInstance().sendMessage("拆卸的孔洞索引不正确");
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							}
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Unlocking happens after every reply, including failures and parse
						// errors.
						Config.UnlockScreen();
					}
				}
			}
		}

		private class InfoReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(75);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler is removed before parsing, so it serves one answer only.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream in = new GameDataInputStream(bais);
					if (in.readByte() == 1)
						switch (in.readByte()) {
						case 0:
							// PropDescribe.FONT is static, so it is switched to 16 only while this
							// description is built and then set back to 18.
							PropDescribe.FONT = Config.FONT_16;
							pd = new PropDescribe(in, 304);
							pd.noBg(true);
							PropDescribe.FONT = Config.FONT_18;
							// The slot list is built from the description's slots and its first
							// row is auto-selected.
							plate.context.init(pd.slots);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The overlay is cleared even on error codes or exceptions, so the area never
				// stays blocked.
				later = null;
			}
		}
	}

	private class SlotValue extends Component {
		private CString context;
		private ChoiceBlock cb;
		private CString left, right;
		private int index;

		/**
		 * Width comes from the list, height is fixed at 24 px to match the 24 px choice block.
		 */
		public SlotValue(int w, int index) {
			this.index = index;
			left = new CString(Config.FONT_18, "插槽：");
			left.setInsideColor(0xCC99FF);
			right = new CString(Config.FONT_18, "（未镶嵌）");
			right.setInsideColor(0xCC99FF);
			cb = new ChoiceBlock(24, 24);

			initialization(x, y, w, 24, anchor);
		}

		public void create(int type, int value) {
			// Types 9 and 10 get a percent sign and type 36 a minus sign; for example, type 9 with
			// value 5 shows the status name followed by +5%.
			String add = type == 9 || type == 10 ? "%" : "";
			if (type == 36) {
				context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "-" + value);
			} else {
				context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "+" + value + add);
			}
			context.setStyle(3);
			context.setColor(0xCC99FF, 0);
		}

		/**
		 * True only after create has run, i.e. when the slot had data.
		 */
		public boolean hasGem() {
			return context != null;
		}

		public void select(boolean s) {
			cb.select(s);
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void paint(Graphics g) {
			if (context != null) {
				context.position(getLeft(), getMiddleY(), 6);
				context.paint(g);
			} else {
				left.position(getLeft(), getMiddleY(), 6);
				left.paint(g);

				// The "empty" label ends 32 px from the right edge, clear of the 24 px choice
				// block drawn at the edge.
				right.position(getRight() - 32, getMiddleY(), 10);
				right.paint(g);
			}
			cb.position(getRight(), getMiddleY(), 10);
			cb.paint(g);
		}
	}
}
