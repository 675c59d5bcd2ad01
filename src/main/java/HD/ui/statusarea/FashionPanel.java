package HD.ui.statusarea;

import HD.layout.Component;
import HD.layout.FusionPage;
import HD.layout.Layout;
import HD.layout.LayoutEventConnect;
import HD.screen.RequestScreen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.area.comprehensive.component.FashionPanelEventConnect;
import HD.screen.figure.area.comprehensive.component.FusionEquipmentBlock;
import HD.ui.object.ChoiceBlock;
import HD.ui.pack.FusionItemBlock;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * The fashions of the chosen role. On top the three worn ones (hat on side 5, cloth on side 1,
 * other on side 4), each with a box that, ticked, shows it on the role; below the fashion pack,
 * eight to a page. A tap on a worn fashion takes it off, a double tap on one in the pack puts it
 * on, and holding one in the pack asks whether to delete it. Every change goes to the screen
 * through the FashionPanelEventConnect.
 */
public class FashionPanel extends ComprehensiveArea.InfoPanel {

	private static final int COL = 4, ROW = 2;
	private static final long LONG_PRESS = 700;

	private FusionEquipmentBlock[] fusion;
	private ChoiceBlock[] cb;
	private Layout pack;
	private FashionPanelEventConnect event;

	private FusionItemBlock pressed;
	private long pressTime;
	private int pressX, pressY;

	public FashionPanel() {
		fusion = new FusionEquipmentBlock[3];
		fusion[0] = new FusionEquipmentBlock(getImage("word_cargo_title_9.png", 7), (byte) 5);
		fusion[1] = new FusionEquipmentBlock(getImage("word_cargo_title_10.png", 7), (byte) 1);
		fusion[2] = new FusionEquipmentBlock(getImage("word_cargo_title_13.png", 7), (byte) 4);
		cb = new ChoiceBlock[fusion.length];
		for (int i = 0; i < cb.length; i++) {
			cb[i] = new ChoiceBlock();
		}
		pack = new Layout(getWidth() - 16, 176);
		pack.setEvent(new PackEvent());
		pack.addPage(new FusionPage(pack.getWidth(), pack.getHeight(), COL, ROW));
	}

	protected Image getTitle(boolean on) {
		return getImage(on ? "word_comprehensive_fashion_on.png" : "word_comprehensive_fashion_off.png", 7);
	}

	public void addEvent(FashionPanelEventConnect event) {
		this.event = event;
	}

	/** The worn block at index 0 to 2, or null. */
	public FusionEquipmentBlock getEquipmentBlock(int index) {
		return index >= 0 && index < fusion.length ? fusion[index] : null;
	}

	/** The show box at index 0 to 2, or null. */
	public ChoiceBlock getChoiceBlock(int index) {
		return index >= 0 && index < cb.length ? cb[index] : null;
	}

	/** Empties the fashion pack. */
	public void packReset() {
		pack.reset();
		pressed = null;
	}

	/**
	 * Empties the worn blocks, before the worn fashions of a role arrive, and asks again which of
	 * them are shown.
	 */
	public void equipmentReset() {
		for (int i = 0; i < fusion.length; i++) {
			fusion[i].remove();
		}
		if (event != null) {
			event.getHide();
		}
	}

	/** Fills the pack in order, adding a page whenever the last is full. */
	public void loadData(Vector<FashionProp> props) {
		Vector pages = pack.getPages();
		FusionPage page = (FusionPage) pages.lastElement();
		for (int i = 0; i < props.size(); i++) {
			if (page.fusionFull()) {
				page = new FusionPage(pack.getWidth(), pack.getHeight(), COL, ROW);
				pack.addPage(page);
			}
			page.addFusion(props.elementAt(i));
		}
	}

	public void paint(Graphics g) {
		// The three worn blocks share the width evenly, each box at its block's top-right.
		int w = getWidth() / fusion.length;
		for (int i = 0; i < fusion.length; i++) {
			fusion[i].position(getLeft() + (w >> 1) + i * w, getTop() + 16, TOP | HCENTER);
			fusion[i].paint(g);
			cb[i].position(fusion[i].getRight(), fusion[i].getTop() + 10, HCENTER | VCENTER);
			cb[i].paint(g);
		}
		pack.position(getMiddleX(), getBottom() - 8, BOTTOM | HCENTER);
		pack.paint(g);

		if (pressed != null && System.currentTimeMillis() - pressTime > LONG_PRESS) {
			FusionItemBlock block = pressed;
			pressed = null;
			block.push(false);
			if (block.hasItem()) {
				GameManage.loadModule(new DeleteRequest(block.getFusion()));
			}
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < fusion.length; i++) {
			if (cb[i].collideWish(x, y)) {
				cb[i].push(true);
				return;
			} else if (fusion[i].collideWish(x, y)) {
				fusion[i].push(true);
				return;
			}
		}
		if (pack.collideWish(x, y)) {
			pack.pointerPressed(x, y);
			Component com = pack.getActElement(x, y);
			if (com != null && ((FusionItemBlock) com).hasItem()) {
				pressed = (FusionItemBlock) com;
				pressTime = System.currentTimeMillis();
				pressX = x;
				pressY = y;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		pressed = null;
		pack.pointerReleased(x, y);
		for (int i = 0; i < fusion.length; i++) {
			if (cb[i].ispush() && cb[i].collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				cb[i].select(!cb[i].hasSelected());
				if (event != null) {
					event.hide(cb);
				}
			} else if (fusion[i].ispush() && fusion[i].collideWish(x, y) && fusion[i].hasItem()) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (event != null) {
					event.unloadEvent(fusion[i].getSide());
				}
			}
			cb[i].push(false);
			fusion[i].push(false);
		}
	}

	public void pointerDragged(int x, int y) {
		// Moving more than 8 px, as the pack's own drag does, cancels the long press.
		if (Math.abs(pressX - x) > 8 || Math.abs(pressY - y) > 8) {
			pressed = null;
		}
		pack.pointerDragged(x, y);
	}

	protected void released() {
		pack.clear();
	}

	private class PackEvent implements LayoutEventConnect {

		public void onceTouch(Component com) {
		}

		public void twiceTouch(Component com) {
			FusionItemBlock block = (FusionItemBlock) com;
			if (block.hasItem() && event != null) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				event.equipEvent(block.getFusion().getCode());
			}
		}
	}

	private class DeleteRequest extends RequestScreen {

		private FashionProp prop;

		public DeleteRequest(FashionProp prop) {
			this.prop = prop;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		protected String getContext() {
			return "¤ffffff是否删除时装【" + prop.getName() + "】？";
		}

		protected void confirm() {
			GameManage.remove(this);
			if (event != null) {
				event.delete(prop.getCode());
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
