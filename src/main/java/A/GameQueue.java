/*
 * Shows a login-queue waiting panel. Once a second, run() sends a request with code 2 over
 * GameManage.net. The QueueReply registered under key "2" in the constructor reads a short
 * position from the reply and rewrites the queue text. runstep() cycles an animated dot string
 * that paint draws after that text. The close button closes the connection and removes the module,
 * and end() unregisters the reply and clears the background.
 */
package A;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class GameQueue extends engineModule.Module {
	private CloseBtn btn;
	private int count;
	private int dotsWidth;
	private CString dotsText;
	private String message = "";
	private CString queueText;
	private int num;
	private Background background = new Background(160);

	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameQueue.this.exit();
		}
	}

	public GameQueue() {
		btn = new CloseBtn();
		queueText = new CString(Config.FONT_24, "");
		queueText.setInsideColor(0xffffff);
		dotsText = new CString(Config.FONT_24, "···");
		dotsWidth = dotsText.getWidth();
		dotsText.setInsideColor(0xffffff);
		GameManage.net.addReply(new QueueReply());
	}

	@Override
	public void paint(Graphics graphics) {
		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		background.paint(graphics);
		int x = (background.getWidth() - (queueText.getWidth() + dotsWidth)) / 2;

		// The text is centred half the dots width left of the panel middle and 20 px above it.
		// This leaves room for the dot string, drawn from its right edge with anchor 36
		// (BOTTOM|LEFT).
		queueText.position(background.getMiddleX() - dotsWidth / 2, background
				.getMiddleY()
				- 20, 3);
		queueText.paint(graphics);
		graphics.setFont(Config.FONT_24);
		graphics.setColor(0xffffff);
		graphics.drawString(message, queueText.getRight() + 4, queueText
				.getBottom(), 36);
		// Restores the canvas default font so later painting is not left in FONT_24.
		graphics.setFont(GameCanvas.font);

		btn.position(background.getMiddleX(), background.getBottom() - 10, 33);
		btn.paint(graphics);
	}

	private void runstep() {
		// Advances only on every sixth call. num goes 1, 2, 3 and is then set to -1, so the next
		// step gives 0. message therefore cycles through one, two, three and zero dots, each held
		// for six ticks.
		if (count++ % 6 == 0) {
			num++;
			message = "";
			for (int i = 0; i < num; i++) {
				message += "·";
			}
			if (num >= 3) {
				num = -1;
			}

			return;
		}
	}

	public void setQueue(int i) {
		if (queueText != null) {
			queueText.setString("当前排队位置第 \u00a4ff0000" + i
					+ "\u00a4ffffff 位，正在登录中");
		}
	}

	private long currenttime;

	@Override
	public void run() {
		// currenttime starts at 0, so the first call sends at once; after that the request goes
		// out at most once per 1000 ms.
		if (System.currentTimeMillis() - currenttime > 1000) {
			currenttime = System.currentTimeMillis();
			try {
				GameManage.net.sendData((byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		runstep();
	}

	@Override
	public void end() {
		removeReply();
		if (background != null) {
			background.clear();
		}
	}

	private void removeReply() {
		if (GameManage.net != null) {
			// Key "2" matches QueueReply.getKey(), so this undoes the registration made in the
			// constructor.
			GameManage.net.removeReply(String
					.valueOf(2));
		}
	}

	/**
	 * 关闭活动
	 */
	private void exit() {
		GameManage.net.close();
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Fires only when both the press and the release land on the button; push is cleared on
		// every release either way.
		if (btn.ispush()) {
			if (btn.collideWish(x, y) == true) {
				btn.action();
			}
		}
		btn.push(false);
	}

	public class QueueReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(2);
		}

		@Override
		public void readData(ByteArrayInputStream inputBuffer) {
			try {
				GameDataInputStream input = new GameDataInputStream(inputBuffer);
				short number = input.readShort();
				// The received value is shown plus one, so 0 is displayed as position 1. A read
				// failure is printed and leaves the text unchanged.
				setQueue(number + 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
