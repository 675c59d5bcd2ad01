/*
 * Shows a progress bar that fills over time and then closes itself, running a completion callback.
 * run advances the fill by 4 pixels per call; paint reveals the frame image up to that width over
 * the bar background. When the fill reaches the frame width, the screen removes itself and calls
 * event; the close button instead removes it and calls closeEvent. Both callbacks are optional and
 * set after construction.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.LinearClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 进度条界面
 */
public class ProgressScreen extends Module {
	/** 结束事件 */
	private EventConnect event;
	/** 退出屏幕事件 */
	private EventConnect closeEvent;

	// 结束标识
	private boolean stop;

	/** 背景 */
	private Background bg;
	/** 移动距离 */
	private int move;

	private Image progressFrame;
	/** 进度条 */
	private LinearClipObject progressBg;

	/** 逐字跳现 */
	private WordJumpEffect effect;
	private CloseBtn btn;

	public ProgressScreen(String context, int x, int y, int anchor) {
		bg = new Background(160);
		bg.position(x, y, anchor);

		effect = new WordJumpEffect(Config.FONT_30, context,
				0xffffff);
		effect.start();

		btn = new CloseBtn();

		progressFrame = ImageReader.getImage("progress_frame.png", 5);
		// The clip object is sized to the frame's width so the bar and the revealed frame line up.
		progressBg = new LinearClipObject(
				ImageReader.getImage("progress_background.png", 5),
				progressFrame.getWidth());

	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void setCloseEvent(EventConnect closeEvent) {
		this.closeEvent = closeEvent;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		bg.paint(g);

		effect.position(bg.getMiddleX(), bg.getMiddleY() - 4, 33);
		effect.paint(g);

		// 进度条
		progressBg.position(bg.getMiddleX(), bg.getMiddleY() + 4, 17);
		progressBg.paint(g);

		// Clipping to move pixels from the bar's left edge reveals the frame left to right; the
		// clip is reset afterwards so later drawing is not cut off.
		g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
		g.drawImage(progressFrame, progressBg.getMiddleX(),
				progressBg.getMiddleY(), 3);
		Config.resetClip(g);

		// 关闭按钮
		btn.position(bg.getRight() - 16, bg.getTop() + 16, 24);
		btn.paint(g);
	}

	@Override
	public void run() {
		if (!stop) {
			// With a 250-pixel frame, move reaches 248 after 62 calls; the next call sees 252 >=
			// 250, clamps to 250 and finishes; stop keeps the completion callback from firing
			// again.
			if (move + 4 >= progressFrame.getWidth()) {
				move = progressFrame.getWidth();
				stop = true;
				exit();

				if (event != null)
					event.action();
			} else {
				move += 4;
			}
		}
	}

	@Override
	public void end() {
		if (bg != null)
			bg.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y))
			btn.push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (btn.ispush() && btn.collideWish(x, y))
			btn.action();

		btn.push(false);
	}

	/** 关闭按钮 */
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			// 销毁进度条
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Closing early runs only closeEvent; the completion event is not fired.
			exit();

			// 关闭回调
			if (closeEvent != null)
				closeEvent.action();
		}
	}

}
