/*
 * A centred popup that shows the given text as a scrollable tip under a fixed title and caption.
 * Touch input passes from the module to the plate and then to the inner list. The plate's
 * constructor always adds a close button. setEvent adds an open button only when it is given a
 * non-null event, and that button removes the popup before running the event.
 */
package HD.restrict.screen;

import HD.connect.EventConnect;
import HD.restrict.WhiteArrow;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/*
 * 开放提示弹出界面
 * 
 */
public class RestrictOpenScreen extends engineModule.Module {
	/**
	 * Action run by the open button after this popup has been removed; it stays null when no open
	 * button was added.
	 */
	private EventConnect event;
	private RequestPlate ask;

	public RestrictOpenScreen(String name) {
		ask = new RequestPlate(name, GameCanvas.width >> 1,
				GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

	}

	/**
	 * Call after construction; the close button already exists, so a non-null event places the
	 * open button beside it.
	 */
	public void setEvent(EventConnect event) {
		this.event = event;
		if (event != null) {
			ask.addFunctionBtn(new OpenBtn());
		}
	}

	@Override
	public void paint(Graphics g) {
		ask.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped, but releases and drags are always forwarded so a
		// gesture begun inside can end anywhere.
		if (ask.collideWish(x, y)) {
			ask.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		ask.pointerReleased(x, y);

	}

	@Override
	public void pointerDragged(int x, int y) {
		ask.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class RequestPlate extends InfoPlate {

		public RequestPlate(String task_name, int x, int y, int anchor) {
			super(x, y, 416, anchor);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28,
					"· 新手小贴士");
			title.setInsideColor(0xffffff);
			setTitle(title);
			setContext(new Center(task_name));
			CString bottom = new CString(Config.FONT_18, "《异世界OL》开发团队");
			bottom.setInsideColor(0xffffff);
			setBottomContext(bottom);
			addFunctionBtn(new CloseBtn());
		}

		private class Center extends JObject {
			private JList list;
			private JSlipC slip;
			private WhiteArrow arrow;

			public Center(String task_name) {
				// Takes the inherited position and anchor; the width leaves 96 pixels of plate
				// margin and the height is fixed at 256.
				super.initialization(x, y, RequestPlate.this.getWidth() - 96,
						256, anchor);
				CString context = new CString(Config.FONT_22, task_name,
						getWidth(), 8);
				context.setInsideColor(0xffffff);
				list = new JList(getWidth(), getHeight());
				list.addOption(context);
				// The scrollbar track is six sevenths of the list height, e.g. 256 * 6 / 7 = 219
				// after integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);
				arrow = new WhiteArrow();
			}

			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop(), Graphics.HCENTER
						| Graphics.TOP);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 6, list.getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
					// Fed the list's top, its first element's top, and the total, visible and
					// moved heights, so the bar follows the current scroll offset on every frame.
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
					slip.paint(g);
					// The down arrow sits 4 pixels under the list while isDownOver reports the
					// list has not reached its end.
					if(!list.isDownOver()){
						arrow.position(list.getMiddleX(), list.getBottom()+4, Graphics.TOP|Graphics.HCENTER);
						arrow.paint(g);
					}
				}
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				// The scrollbar's timer restarts only when the drag actually moved the list.
				if (list.isDragged()) {
					slip.startTime();
				}
			}
		}
	}

	private class OpenBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_open.png", 7);
		}

		@Override
		public void action() {
			// The screen is removed before the event runs, so the event acts with this popup
			// already off the stack.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			RestrictOpenScreen.this.exit();
			if(RestrictOpenScreen.this.event!=null){
				RestrictOpenScreen.this.event.action();
			}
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
			RestrictOpenScreen.this.exit();
		}

	}
}
