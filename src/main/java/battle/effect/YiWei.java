/*
 * Ten smoke puffs share three smoke images. Each puff rises from a random spot near the centre and
 * disappears after climbing a random height. Each puff also gets a random value for its picture
 * and a random starting frame, so the puffs are not in step. When a puff hides, it adds to the
 * outer endAmount counter. run marks the group ended once every puff has hidden. reset scatters
 * the puffs again around the current totalX and totalY and clears the counters. The one-argument
 * constructor skips that scatter, so reset must follow setX and setY.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 烟雾群
 */
public class YiWei implements EffectConnect,ShowConnect, RunConnect {

	private int totalX, totalY;
	private int amount;
	/**
	 * This counts hidden puffs. Smog.run adds to it, and only reset clears it.
	 */
	private int endAmount;
	
	private Smog[] smog;
	private boolean isEnd;

	public YiWei(ImageManage imageManage, int x, int y) {
		totalX = x;
		totalY = y;
		amount = 10;
		Image[] image = new Image[3];
		for (int i = 0; i < image.length; i++) {
			image[i] = imageManage.getImage("smoke" + i + ".png");
		}
		smog = new Smog[amount];
		for (int i = 0; i < amount; i++) {
			smog[i] = new Smog(image);
			smog[i].reset();
		}
	}

	public YiWei(ImageManage imageManage) {
		amount = 10;
		Image[] image = new Image[3];
		for (int i = 0; i < image.length; i++) {
			image[i] = imageManage.getImage("smoke" + i + ".png");
		}
		smog = new Smog[amount];
		for (int i = 0; i < amount; i++) {
			smog[i] = new Smog(image);
		}
	}

	@Override
	public int getX() {
		return totalX;
	}

	@Override
	public int getY() {
		return totalY;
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
		for (int i = 0; i < amount; i++) {
			smog[i].run();
		}
		// This is checked after the updates, so the run that hides the last puff also sets isEnd.
		if (endAmount >= amount) {
			isEnd = true;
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
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		for (int i = 0; i < amount; i++) {
			smog[i].paint(g, x, y);
		}
	}

	@Override
	public void setX(int x) {
		totalX = x;
	}

	@Override
	public void setY(int y) {
		totalY = y;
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

	/**
	 * 烟雾
	 */
	private class Smog {
		private SimplePicture simplePicture;
		private int x, y;
		private int endY;
		private boolean isShow = true;

		private Smog(Image[] image) {
			// The random value is passed to the picture, and the random starting frame keeps puffs
			// out of step.
			simplePicture = new SimplePicture(image, (byte) Tools
					.getRandom(5, 10));
			simplePicture.setFrame((byte) Tools.getRandom(0, 2));
		}

		private void paint(Graphics g, int x, int y) {
			if (isShow) {
				simplePicture.paint(g, this.x - x, this.y - y, Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}

		private void run() {
			if (isShow) {
				simplePicture.run();
				// The puff rises 3 px per tick. A rise target of 20 px is reached after 7 ticks,
				// at 21 px.
				y -= 3;
				if (y <= endY) {
					// isShow turns false at the same moment, so each puff is counted only once.
					endAmount++;
					isShow = false;
				}
			}
		}

		private void reset() {
			isShow = true;
			// The puff is placed within 16 px either side of the centre, and between 30 px above
			// and 10 px below it. It must then climb 20 to 50 px.
			x = Tools.getRandom(totalX - 16, totalX + 16);
			y = Tools.getRandom(totalY - 30, totalY + 10);
			endY = y - Tools.getRandom(20, 50);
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
		// The flag and the counter are cleared before the re-scatter, so the effect can be played
		// again.
		isEnd=false;
		endAmount=0;
		for (int i = 0; i < amount; i++) {
			smog[i].reset();
		}
		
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
