/*
 * A sweep of five sword-wind slashes: one more slash joins every five ticks, each runs until its
 * own animation ends and is then hidden, and the whole effect ends when the fifth slash is done.
 * type picks one of two sets of turn modes and offsets. setX and setY place each slash at the base
 * point plus its own offset, so they must be called before painting.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

/**
 * 刀风类
 */
public class Edge implements EffectConnect, RunConnect, ShowConnect {
	private byte picMax;
	private int x;
	private int y;
	private int delay;
	private int delayMax;
	private boolean isEnd;
	private boolean[] isShow;
	private byte[] turnType1;
	private byte[] turnType2;
	private byte[][] picCorrect;
	private byte[][] correct1;
	private byte[][] correct2;
	private DaoFeng[] picEdge1;
	private DaoFeng picEdge;
	private byte[] turnType;
	private byte[][] correct;
	private int sortY;
	/**
	 * 构造器
	 */
	public Edge(ImageManage imgSet, byte type) {
		// Entry i of a turn table and row i of the matching offset table belong to slash i; the
		// two sets swap these values between slashes.
		turnType1 = new byte[] {0, 1, 4, 0, 5};
		turnType2 = new byte[] {1, 0, 5, 1, 4};
		picCorrect = new byte[][] {
				{0, 0},
				{20, 1},
				{32, 20},
		};
		correct1 = new byte[][] {
				{-25 - 10, 0},
				{-10, 0},
				{-10, 41},
				{-25 - 10, 0},
				{-25 - 10, 41},
		};
		correct2 = new byte[][] {
				{-10, 0},
				{-25 - 10, 0},
				{-25 - 10, 41},
				{-10, 0},
				{-10, 41},
		};
		picMax = 1;
		isShow = new boolean[] {true, true, true, true, true};
		delayMax = 4;
		picEdge = new DaoFeng(imgSet, "fenga", 2 + 1, 2, picCorrect);
		// type must be 0 or 1, because the slash loop below reads turnType.
		if (type == 0) {
			turnType = turnType1;
			correct = correct1;
			picEdge.setTurn(turnType[0]);
		} else if (type == 1) {
			turnType = turnType2;
			correct = correct2;
			picEdge.setTurn(turnType[0]);
		}
		picEdge1 = new DaoFeng[5];
		for (int i = 0; i < picEdge1.length; i++) {
			picEdge1[i] = new DaoFeng(imgSet, "fenga", 2 + 1, 2, picCorrect);
			picEdge1[i].setTurn(turnType[i]);
		}
	}
	/**
	 * 绘画
	 */
	public void paint(Graphics g, int x, int y) {
		for (int i = 0; i < picMax; i++) {
			if (isShow[i]) {
				picEdge1[i].paint(g, x, y);
			}
		}
	}
	/**
	 * 主程序
	 */
	public void run() {
		if (!isEnd) {
			// picMax starts at 1 and grows each time delay passes 4, so all five slashes are
			// active after 20 ticks.
			if (++delay > delayMax) {
				delay = 0;
				if (picMax < picEdge1.length) {
					picMax++;
				}
			}
			for (int i = 0; i < picMax; i++) {
				if (isShow[i]) {
					picEdge1[i].run();
				}
				if (picEdge1[i].isEnd()) {
					isShow[i] = false;
					// Slash 4 is the last to start, and its end sets isEnd for the whole effect.
					if (i == 4) {
						isEnd = true;
					}
				}
			}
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
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	public void setX(int x) {
		this.x = x;
		for (int i = 0; i < picEdge1.length; i++) {
			// Example: with type 0, x 100 places slash 0 at x 65 and slash 1 at x 90.
			picEdge1[i].setX(x + correct[i][0]);
		}
	}
	public void setY(int y) {
		this.y = y;
		for (int i = 0; i < picEdge1.length; i++) {
			picEdge1[i].setY(y + correct[i][1]);
		}
	}
	public int getSortY() {
		return sortY;
	}
	public void addEffect(byte state) { }
	public int getCenterX() { return 0; }
	public int getCenterY() { return 0; }
	public byte getFrame() { return 0; }
	public int getHeight() { return 0; }
	public byte getType() { return 0; }
	public int getWidth() { return 0; }
	public void reset() { }
	public void setAddEffect(byte directionID) { }
	public void setAnchor(int anchor) { }
	public void setAngle(int state) { }
	public void setFrame(byte directionID) { }
	public void setRoleDirect(byte directionID) { }
	public void setSpeed(int state) { }
	public void setTurn(byte directionID) { }
}
