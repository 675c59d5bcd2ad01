/*
 * Shows a fixed panel of three buttons, each of which opens another screen and passes on the code
 * given to the constructor. The inner Center panel owns the button list, sizes itself from it and
 * lays the buttons out five per row, while touches travel from the module through the plate.
 * Sub-screens open on top without removing this module, and the close button only removes it.
 */
package HD.screen.guild.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class GuildGuardFunctionListScreen extends engineModule.Module {

	/**
	 * Not read here except to be passed unchanged to each sub-screen.
	 */
	private int code;

	private Plate plate;

	public GuildGuardFunctionListScreen(int code) {

		this.code = code;

		// The plate height is fixed and does not follow the button count.
		plate = new Plate(192);

		plate.addFunctionBtn(new CloseBtn());

	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses outside the plate are dropped, but release and drag are passed on wherever they
	 * land.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(int h) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, h,
					Graphics.HCENTER | Graphics.VCENTER);
			setTitle(new Title());
			setContext(new Center());
		}

		private class Title extends JObject {

			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 公会布防功能列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(this.getLeft(), this.getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				word.paint(g);
			}

		}

		private class Center extends JObject {

			// 按键集合
			private Vector btns;

			public Center() {

				btns = new Vector();

				btns.addElement(new AllocateBtn());
				btns.addElement(new GuarderTeamBtn());
				btns.addElement(new InjuriesTeamBtn());

				// Rounds up to rows of five at 80 px per row, minus 16. The three buttons fill one
				// row, so the height is 64.
				initialization(x, y, 600, (btns.size() % 5 == 0 ? btns.size()
						/ 5 : btns.size() / 5 + 1)
						* 80 - 16, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Button i goes to column i%5 (120 px apart) and row i/5 (80 px apart). With
					// three buttons they all sit in row 0, at left, left+120 and left+240.
					btn.position(this.getLeft() + i % 5 * 120, this.getTop()
							+ i / 5 * 80, Graphics.TOP | Graphics.LEFT);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			/**
			 * Every button under the release point acts, then all buttons are un-pushed.
			 */
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}

		}

	}

	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_return.png", 7);
		}

		public void action() {// 关闭按键
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Removes only this module; no other screen is loaded.
			exit();
		}

	}

	private class AllocateBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_allocate.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// This module stays loaded beneath the new screen, and the same holds for the other
			// two buttons.
			GameManage.loadModule(new GuildGuardScreen(code));
		}

	}

	private class GuarderTeamBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_guarderteam.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new GuildGuarderListScreen(code));
		}

	}

	private class InjuriesTeamBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_injuries.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new RebornListScreen(code));
		}

	}

}
