/*
 * A full-screen module that sets out a fixed list of activity buttons in a grid six columns wide
 * on a centred plate. The constructor fills the list first, because the plate's height comes from
 * the number of rows. Center paints the buttons and tracks press and release. A completed press
 * removes this screen and then runs the button's action. The close button also removes the screen.
 */
package HD.screen.activity.screen;

import HD.screen.activity.EveryDayActivityBtn;
import HD.screen.activity.EveryDayGlassBtn;
import HD.screen.activity.FusionCombinationTableBtn;
import HD.screen.activity.MercenaryIllustrationBtn;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.ui.fitting.GlassRectButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动屏幕
 * 
 */
public class ActivityScreen extends engineModule.Module {

	/**
	 * These values set the grid step: 6 columns, each 96 wide and 144 tall. ROW_HEIGHT also sets
	 * the plate's height.
	 */
	private final byte COLUMN_SIZE = 6;
	private final int COL_WIGHT = 96;
	private final int ROW_HEIGHT = 144;

	private Plate plate;
	private Vector menu = new Vector();

	public ActivityScreen() {
		initBtns();
		int row = 0;
		// Rounds the row count up. With 4 buttons, 4 % 6 is not 0, so row = 0 + 1 = 1. An empty
		// list gives 0 rows.
		if (menu.size() % COLUMN_SIZE == 0) {
			row = menu.size() / COLUMN_SIZE;
		} else {
			row = menu.size() / COLUMN_SIZE + 1;
		}
		plate = new Plate(row);
	}

	private void initBtns() {
		menu.add(new EveryDayActivityBtn());
		menu.add(new EveryDayGlassBtn());
		menu.add(new MercenaryIllustrationBtn());
		menu.add(new FusionCombinationTableBtn());
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored. Releases and drags are always forwarded.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * 底板
	 * 
	 */
	private class Plate extends InfoPlate {

		private int row;

		public Plate(int row) {
			// The plate height is row * 144 + 80, so one row gives 224.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, row * ROW_HEIGHT + 80, Graphics.VCENTER | Graphics.HCENTER);
			this.row = row;
			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			// The content area is 80 narrower and 104 shorter than the plate.
			setContext(new Center(getWidth() - 80, getHeight() - 104));
		}

		/**
		 * 关闭按钮
		 * 
		 */
		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				ActivityScreen.this.exit();
			}

		}

		/**
		 * 标题
		 * 
		 */
		private class Title extends JObject {

			private ImageObject icon;
			private ImageObject word;

			public Title() {
				initialization(x, y, 240, 40, anchor);
				icon = new ImageObject(getImage("menu_icon_action_big.png", 24));
				word = new ImageObject(getImage("map_word_menubar_1.png", 24));
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				word.position(icon.getRight() + 16, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}

		}

		/**
		 * 中部
		 * 
		 */
		private class Center extends JObject {

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < menu.size(); i++) {
					GlassRectButton btn = (GlassRectButton) menu.elementAt(i);
					// Column is i % COLUMN_SIZE and row is i / COLUMN_SIZE.
					// E.g. i = 6 lands at column 0, 144 below the top.
					btn.position(getLeft() + i % COLUMN_SIZE * COL_WIGHT, getTop() + i / COLUMN_SIZE * ROW_HEIGHT,
							Graphics.TOP | Graphics.LEFT);
					btn.paint(g);
				}
			}

			/**
			 * Only the first button under the pointer is marked pushed.
			 */
			public void pointerPressed(int x, int y) {
				int len = menu.size();
				for (int i = 0; i < len; i++) {
					GlassRectButton button = (GlassRectButton) menu.elementAt(i);
					if (button.collideWish(x, y)) {
						button.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				int len = menu.size();
				// The loop stops at the first pushed button under the pointer. Every button
				// checked before it is unpushed, so a press released elsewhere clears its state.
				for (int i = 0; i < len; i++) {
					GlassRectButton button = (GlassRectButton) menu.elementAt(i);
					if (button.ispush() && button.collideWish(x, y)) {
						// The screen is removed before the action runs, so the module the action
						// loads replaces this screen.
						ActivityScreen.this.exit();
						button.action();
						break;
					}
					button.push(false);
				}
			}
		}
	}
}
