/*
 * Plays a burst of five stars. Each star drifts by Triangle.cos and Triangle.sin steps at its
 * angle with speed 4, and all stars draw the same three-image sequence. The constructor's turn
 * picks the layout: for 0 the angles are 330 + 25i, and for 4 they are 150 + 25i. Each star's own
 * turn picks a flip mode passed to flipConnect. run moves the stars and changes the image every
 * third tick. After the third image it returns every star to the emitter point and sets isEnd for
 * that tick.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.FlipConnect;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

public class SwordStar implements EffectConnect, ShowConnect, RunConnect {
	private int x;
	private int y;
	private Image[] imgStar;
	private byte indexFrame;
	/**
	 * Per-image {x, y} offsets, indexed by indexFrame; they pair with imgStar in its loaded order.
	 */
	private byte[][] correct;
	private boolean isEnd;
	private byte delayMax;
	private byte delay;
	private byte turn;
	private Star[] star;

	public SwordStar(ImageManage im, byte turn) {
		delayMax = 2;
		correct = new byte[][] { { 3, 8 }, { 2, 6 }, { 0, 0 }, };
		imgStar = new Image[3];
		imgStar[0] = im.getImage("bizha0.png");
		imgStar[1] = im.getImage("bizha2.png");
		imgStar[2] = im.getImage("bizha1.png");

		this.turn = turn;
		star = new Star[5];
		// With turn 0, star 0 draws with mode 5 and the others with mode 0. With turn 4, star 0
		// uses mode 1 and the others mode 4.
		if (turn == 0) {
			for (int i = 0; i < star.length; i++) {
				star[i] = new Star(i * 25 + 330, 4);
			}
			star[0].turn = 5;
		} else if (turn == 4) {
			for (int i = 0; i < star.length; i++) {
				star[i] = new Star(i * 25 + 150, 4);
				star[i].turn = 4;
			}
			star[0].turn = 1;
		}
	}

	public void run() {
		for (int i = 0; i < star.length; i++) {
			star[i].run();
		}
		// With delayMax 2 and a > test, each image stays up for 3 calls, so a full cycle takes 9.
		if (++delay > delayMax) {
			delay = 0;
			indexFrame++;
		}
		// Zeroing the offsets restarts the burst from (x, y); isEnd is true only on the tick the
		// cycle wraps.
		if (indexFrame >= imgStar.length) {
			for (int i = 0; i < star.length; i++) {
				star[i].x = 0;
				star[i].y = 0;
			}
			indexFrame = 0;
			isEnd = true;
		} else {
			isEnd = false;
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void paint(Graphics g, int moveX, int moveY) {
		FlipConnect flipConnect = GameCanvas.flipConnect;
		for (int i = 0; i < star.length; i++) {
			// A star whose turn is not 0, 1, 4 or 5 is not drawn.
			switch (star[i].turn) {
			case 0:
				g.drawImage(imgStar[indexFrame], x
						+ correct[indexFrame][0]+ star[i].x - moveX, y
						+ correct[indexFrame][1] + star[i].y - moveY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				// Mirrored modes measure the offset from the far edge of imgStar[2], so smaller
				// images stay aligned once flipped. For example, if imgStar[2] is 20 px wide and
				// the current image is 12 px wide, x moves 8 px right, less the correction.
				flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0]+ star[i].x - moveX, y
						+ correct[indexFrame][1]+ star[i].y - moveY,
						star[i].turn);
				break;
			case 4:
				// Mode 4 mirrors both axes, using the same far-edge alignment for x and y.
				flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0]+ star[i].x - moveX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1]+ star[i].y - moveY,
						star[i].turn);
				break;
			case 5:
				// Mode 5 keeps the normal x offset but aligns y to the bottom edge of imgStar[2].
				flipConnect.drawImage(g, imgStar[indexFrame], x
						+ correct[indexFrame][0]+ star[i].x - moveX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1]+ star[i].y - moveY,
						star[i].turn);
				break;
			}
		}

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
	public void reset() {

		for (int i = 0; i < star.length; i++) {
			star[i].reset();
		}
	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setSpeed(int speed) {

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
	public int getSortY() {
		return 0;
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void setRoleDirect(byte dir) {

	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public void addEffect(byte type) {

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
	public void setAddEffect(byte v) {

	}

	@Override
	public void setSortY(int y) {

	}

	@Override
	public void setFrame(byte frame) {

	}

	private class Star {
		private int angle;
		private int speed;
		/**
		 * The flip mode handed to flipConnect.drawImage; 0 draws the image directly with the
		 * Graphics object.
		 */
		private byte turn;
		private int x;
		private int y;

		public Star(int angle, int speed) {
			this.angle = angle;
			this.speed = speed;
		}

		private void run() {
			// The offsets add up across calls, so each star keeps moving away from (x, y) until
			// run resets them.
			x += Triangle.cos(angle, speed);
			y += Triangle.sin(angle, speed);
		}

		private void reset() {

		}
	}
}
