/*
 * Poison effect: a puff animation plays at the target, and after a ten-tick pause three bone
 * images drop at staggered times with rising speed. run steps through state 0 (sound and puff) and
 * then state 1 (bones and puff), and the effect ends when all three bones have finished falling,
 * as counted in endAmount. paint draws the bones and, until its picture ends, the puff.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**
 * 中毒特效
 */
public class Du implements EffectConnect, ShowConnect, RunConnect {
	private byte state;
	private byte amount;
	private byte endAmount;
	private byte delay;
	private boolean isStart;
	private boolean isEnd;
	private Bone[] bone;
	private SimplePicture du;
	private int xDu;
	private int yDu;
	/**
	 * 主构造器
	 */
	public Du(ImageManage imgSet, int x, int y) {
		amount = 3;
		byte[] delayArr = new byte[amount];
		for (int i = 0; i < delayArr.length; i++) {
			// The base delays are 0, 5 and 10 ticks, each with a random offset from
			// Tools.getRandom(0, 2).
			delayArr[i] = (byte) (i * 5 + Tools.getRandom(0, 2));
		}
		int n = amount - 1;
		// Each pass takes an entry chosen at random from the first amount - i slots, shifts the
		// rest down and puts it at the end, so the bones fall in a random order.
		for (int i = 0; i < amount; i++) {
			int r = Tools.getRandom(0, n - i);
			byte temp = delayArr[r];
			for (int m = 0; m < amount - r - 1; m++) {
				delayArr[r + m] = delayArr[r + m + 1];
			}
			delayArr[n] = temp;
		}
		bone = new Bone[amount];
		// Bones start 28 or 31 px above y, and each Bone centres itself on x by subtracting half
		// its image width.
		bone[0] = new Bone(imgSet.getImage("bone0.png"), x, y - 28, delayArr[0]);
		bone[1] = new Bone(imgSet.getImage("bone1.png"), x, y - 31, delayArr[1]);
		bone[2] = new Bone(imgSet.getImage("bone1.png"), x, y - 31, delayArr[2]);
		du = new SimplePicture(imgSet, "du_c", 14, 2);
		xDu = x;
		yDu = y + 10;
		Voice.addVoice("/res/music/debuff.wav", "debuff");//添加一个音效
	}
	/**
	 * 主程序
	 */
	public void run() {
		switch (state) {
		case 0:
			sound();
			if (++delay >= 10) {
				state = 1;
			}
			if (!du.isEnd) {
				du.run();
			}
			break;
		case 1:
			for (byte i = 0; i < amount; i++) {
				bone[i].run();
			}
			if (endAmount >= amount) {
				isEnd = true;
			}
			if (!du.isEnd) {
				du.run();
			}
			break;
		}
	}
	/**
	 * 是否结束
	 */
	public boolean isEnd() {
		return isEnd;
	}
	/**
	 * 绘画
	 */
	public void paint(Graphics g, int x, int y) {
		bone[1].paint(g, x, y);
		// bone[2] reuses the bone1 image but is drawn through GameCanvas.flipConnect with mode 1;
		// bone[0] is drawn last, so it lies on top.
		bone[2].paintTurn(g, x, y);
		bone[0].paint(g, x, y);
		if (!du.isEnd) {
			du.paint(g, xDu - x, yDu - y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	/**
	 * 下落的骨头
	 */
	private class Bone {
		private Image image;
		private byte state;
		private byte delay;
		private byte delayMax;
		private byte speed;
		private int x;
		private int y;
		private Bone(Image image, int x, int y, byte delayMax) {
			this.image = image;
			this.x = x - (image.getWidth() >> 1);
			this.y = y;
			this.delayMax = delayMax;
		}
		private void paint(Graphics g, int x, int y) {
			if (state < 2) {
				g.drawImage(image, this.x - x, this.y - y, Graphics.TOP | Graphics.LEFT);
			}
		}
		private void paintTurn(Graphics g, int x, int y) {
			if (state < 2) {
				GameCanvas.flipConnect.drawImage(g, image, this.x - x, this.y - y, 1);
			}
		}
		private void run() {
			switch (state) {
			case 0:
				if (++delay >= delayMax) {
					state = 1;
				}
				break;
			case 1:
				// speed starts at 0 and grows by 1 after each move, so a bone falls 0 + 1 + ... +
				// 10 = 55 px over 11 ticks, then counts in endAmount and hides.
				y += speed;
				if (++speed > 10) {
					endAmount++;
					state = 2;
				}
				break;
			}
		}
	}
	/**
	 * 音效
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("debuff", 1); //获取音效
		}
	}
	public void addEffect(byte state) { }
	public int getCenterX() { return 0; }
	public int getCenterY() { return 0; }
	public byte getFrame() { return 0; }
	public int getHeight() { return 0; }
	public int getSortY() { return 0; }
	public byte getType() { return 0; }
	public int getWidth() { return 0; }
	public int getX() { return 0; }
	public int getY() { return 0; }
	public void reset() { }
	public void setAddEffect(byte directionID) { }
	public void setAnchor(int anchor) { }
	public void setAngle(int state) { }
	public void setFrame(byte directionID) { }
	public void setRoleDirect(byte directionID) { }
	public void setSortY(int y) { }
	public void setSpeed(int state) { }
	public void setTurn(byte directionID) { }
	public void setX(int x) { }
	public void setY(int y) { }
}
