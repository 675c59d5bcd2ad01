/*
 * Plays up to three wind animations from one origin. Each one is a SingleWind that waits, then
 * moves along a curve while its PictureEffect plays, then stops. Directions alternate by index,
 * and effect chooses whether the first wind uses direction 0 or 1. Each wind starts 8 ticks after
 * the one before it. run and paint pass through to every wind, and the whole effect ends when the
 * last wind in the array reaches state 2.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 大风起兮云飞扬
 */
public class Wind implements EffectConnect, ShowConnect, RunConnect {
	private SingleWind[] singleWind;
	private int sortY;
	private byte[][] correct = { { 5, 17 }, { 2, 5 }, { 2, 3 }, { 1, 0 },
			{ 0, 8 } };
	private int amount;

	/**
	 * 大风
	 * 
	 * @param manage
	 *            图片管理器
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 * @param amount
	 *            大风个数,取值1到3
	 * @param effect
	 *            各股风方向的交替次序,0或1
	 */
	public Wind(ImageManage manage, int x, int y, byte amount, byte effect) {
		// Only 1, 2 or 3 set amount. Any other value leaves it 0, which gives an empty array.
		switch (amount) {
		case 1:
			this.amount = 1;
			break;
		case 2:
			this.amount = 2;
			break;
		case 3:
			this.amount = 3;
			break;
		}
		singleWind = new SingleWind[this.amount];
		// With effect 0 the directions are 0,1,0, and with effect 1 they are 1,0,1. Start delays
		// are i*8, giving 0, 8 and 16. Any other effect value leaves the array entries null.
		if (effect == 0) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(manage, x, y, (byte) (i % 2),
						i * 8);
			}
		} else if (effect == 1) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(manage, x, y,
						(byte) ((i + 1) % 2), i * 8);
			}
		}
	}

	@Override
	public void run() {
		// 所有风都更新
		for (int i = 0; i < amount; i++) {
			singleWind[i].run();
		}
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		// 最后一股风结束,则判断整个特效结束
		if (singleWind[amount - 1].state == 2) {
			return true;
		}
		return false;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, x, y);
		}
	}

	@Override
	public void setX(int x) {
	}

	@Override
	public void setY(int y) {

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

		return sortY;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;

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
	public void setAnchor(int anchor) {

	}

	@Override
	public int getWidth() {

		return 0;
	}

	@Override
	public int getHeight() {

		return 0;
	}

	/**
	 * 大风逻辑
	 */
	private class SingleWind {
		private PictureEffect picWind;
		private int x, y;
		private byte state;// 状态机0表示等待,1表示跑动动画,2表示结束
		private int delay;// 延迟时间
		private int delayMax;// 开始前的延迟上限
		private byte direct;// 方向
		private int angle;// 角度
		private boolean isStart;

		public SingleWind(ImageManage manage, int x, int y, byte direct,
				int delayMax) {

			// Every wind gets its own PictureEffect, so each one's frames advance separately from
			// the others.
			picWind = new PictureEffect(manage, "wind", 5, 1, correct);

			this.direct = direct;
			this.delayMax = delayMax;
			// Direction 0 flips the image, starts 66 px left of and 65 px above the origin, and
			// begins at angle 180. Direction 1 starts at the origin x, 35 px up, at angle 330.
			if (direct == 0) {
				picWind.setTurn((byte) 1);
				this.x = x - 66;
				this.y = y - 65;
				picWind.setX(this.x);
				picWind.setY(this.y);
				angle = 180;
			} else if (direct == 1) {
				picWind.setTurn((byte) 0);
				this.x = x;
				this.y = y - 35;
				picWind.setX(this.x);
				picWind.setY(this.y);
				angle = 330;
			}
			// This is registered once for each wind, so the same key is added up to three times.
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run() {
			switch (state) {

			case 0:
				delay++;
				// The first wind has delayMax 0, so it starts moving on its first run. A wind with
				// delayMax 8 starts on its eighth run.
				if (delay >= delayMax) {
					state = 1;
				}
				break;
			case 1:
				// The clip is played from inside state 1, so each wind sounds once, when it starts
				// moving.
				sound();
				picWind.run();
				if (direct == 0) {

					// The angle grows by 12 each tick and feeds Triangle.cos and sin with factors
					// 8 and 4 as the x and y steps, so the step changes every tick. This branch
					// and the next one differ only in their starting values.
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);

				} else if (direct == 1) {
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}

				// 动画结束,结束特效
				if (picWind.isEnd()) {
					state = 2;
				}
				break;

			default:
				break;
			}
		}

		private void paint(Graphics g, int xx, int yy) {
			// A wind that is still waiting is not drawn.
			if (state == 1) {
				picWind.paint(g, xx, yy);
			}
		}
		public void sound(){
			if (!isStart) {
				isStart = true;
				Voice.play("wind", 1);
			}
		}
	}

	@Override
	public void addEffect(byte effect) {
		
	}

	@Override
	public void setAddEffect(byte addEffect) {
		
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

	@Override
	public void setRoleDirect(byte direct) {
		
	}
}
