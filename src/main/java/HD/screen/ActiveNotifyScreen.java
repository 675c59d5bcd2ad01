/*
 * A full-screen list of the active festival events, built from a vector of strings. The plate is
 * centred on every paint. Its Context body holds one wrapped yellow line per string, with a
 * scrollbar. When the vector is empty, a grey notice is shown instead. Closing the plate removes
 * the module.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import other.JSlipC;

/**
 * 当前节日活动一览
 * 
 */
public class ActiveNotifyScreen extends engineModule.Module {

	private InfoPlate plate;

	/**
	 * text must hold only Strings; each element becomes one list entry in vector order.
	 */
	public ActiveNotifyScreen(Vector text) {
		plate = new InfoPlate(320);
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(ActiveNotifyScreen.this);
			}
		});
		plate.setContext(new Context(text));
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, " · 当前节日活动一览");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Positioned on every paint, so the plate stays centred even if the canvas size changes.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, while releases and drags always pass through so a
		// scroll can finish outside it.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Context extends JObject {
		private JList list;
		private JSlipC slip;
		private CString tip;

		public Context(Vector text) {
			// The body leaves 48 pixels of plate width and 96 of plate height for margins, title
			// and close button.
			super.initialization(x, y, ActiveNotifyScreen.this.plate.getWidth() - 48, ActiveNotifyScreen.this.plate.getHeight() - 96, anchor);
			list = new JList(getWidth(), getHeight());
			list.setDelay(20);
			// The scrollbar track is six sevenths of the list height, e.g. 210 * 6 / 7 = 180.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			tip = new CString(Config.FONT_20, "当前无任何进行中的节日活动");
			tip.setInsideColor(0xc0c0c0);
			create(text);
		}

		private void create(Vector text) {
			// Any non-String element throws ClassCastException here during construction.
			for (int i = 0; i < text.size(); i++) {
				String context = (String) text.elementAt(i);
				// Each entry wraps to the body width, so one long string may take several rows.
				CString option = new CString(Config.FONT_18, context, this.getWidth());
				option.setInsideColor(0xffff00);
				list.addOption(option);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			list.paint(g);
			// The scrollbar appears only when there are entries; otherwise the notice is centred
			// in the body.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			} else {
				tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				tip.paint(g);
			}
		}
	}
}
