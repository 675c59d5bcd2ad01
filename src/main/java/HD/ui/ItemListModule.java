/*
 * Presents a list of Props in a titled info plate with Close and Confirm buttons, and reports the
 * outcome through an optional MiniPackEventConnect. Pointer events pass from Plate to Center to
 * PropList, which tracks the pressed shell: the first tap on a shell highlights it, and a second
 * tap on the highlighted one opens its item info screen. Confirm hands the last pressed shell's
 * Prop to the event and removes the module, while Close removes it and calls exitEvent.
 */
package HD.ui;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class ItemListModule extends MatrixChange {
	private Plate plate;
	private FlashRectEffect effect;
	private MiniPackEventConnect event;

	public ItemListModule(String title, Vector<Prop> props) {
		super.init();
		init(title, props);
	}

	private void init(String title, Vector<Prop> props) {
		effect = new FlashRectEffect(88, 120);
		// plate is kept as a field because ConfirmBtn reads the selection through plate.center.
		super.setContext(plate = new Plate(title, props));
	}

	public void setEvent(MiniPackEventConnect event) {
		this.event = event;
	}

	// Extra rows of six items add 120 each to the base height of 240
	private static int plateHeight(Vector<Prop> vshell) {
		// Only full rows past the first add 120: an empty vector or 6 props give 240, 7 or 12 give
		// 360, and 13 give 480.
		int plateH = 0;
		if (vshell.size() % 6 == 0) {
			if (vshell.size() / 6 > 1)
				plateH = (vshell.size() / 6 - 1) * 120;
		} else {
			if (vshell.size() > 6)
				plateH = (vshell.size() / 6) * 120;
		}
		return plateH + 240;
	}

	private void exit() {
		GameManage.remove(this);
		// exitEvent runs after the removal; with a null event the module just closes.
		if (event != null)
			event.exitEvent();

	}

	@Override
	protected float getScaleHeight() {
		return 1.0F;
	}

	@Override
	protected float getScaleWidth() {
		return 1.0F;
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate(String title, Vector<Prop> vshell) {
			// The height is capped at 360, so 13 props still get a plate 360 high.
			super(Math.min(360, plateHeight(vshell)));
			super.setTitle(new Title(title));
			center = new Center();
			center.init(vshell);
			super.setContext(center);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		private class Center extends JObject {
			private PropList propList;
			private FlashRectEffect effect;
			private CString tip;

			public Center() {
				// The content area has the plate's width and is 120 shorter than the plate, e.g.
				// 240 for a plate 360 high.
				initialization(x, y, Plate.this.getWidth(),
						Plate.this.getHeight() - 120, anchor);
				effect = new FlashRectEffect(88, 120);
				// The list is 48 narrower than the area but never wider than 588.
				propList = new PropList(Math.min(588, getWidth() - 48),
						getHeight());
				tip = new CString(Config.FONT_14, "暂无符合条件的物品");
				tip.setInsideColor(0xc0c0c0);
			}

			public void init(Vector<Prop> shells) {
				for (Prop pro : shells) {
					// All shells share this one FlashRectEffect for their highlight.
					PropShell shell = new PropShell(pro, effect);
					propList.addOption(shell);
				}

			}

			public PropShell getSelected() {
				return propList.getSelected();
			}

			@Override
			public void paint(Graphics g) {
				// With no props a grey tip is drawn in place of the list.
				if (propList.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					tip.paint(g);
				} else {
					propList.position(getMiddleX(), getTop(), Graphics.HCENTER
							| Graphics.TOP);
					propList.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (propList.collideWish(x, y))
					propList.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				propList.pointerDragged(x, y);
			}

			private class PropList extends ComponentList {
				private PropShell selected;
				private JSlipC slip;

				public PropList(int w, int h) {
					super(w, h);
					super.setRowDes(2);
					slip = new JSlipC(getHeight() - 24);
				}

				public PropShell getSelected() {
					return selected;
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				private void action(Prop prop) {
					GameManage.loadModule(new ItemInfoScreenData(
							new PackItemInfo(prop.getCode())));

				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (collideWish(x, y)) {
						// Any press inside the list first unpushes the old selection, but selected
						// only changes when a shell is under the pointer, so a press on a gap
						// keeps the old one.
						PropShell ps = (PropShell) getObject(x, y);
						if (selected != null)
							selected.push(false);
						if (ps != null) {
							selected = ps;
							selected.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						// Acts only when the release lands on the shell that is still pushed.
						if (selected.ispush() && selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							if (selected.islight())
								action(selected.getProp());
							else {
								// Clearing every shell first keeps at most one highlighted.
								for (int i = 0, l = size(); i < l; i++)
									((PropShell) elementAt(i)).light(false);
								selected.light(true);
							}
						}
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the list's threshold unpushes the selection, so the release
					// that ends the drag does not act on it.
					if (overDraggedHeight(y))
						if (selected != null)
							selected.push(false);
					if (isDragged())
						slip.startTime();
				}

			}// end List

		}// end Center

		private class Title extends JObject {
			private ImageObject icon = new ImageObject(getImage(
					"thumbtack.png", 6));
			private CString context;

			public Title(String title) {
				context = new CString(Config.FONT_BLOD_ITALIC_28, title);
				context.setInsideColor(0xffffff);
				// The width is the icon, a 16 gap, then the text; the height follows the text.
				initialization(x, y, icon.getWidth() + 16
						+ context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The icon is bottom-anchored 4 below the middle and the text is right-aligned at
				// the far edge.
				icon.position(getLeft(), getMiddleY() + 4, Graphics.LEFT
						| Graphics.BOTTOM);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				context.paint(g);
			}

		}// end title

		private class PropShell extends Component implements PropShellConnect {
			private PropBlock pb;
			private FlashRectEffect effect;
			private boolean light;

			public PropShell(Prop pro, FlashRectEffect effect) {
				this.effect = effect;
				pb = new PropBlock();
				pb.add(pro);
				// Each shell is 96 wide and 8 taller than its block.
				initialization(x, y, 96, pb.getHeight() + 8, anchor);
			}

			@Override
			public void select(boolean bool) {
			}

			@Override
			public void paint(Graphics g) {
				pb.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				pb.paint(g);
				if (light) {
					// While the shell is pushed, the highlight moves 1 pixel right and down.
					if (ispush())
						effect.position(getMiddleX() + 1, getMiddleY() + 1,
								Graphics.HCENTER | Graphics.VCENTER);
					else
						effect.position(getMiddleX(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					effect.paint(g);
				}
			}

			@Override
			public Prop getProp() {
				return pb.getProp();
			}

			@Override
			public void light(boolean b) {
				light = b;
			}

			@Override
			public boolean islight() {
				return light;
			}

			@Override
			public void push(boolean bool) {
				pb.push(bool);
			}

			@Override
			public boolean ispush() {
				return pb.ispush();
			}

			@Override
			public boolean hasSelected() {
				return false;
			}

			@Override
			public void choiceClear() {
			}

			@Override
			public void choiceInit() {
			}

		}

	}// end plate

	private class CloseBtn extends GlassButton {

		@Override
		public void action() {
			// Close makes no check and works with or without an event.
			exit();
		}

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}
	}

	private class ConfirmBtn extends GlassButton {

		@Override
		public void action() {
			if (event != null) {
				// selected is the last pressed shell, which is not always the highlighted one;
				// with none, a message is shown and the module stays open.
				if (plate.center.getSelected() == null
						|| plate.center.getSelected().getProp() == null) {
					MessageBox.getInstance().sendMessage("请先选择一样物品");
					return;
				}

				event.confiremEvent(plate.center.getSelected().getProp());
				// Unlike Close, confirming does not call exitEvent; with no event set the button
				// does nothing.
				GameManage.remove(ItemListModule.this);
			}
		}

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}
	}
}// end this
