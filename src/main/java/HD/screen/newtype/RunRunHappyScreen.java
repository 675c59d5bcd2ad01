/*
 * Hosts a draw screen with a gold mode and a gem mode sharing one InfoPlate, with isGem recording
 * the active mode. Two long buttons under the plate switch modes; a switch resets the plate's
 * buttons, re-registers the close listener and installs a new RunRunHappy or GemRunRunHappy
 * content that points back to this screen. show hides the plate and blocks input while the
 * background keeps painting. The screen starts in gold mode.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.figure.GemRunRunHappy;
import HD.screen.figure.RunRunHappy;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 欢乐抽抽抽界面
 * 
 */
public class RunRunHappyScreen extends engineModule.Module {
	/** 是否显示界面 */
	private boolean show = true;
	private InfoPlate plate;
	/** 金币按钮 */
	private LongGlassButton goldBtn;
	/** 宝石按钮 */
	private LongGlassButton gemBtn;
	/** 是否是宝石界面 */
	private boolean isGem;

	public RunRunHappyScreen() {
		// 主界面
		plate = new InfoPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 32, 400, Graphics.VCENTER
				| Graphics.HCENTER);
		// 添加事件
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});

		CString context = new CString(Config.FONT_BLOD_ITALIC_28, " · 欢乐抽抽抽");
		context.setInsideColor(0xFFFFFF);
		plate.setTitle(context);

		goldBtn = new LongGlassButton() {

			@Override
			public Image getWordImage() {
				return ImageReader.getImage("goldrunrunhappy.png", 7);
			}

			@Override
			public void action() {
				// 播放声音
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// Pressing one mode button releases the other; the content changes only when the
				// mode actually differs, so tapping the active mode just replays the sound.
				this.push(true);

				gemBtn.push(false);

				if (isGem) {
					// 反转类型
					isGem = !isGem;
					// 按钮重置
					btnReset();
					// 金币运转
					goldRunrunhappy();
				}

			}

		};

		gemBtn = new LongGlassButton() {

			@Override
			public Image getWordImage() {
				return ImageReader.getImage("gemrunrunhappy.png", 7);
			}

			@Override
			public void action() {
				// 播放声音
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				this.push(true);

				goldBtn.push(false);

				if (!isGem) {
					// 反转类型
					isGem = !isGem;
					// 按钮重置
					btnReset();
					// 宝石运转
					gemRunrunhappy();
				}

			}

		};

		goldRunrunhappy();

	}

	/** 按钮重置 */
	private void btnReset() {
		// 移除所有按钮
		plate.removeAllButtons();
		// 添加关闭按钮事件
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});
	}

	public void show(boolean show) {
		this.show = show;
	}

	@Override
	public void paint(Graphics g) {
		// The background is drawn even while hidden; only plate and buttons are skipped.
		Config.renderBackGround(g);
		if (!show)
			return;
		// 主界面
		this.plate.paint(g);
		// 金币按钮
		this.goldBtn.position(this.plate.getMiddleX() - 24, this.plate.getBottom() - 16, Graphics.BOTTOM | Graphics.RIGHT);
		this.goldBtn.paint(g);
		// 宝石按钮
		this.gemBtn.position(this.plate.getMiddleX() + 24, this.plate.getBottom() - 16, Graphics.BOTTOM | Graphics.LEFT);
		this.gemBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!show)
			return;

		this.plate.pointerPressed(x, y);

		// Only the first button hit is marked pressed.
		if (this.goldBtn.collideWish(x, y)) {
			this.goldBtn.push(true);
		} else if (this.gemBtn.collideWish(x, y)) {
			this.gemBtn.push(true);
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!show)
			return;

		this.plate.pointerReleased(x, y);

		// An action fires only when the button was pressed and the release lands on it.
		if (this.goldBtn.ispush() && this.goldBtn.collideWish(x, y)) {
			this.goldBtn.action();
		} else if (this.gemBtn.ispush() && this.gemBtn.collideWish(x, y)) {
			this.gemBtn.action();
		}
		// Pressed states are then reset to mirror isGem, so the active mode's button stays
		// highlighted.
		this.goldBtn.push(!isGem);
		this.gemBtn.push(isGem);

	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!show)
			return;

		this.plate.pointerDragged(x, y);
	}

	/** 金币运转 */
	private void goldRunrunhappy() {
		// Each switch builds fresh content, dropping the previous mode's state, and marks the
		// matching button pressed.
		RunRunHappy runrunhappy = new RunRunHappy(plate);
		this.plate.setContext(runrunhappy);
		// 设置返回
		runrunhappy.setBackScreen(this);
		// 按下按钮
		this.goldBtn.push(true);
	}

	/** 宝石运转 */
	private void gemRunrunhappy() {
		GemRunRunHappy gemRunrunhappy = new GemRunRunHappy(plate);
		this.plate.setContext(gemRunrunhappy);
		// 设置返回
		gemRunrunhappy.setBackScreen(this);
		// 按下按钮
		this.gemBtn.push(true);
	}
}
