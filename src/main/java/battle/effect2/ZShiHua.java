/*
 * Plays a petrify effect in which a figure breaks into a hundred small soil chunks that pop up and
 * fall away. The constructor scatters the chunks in a band above the origin and sorts them by
 * height. run first reveals them three per frame, then sets every chunk falling and counts the
 * ones that drop out until isEnd turns true. setX and setY move the whole cloud, and paint draws
 * each visible chunk offset from the construction origin.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**
 * 石化，包含怪物碎成小土块
 */

public class ZShiHua implements EffectConnect, ShowConnect, RunConnect {
	/**
	 * Five chunk images loaded as soil0.png to soil4.png; each chunk picks one at random.
	 */
	private Image[] imgSoil = new Image[5];
	/**
	 * Current position set through setX and setY. Until those are called these are zero, which
	 * shifts drawing by -ox, -oy.
	 */
	private int shix;
	private int shiy;
	private int ox, oy;
	private int sortY;
	/**
	 * Chunks revealed per frame. With 100 chunks the 34th run reveals the last one, and its second
	 * step sets all chunks falling.
	 */
	private int showAmount = 3;
	private int amount = 100;
	private boolean isEnd;
	private int indexSoil;
	private SmallSoil[] smallSoil;
	/**
	 * Count of chunks that have fallen out; isEnd becomes true once it reaches amount.
	 */
	private int endAmount;
	private byte state;

	public ZShiHua(ImageManage imgMana, int ox, int oy) {
		for (int i = 0; i < imgSoil.length; i++) {
			imgSoil[i] = imgMana.getImage("soil" + i + ".png");
		}
		this.ox = ox;
		this.oy = oy;
		this.sortY = oy;
		smallSoil = new SmallSoil[amount];
		for (int i = 0; i < smallSoil.length; i++) {
			int ry = Tools.getRandom(oy - 50, oy);
			smallSoil[i] = new SmallSoil(imgSoil[Tools.getRandom(0, 4)],
					Tools.getRandom(ox - 10, ox + 10), ry);
		}
		// 根据y排序
		for (int i = 0; i < amount; i++) {
			// Swaps whenever a later chunk lies lower, leaving the array in descending y, so paint
			// draws the lowest chunks first and the higher ones over them.
			for (int j = amount - 1; j > i; j--) {
				if (smallSoil[j].y > smallSoil[i].y) {
					SmallSoil s = smallSoil[j];
					smallSoil[j] = smallSoil[i];
					smallSoil[i] = s;
				}
			}
		}
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}

	/**
	 * One chunk: state 0 hidden, 1 shown and still, 2 flying, 3 gone and no longer drawn.
	 */
	private class SmallSoil {
		private byte state;
		private Image imgSoil;
		private int x, y;
		private byte speedX, speed;

		private SmallSoil(Image imgSoil, int x, int y) {
			this.imgSoil = imgSoil;
			this.x = x;
			this.y = y;
			// Random sideways drift whose sign is flipped half the time. The vertical speed is
			// negative, so the chunk first rises.
			speedX = (byte)Tools.getRandom(0,2);
			if(Tools.getRandom(0,1) == 0) {
				speedX *= -1;
			}
			speed = (byte)-Tools.getRandom(3,6);
		}
		private void paint(Graphics g, int cameraX, int cameraY) {
			// How far the effect has moved from where the chunks were generated.
			int ax = shix - ox;
			int ay = shiy - oy;
			if (state == 1 || state == 2) {
				g.drawImage(imgSoil, x - cameraX + ax, y - cameraY + ay,
						g.HCENTER | g.VCENTER);
			}
		}

		private void run() {
			switch (state) {
			case 2:
				x+=speedX;
				y += speed;
				speed++;
				// Gravity adds one per frame. A chunk whose speed starts at -3 moves for 12 frames
				// before speed passes 8 and it is counted as finished.
				if (speed > 8) {
					endAmount++;
					state = 3;
				}
				break;
			}
		}
	}

	public void addEffect(byte type) {
		
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		for (int i = 0; i < amount; i++) {
			smallSoil[i].paint(g, cameraX, cameraY);
		}
	}

	public void reset() {
		
	}

	public void run() {
		switch (state) {
		case 0:
			// sound plays the debuff clip only on its first call, guarded by isStart.
			sound();
			for (int i = 0; i < showAmount; i++) {
				if (indexSoil < amount) {
					smallSoil[indexSoil].state = 1;
					indexSoil++;
				} else {
					for (int j = 0; j < amount; j++) {
						smallSoil[j].state = 2;
					}
					state = 1;
					break;
				}
			}

			break;
		case 1: 
			for (int i = 0; i < amount; i++) {
				smallSoil[i] .run();
			}
			// endAmount grows only in case 2 of SmallSoil.run, once per chunk, so this holds after
			// the last chunk drops.
			if(endAmount >= amount) {
				isEnd = true;
			}
			break;
		}
	}

	public void setAddEffect(byte type) {
		
	}

	public void setAnchor(int anchor) {
	}

	public void setAngle(int angle) {
		
	}

	public void setFrame(byte frame) {
		
	}

	public void setRoleDirect(byte direct) {
		
	}

	public void setSortY(int sortY) {
		
	}

	public void setSpeed(int speed) {
		
	}

	public void setTurn(byte turn) {
		
	}

	public void setX(int x) {
		shix = x;
	}

	public void setY(int y) {
		shiy = y;
		// Keeps the depth key in step with the vertical position; setSortY itself does nothing.
		sortY = y;
	}
	
	public int getSortY(){
		return sortY;
	}
	
	public void sound() {
		if(!isStart) {
			isStart = true;
			Voice.play("debuff",1);
		}
	}
	private boolean isStart;

}
