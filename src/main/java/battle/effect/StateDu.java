/*
 * Draws a status badge: a frame image at (x, y) with an icon that bobs between two vertical
 * offsets. run toggles the offset on every call, and paint subtracts the view offset (moveX,
 * moveY) from both images. Most interface methods do nothing or return 0. getType returns 22, and
 * isEnd always reports false.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateDu implements EffectConnect, ShowConnect, RunConnect {
	private Image frame;
	private Image imgShiHua;
	private int x;
	private int y;
	private int[] yDu;
	private byte indexY;

	public StateDu() {
		// The icon is drawn 3 px below the frame's top, then 4 px below it, alternating on each
		// run.
		yDu = new int[] { 3, 4 };
		frame = ImageReader.getImage("stateframe.png", 22);
		imgShiHua = ImageReader.getImage("zhongdu.png", 22);
	}

	@Override
	public void run() {
		// indexY cycles 0, 1, 0, and so on, and always stays a valid index into yDu.
		indexY++;
		if (indexY > 1) {
			indexY = 0;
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
		// The icon is inset 5 px to the right of the frame's left edge.
		g.drawImage(imgShiHua, x + 5 - moveX, y + yDu[indexY] - moveY,
				Graphics.TOP | Graphics.LEFT);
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
		return 22;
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
