/*
 * Blinking "press any key" image whose run() toggles visibility on a tick counter. It blinks
 * slowly in state 0. After start() it blinks rapidly for seven toggles, then stays hidden in state
 * 2.
 */
package A.begin;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * "按任意键继续"
 */
public class AnyKey extends JObject {
	private Image imgAnyKey;
	/** 闪烁计时 */
	private int delay;
	/** 是否显示 */
	private boolean isShow;
	/** 是否开始游戏 */
	private boolean isStart;
	/** 闪烁计时最大值 */
	private int delayMax = 10;
	/** 爆闪效果显示次数 */
	private int time;
	/** 该类的状态 */
	private byte state;

	public AnyKey() {
		imgAnyKey = getImage("anyKey.png", 36);
		x = GameCanvas.width >> 1;
		y = GameCanvas.height / 3 * 2 + 25;
		w = imgAnyKey.getWidth();
		h = imgAnyKey.getHeight();
		anchor = Graphics.HCENTER | Graphics.TOP;
	}

	public void paint(Graphics g) {
		if (isShow) {
			int anyKeyW = imgAnyKey.getWidth();
			// Position comes from the screen size, not from x and y: horizontally centred, 50 px
			// below two-thirds of the height, anchor 20 (TOP|LEFT).
			int stringX = GameCanvas.width - anyKeyW >> 1;
			int stringY = GameCanvas.height / 3 * 2 + 50;
			g.drawImage(imgAnyKey, stringX, stringY, 20);
		}
	}

	public void run() {
		switch (state) {
		case 0:
			delay++;
			// With delayMax at 10 the image flips every 11 ticks.
			if (delay > delayMax) {
				isShow = !isShow;
				delay = 0;
			}
			break;
		case 1:
			// 慌闪待机效果
			delay++;
			if (delay > delayMax) {
				isShow = !isShow;
				delay = 0;
				time++;
			}
			// With delayMax at 1 each toggle takes two ticks, so state 2 is reached after about 14
			// ticks, with the image hidden.
			if (time >= 7) {
				isShow = false;
				state = 2;
			}
			break;
		case 2:
			// 慌闪过后静止
			break;
		}
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getHeight() {
		return imgAnyKey.getHeight();
	}
	/**
	 * 用于开始动画时调用
	 * 
	 */
	public void start() {
		delayMax = 1;
		state = 1;
	}

	public byte getState() {
		return state;
	}
}
