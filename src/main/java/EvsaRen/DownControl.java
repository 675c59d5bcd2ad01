/*
 * Drops a HeadDown sprite toward a landing line, speeding up each step, and then holds it there.
 * paint waits until time milliseconds have passed since its own first call; after that it draws
 * the sprite and runs logic, so each paint call is one movement step. When the bottom reaches
 * limity + 3, the sprite starts its frame animation. After the last frame, the sprite is pinned at
 * limity.
 */
package EvsaRen;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DownControl extends JObject {
	/**
	 * speed starts at 10 px per step and grows by acspeed (12) after each step that moves the
	 * sprite.
	 */
	private int speed = 10, limity;
	private byte acspeed = 12;
	private HeadDown headdown;
	private byte mode;
	private long currenttime;
	private short time;

	public DownControl(int x, int y, int anchor, int limity) {
		this.limity = limity;
		// The sprite receives limity + 3 as its own limit, matching the landing line checked in
		// logic.
		headdown = new HeadDown(limity + 3);
		initialization(x, y, headdown.getWidth(), headdown.getHeight(), anchor);
	}
	public DownControl(int x, int y, int anchor, int limity, String[] imgName, int recordSize) {
		this.limity = limity;
		headdown = new HeadDown(limity + 3, imgName, recordSize);
		initialization(x, y, headdown.getWidth(), headdown.getHeight(), anchor);
	}

	/**
	 * 当前jo的出现在开始的时间控制<br>
	 * 设置jo的出现的时间
	 */
	public void setTime(int time) {
		this.time = (short) time;
	}

	@Override
	public void position(int x, int y, int anchor) {
		headdown.position(x, y, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// The first paint records the start time, so a currenttime of 0 means the delay has not
		// begun.
		if (currenttime == 0) {
			currenttime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - currenttime < time)
			return;
		headdown.paint(g);
		logic();
	}

	public void logic() {
		switch (mode) {
		case 0:
			if (headdown.getBottom() < limity + 3) {
				// Worked example with limity 310: bottom 290 and speed 30 would give 320, which is
				// past 313, so the sprite is clamped to 313 instead of overshooting.
				if (headdown.getBottom() + speed > limity + 3)
					headdown.position(headdown.getMiddleX(), limity + 3, Graphics.BOTTOM | Graphics.HCENTER);
				else
					headdown.position(headdown.getMiddleX(), headdown.getBottom() + speed, Graphics.BOTTOM | Graphics.HCENTER);
				speed += acspeed;
			} else {
				// Once landed, the sprite stays there until its final animation frame, then moves
				// up 3 px to limity and enters mode 1.
				if (headdown.getlastframe()) {
					headdown.position(headdown.getMiddleX(), limity, Graphics.BOTTOM | Graphics.HCENTER);
					mode = 1;
				}
			}
			// At exactly limity + 3 the head-only display is turned off, which lets HeadDown.run
			// start stepping its frames.
			if (headdown.getBottom() == limity + 3)
				headdown.setshow(false);
			break;
		case 1:
			// In mode 1 the sprite is re-pinned at limity on every step.
			headdown.position(headdown.getMiddleX(), limity, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public boolean isfinish() {
		return headdown.isfinish();
	}

	@Override
	public int getRight() {
		return headdown.getRight();
	}

	public int getlimity() {
		return limity;
	}
	
	@Override
	public void released() {
		headdown.clear();
	}
}
