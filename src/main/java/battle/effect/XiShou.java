/*
 * Cycles through the four images xishou0 to xishou3, centred on the set point, and plays the
 * "absorb" clip on the first run. After the last frame it wraps to frame 0 and sets isEnd. The
 * next run clears isEnd again, so the flag is only true between those two runs.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class XiShou implements EffectConnect, ShowConnect, RunConnect {
	private Image[] imageArray;
	private int length = 4;

	private byte frame;

	private int x, y;

	private int delay;
	/**
	 * The frame moves on when delay goes past 2, which is every third run. Each image shows for 3
	 * runs, and the 12th run pushes frame to 4, which sets isEnd.
	 */
	private int delayMax = 2;
	private boolean isEnd;
	private boolean isStart;
	public XiShou(ImageManage imageManage, byte type) {
		this.imageArray = new Image[length];
		for (int i = 0; i < length; i++) {
			imageArray[i] = imageManage.getImage("xishou" + i + ".png");
		}
		Voice.addVoice("/res/music/absorb.wav", "absorb");
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		// run always wraps frame back below length, so the array index stays in range.
		g.drawImage(imageArray[frame], (this.x - x), (this.y - y), Graphics.HCENTER
				| Graphics.VCENTER);
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte isTurn) {

	}

	@Override
	public void run() {
		sound();
		delay++;
		if (delay > delayMax) {
			delay = 0;
			frame++;
		}
		// Wrapping to 0 lets the animation repeat if run keeps being called, but isEnd is true
		// only for that one run.
		if (frame >= length) {
			frame = 0;
			isEnd = true;
		} else {
			isEnd = false;
		}
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void setSortY(int sortY) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void addEffect(byte effect) {

	}

	@Override
	public void setAddEffect(byte addEffect) {

	}

	@Override
	public void setRoleDirect(byte direct) {

	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}
	public void sound(){
		if (!isStart) {
			isStart = true;
			Voice.play("absorb", 1);
		}
	}
}
