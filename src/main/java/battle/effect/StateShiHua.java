/*
 * Draws a fixed status badge: a frame image with a single icon placed 4 px right of and 3 px below
 * its top-left corner. Both are shifted by the view offset (moveX, moveY). run does nothing,
 * because nothing animates. getType returns 24, and isEnd always reports false. The remaining
 * interface methods do nothing or return 0.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateShiHua implements EffectConnect, ShowConnect, RunConnect {
	private Image frame;
	private Image imgShiHua;
	private int x;
	private int y;

	public StateShiHua() {
		frame = ImageReader.getImage("stateframe.png", 22);
		imgShiHua = ImageReader.getImage("shihua.png", 22);
	}

	@Override
	public void run() {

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
		// The frame is drawn first so that the icon paints over it.
		g.drawImage(frame, x - moveX, y - moveY, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(imgShiHua, x + 4 - moveX, y + 3 - moveY, Graphics.TOP
				| Graphics.LEFT);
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
		return 24;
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
