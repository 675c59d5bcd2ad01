/*
 * A full-screen pick-one-item dialog built on a 960x640 plate with a title, a category column, a
 * scrolling grid of item cells, and close and confirm buttons. Building the pack data sends a
 * network request at once. When the reply arrives, items whose codes appear in the optional
 * exclusion vector are removed from every category, then the label column is refreshed, which
 * fills the grid. Tapping a cell once lights it and tapping a lit cell opens its info screen.
 * Confirm closes the module and hands the last pressed item to the listener.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class MiniPack extends engineModule.Module {
	private MiniPackEventConnect event;
	private Later later;
	private Plate plate;
	/**
	 * Items to hide from the listing, matched by code when the reply arrives; null or empty shows
	 * everything.
	 */
	private Vector outVec;
	private boolean noBangding;

	public MiniPack() {
		plate = new Plate();
	}

	public MiniPack(Vector vec) {
		this.outVec = vec;
		plate = new Plate();
	}
	
	public void noBanging(){
		noBangding = true;
	}

	public void setEvent(MiniPackEventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Re-centred every frame: anchor 3 is HCENTER|VCENTER, so the plate's middle sits at
		// (width/2, height/2).
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
			// The overlay is dropped only once the pack reply reports finished, which is checked
			// through Plate.finish and Center.finish.
			if (plate.finish()) {
				later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While an overlay is active, every pointer event is swallowed so the plate cannot be used
		// underneath it.
		if (later != null) {
			return;
		}
		// A press reaches the plate only inside its bounds. Release and drag are always forwarded,
		// so a drag that leaves the plate still ends cleanly.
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
		plate.clear();
	}

	private void exit() {
		// The module is removed before the listener's exitEvent runs.
		GameManage.remove(this);
		if (event != null) {
			event.exitEvent();
		}
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(960, 640);
			center = new Center();
			super.setTitle(new Title());
			super.setContext(center);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		public boolean finish() {
			return center.finish();
		}

		private class Center extends JObject {
			private PropList propList;
			private LabelList labelList;
			private FlashRectEffect effect;
			private Pack propData;

			public Center() {
				// The content area is as wide as the plate and 144 pixels shorter.
				initialization(x, y, Plate.this.getWidth(), Plate.this.getHeight() - 144, anchor);
				// One shared 88x120 flash effect, drawn on whichever cell is lit.
				effect = new FlashRectEffect(88, 120);
				labelList = new LabelList(252, getHeight());
				// The label column is 252 wide. The grid takes the remaining width minus a
				// 16-pixel gap.
				propList = new PropList(getWidth() - labelList.getWidth() - 16,
						getHeight());
				// Creating Pack sends the request immediately, and the reply fills the lists later
				// through create.
				propData = new Pack();
			}

			public PropShell getSelected() {
				return propList.getSelected();
			}

			private void create(Pack data) {
				// Counts are set before init. On first use, init selects the last label and fires
				// action, which builds the grid.
				labelList.updata(data.packData);
				labelList.init();
			}

			public void paint(Graphics g) {
				// Both lists are laid out top-left (anchor 20) on every paint, with the grid
				// placed directly right of the label column.
				labelList.position(getLeft(), getTop(), 20);
				labelList.paint(g);
				propList.position(labelList.getRight(), getTop(), 20);
				propList.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press goes only to the list under the pointer. Release and drag go to both so
				// whichever list started a drag can finish it.
				if (labelList.collideWish(x, y)) {
					labelList.pointerPressed(x, y);
				} else if (propList.collideWish(x, y)) {
					propList.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				labelList.pointerReleased(x, y);
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				labelList.pointerDragged(x, y);
				propList.pointerDragged(x, y);
			}

			public boolean finish() {
				if (propData == null) {
					return false;
				}
				return propData.packData.finish();
			}

			private class LabelList extends PackLabelList {
				public LabelList(int x, int y) {
					super(x, y);
				}

				@Override
				public void action(JLabel label) {
					// The first cell's position is remembered so the new cells keep the same
					// scroll offset instead of jumping back to the top.
					JObject cache = null;
					if (!propList.isEmpty()) {
						cache = propList.firstElement();
					}
					propList.removeAllElements();
					// The label's index in the column is passed directly as the side argument.
					Vector vec = propData.packData.getPropOfSide(indexOf(label));
					for (int i = 0; i < vec.size(); i++) {
						PropShell propShell = new PropShell((Prop) vec.elementAt(i), effect);
						propList.addOption(propShell);
					}
					if (cache != null && !propList.isEmpty()) {
						propList.reset(cache.getLeft(), cache.getTop(), 20);
					}
				}
			}

			public class PropList extends ComponentList {
				private PropShell selected;
				private JSlipC slip;

				public PropList(int w, int h) {
					super(w, h);
					super.setRowDes(2);
					// The scrollbar is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}

				public PropShell getSelected() {
					return selected;
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(), 3);
						// The thumb is derived from the list top, the first cell's current top,
						// the total content height, the visible height and the moved distance.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(),
								getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				private void action(Prop prop) {
					ItemInfoScreenData data = new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
					GameManage.loadModule(data);
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A press moves the selection: the old cell is unpushed and the new one
					// pushed. A press on empty space keeps the old selection.
					if (collideWish(x, y)) {
						PropShell propShell = (PropShell) getObject(x, y);
						if (selected != null) {
							selected.push(false);
						}
						if (propShell != null) {
							selected = propShell;
							propShell.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						// It counts as a tap only if the cell is still pushed and the pointer is
						// still over it. A long drag unpushes the cell first. The first tap lights
						// just this cell; a second tap on a lit cell opens its info screen.
						if (selected.ispush() && selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							if (selected.islight()) {
								action(selected.getProp());
							} else {
								for (int i = 0, size = size(); i < size; i++) {
									((PropShell) elementAt(i)).light(false);
								}
								selected.light(true);
							}
						}
						// The pushed state is cleared after every release, whether or not it was a
						// tap.
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pending tap on the selected cell.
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

			private class PropShell extends Component implements PropShellConnect {
				private PropBlock pb;
				private FlashRectEffect effect;
				private boolean light;

				public PropShell(Prop prop, FlashRectEffect effect) {
					this.effect = effect;
					pb = new PropBlock();
					pb.add(prop);
					// Each cell is 96 wide and 8 pixels taller than its item block.
					initialization(x, y, 96, pb.getHeight() + 8, anchor);
				}

				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
					if (light) {
						// While pushed, the highlight shifts one pixel right and down.
						if (ispush()) {
							effect.position(getMiddleX() + 1, getMiddleY() + 1, 3);
						} else {
							effect.position(getMiddleX(), getMiddleY(), 3);
						}
						effect.paint(g);
					}
				}

				@Override
				public Prop getProp() {
					return pb.getProp();
				}

				@Override
				protected void released() {
					if (pb != null) {
						pb.clear();
					}
				}

				@Override
				public void light(boolean light) {
					this.light = light;
				}

				@Override
				public boolean islight() {
					return light;
				}

				@Override
				public void push(boolean push) {
					pb.push(push);
				}

				@Override
				public boolean ispush() {
					return pb.ispush();
				}

				@Override
				public void choiceClear() {}

				@Override
				public void choiceInit() {}

				@Override
				public boolean hasSelected() {
					// Cells never report a selection; selection is tracked by PropList instead.
					return false;
				}

				@Override
				public void select(boolean select) {}
			}

			private class Pack {
				public PackReply packData = new PackReply();

				public Pack() {
					// The handler is registered before the request is sent, so the reply cannot
					// arrive unhandled.
					GameManage.net.addReply(packData);
					try {
						GameManage.net.sendData((byte) 41);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private class PackReply extends ORDER_PACK {

					@Override
					protected void event() {
						// Props passed in as excluded are removed from every side of the pack
						Vector vec = getPropOfSide(ORDER_PACK.ALL);
						if (outVec != null && !outVec.isEmpty() && !vec.isEmpty()) {
							for (int i = 0; i < outVec.size(); i++) {
								Prop prop = (Prop) outVec.elementAt(i);
								// Only the first item with a matching code is removed per excluded
								// entry. For example, if code 5 is excluded and two items share
								// it, one stays.
								for (int j = 0; j < vec.size(); j++) {
									Prop cache = (Prop) vec.elementAt(j);
									if (cache.getCode() == prop.getCode()) {
										// The same object is removed from each category vector as
										// well as from ALL, so all the counts stay consistent.
										getPropOfSide(ORDER_PACK.WEAPON).remove(cache);
										getPropOfSide(ORDER_PACK.ARMAR).remove(cache);
										getPropOfSide(ORDER_PACK.CONSUMABLE).remove(cache);
										getPropOfSide(ORDER_PACK.MATERIAL).remove(cache);
										getPropOfSide(ORDER_PACK.SPECIAL).remove(cache);
										getPropOfSide(ORDER_PACK.ALL).remove(cache);
										// Breaking right after removal means the loop never walks
										// on through a vector that has just shrunk.
										break;
									}
								}
							}
						}
						// The labels are built only after filtering, so their counts leave out the
						// excluded items.
						create(Pack.this);
					}
				}
			}
		}

		private class Title extends JObject {
			private CString context;
			private ImageObject icon;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "选择物品");
				context.setInsideColor(0xffffff);
				// The width is the icon, a 16-pixel gap, and the text.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context
						.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// The icon is anchored bottom-left (36) at 4 pixels below the middle. The text is
				// anchored right and vertically centred (10).
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Closing never calls the confirm listener.
				MiniPack.this.exit();
			}
		}

		private class ConfirmBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// exit() runs before confiremEvent, so exitEvent fires first; without a selection
				// the screen stays open while the message shows.
				if (MiniPack.this.event != null) {
					// The selection is the last pressed cell, which need not be the lit one.
					if (center.getSelected() != null
							&& center.getSelected().getProp() != null) {
						MiniPack.this.exit();
						MiniPack.this.event.confiremEvent(center.getSelected().getProp());
					} else {
						MessageBox.getInstance().sendMessage("请先选择一样物品");
					}
				} else {
					// Without a listener, confirm just closes.
					MiniPack.this.exit();
				}
			}
		}
	}
}
