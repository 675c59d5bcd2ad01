/*
 * Draws a status badge: a frame image with an icon that cycles through three images, each placed
 * at its own offset. run advances the image once every delayMax + 1 calls and wraps after the
 * third. paint draws the frame and then the current image, both shifted by the view offset (moveX,
 * moveY). getType returns 23, isEnd always reports false, and the other interface methods do
 * nothing or return 0.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateShui implements EffectConnect, ShowConnect, RunConnect {
	private Image frame;
	private int x;
	private int y;
	private Image[] imgZ;
	private byte index;
	private byte length;
	private int delayMax;
	private int delay;
	private byte[][] correct;

	public StateShui() {
		delayMax = 5;
		// The {x, y} offsets inside the frame, one per image. They move the icon up and to the
		// right across the cycle: from (6, 14) to (10, 1).
		correct = new byte[][] { { 6, 14 }, { 9, 8 }, { 10, 1 }, };
		frame = ImageReader.getImage("stateframe.png", 22);
		length = 3;
		imgZ = new Image[length];
		for (int i = 0; i < length; i++) {
			imgZ[i] = ImageReader.getImage("zz" + i + ".png", 22);
		}

	}

	@Override
	public void run() {
		// Uses >, so with delayMax 5 the image changes on every sixth call.
		if (++delay > delayMax) {
			delay = 0;
			if (++index >= length) {
				index = 0;
			}
		}

	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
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
	public void paint(Graphics g, int moveX, int moveY) {
		g.drawImage(frame, x - moveX, y - moveY, Graphics.TOP
				| Graphics.LEFT);
		// index and correct share their length; adding an image means adding both a file and an
		// offset row.
		g.drawImage(imgZ[index], x + correct[index][0] - moveX, y
				+ correct[index][1] - moveY, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void addEffect(byte type) {

	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public byte getType() {
		return 23;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		return false;
	}

	@Override
	public void reset() {

	}

	@Override
	public void setAddEffect(byte v) {

	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public void setRoleDirect(byte dir) {

	}

	@Override
	public void setSortY(int sortY) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte turn) {

	}

}
