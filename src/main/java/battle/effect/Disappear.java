/*
 * Makes a battle unit vanish: it takes the unit out of the shared run and paint lists, flashes it,
 * and wipes it away from the top while eight star particles rise and fade, then hands it back
 * through setState(1) and runAway(true). reset must be called before run and paint, because it
 * removes the unit and sets the clip box and star spawn area from the unit's bounds. run moves
 * from state 0 (flashing only, six ticks) to state 1 (flashing, wipe and stars), and paint follows
 * the same state.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Disappear implements EffectConnect, ShowConnect, RunConnect {
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private int xLeft;
	private int xRight;
	private int yTop;
	private int yBottom;
	private int sortY;
	private int delay;
	private int jishiShow;
	private int clipSpeed;
	private int endAmount;
	private int amount;
	private Star[] star;
	private boolean isShowRole;
	private boolean isEnd;
	private BattleRoleConnect role;
	private Vector vecRun;
	private Vector vecPaint;
	/**
	 * 主构造器
	 */
	public Disappear(ImageManage imgSet, Vector vecRun, Vector vecPaint, BattleRoleConnect role, int type, int a, int r) {
		this.vecRun = vecRun;
		this.vecPaint = vecPaint;
		this.role = role;
		Image[] imgStar = new Image[6];
		for (int i = 0; i < imgStar.length; i++) {
			// The six star frames lixing0.png to lixing5.png are loaded and recoloured once, and
			// all stars share them.
			imgStar[i] = Brush.shadeImage(imgSet.getImage("lixing" + i + ".png"), 0, type, a, r);
		}
		amount = 8;
		star = new Star[amount];
		for (int i = 0; i < amount; i++) {
			star[i] = new Star(imgStar);
		}
	}
	/**
	 * 绘画
	 */
	public void paint(Graphics g, int x, int y) {
		switch (state) {
		case 0:
			if (isShowRole) {
				role.paint(g, x, y);
			}
			break;
		case 1:
			// Only the part of the unit inside the clip box is drawn; the clip is then reset to
			// the full canvas so the stars are not cut off.
			g.setClip(clipX - x, clipY - y, clipWidth, clipHeight);
				if (isShowRole) {
				role.paint(g, x, y);
			}
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			for (int i = 0; i < amount; i++) {
				star[i].paint(g, x, y);
			}
			break;
		}
	}
	
	private byte state;
	/**
	 * 主程序
	 */
	public void run() {
		switch (state) {
		case 0:
			// isShowRole flips every second tick, so the unit blinks.
			if (++jishiShow > 1) {
				jishiShow = 0;
				isShowRole = !isShowRole;
			}
			// delay passes 5 on the sixth tick, which starts the wipe.
			if (++delay > 5) {
				delay = 0;
				state = 1;
			}
			break;
		case 1:
			if (++jishiShow > 1) {
				jishiShow = 0;
				isShowRole = !isShowRole;
			}
			for (int i = 0; i < amount; i++) {
				star[i].run();
			}
			// The clip box keeps its height and slides down 3 px a tick, cutting the unit away
			// from the top. Example: y 100 and height 40 give a starting clipY of 90, which passes
			// 140 after 17 ticks; the effect then ends once every star has finished.
			if (clipY < role.getY() + role.getHeight()) {
				clipY += clipSpeed;
			} else if (endAmount >= amount){
				role.setState((byte) 1);
				role.runAway(true);
				isEnd = true;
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
	 * 开始
	 */
	public void reset() {
		// The unit is removed from the shared lists so that only this effect draws it while it
		// vanishes.
		vecRun.removeElement(role);
		vecPaint.removeElement(role);
		sortY = role.getY() + role.getHeight() + 2;
		xLeft = role.getX() + (role.getWidth() >> 1) - 11;
		xRight = role.getX() + (role.getWidth() >> 1) + 11;
		yTop = role.getY() + role.getHeight() - 20;
		yBottom = role.getY() + role.getHeight() + 3;
		for (int i = 0; i < amount; i++) {
			star[i].reset();
		}
		clipX = role.getX() - 10;
		clipY = role.getY() - 10;
		clipWidth = role.getWidth() + 10 + 5;
		clipHeight = role.getHeight() + 10;
		clipSpeed = 3;
	}
	
	/**
	 * 消失时上飘的星光粒子
	 */
	private class Star {
		private Image[] imgStar;
		private byte state;
		private int index;
		private int jishiMax;
		private int delayMax;
		private int length;
		private int jishi;
		private int delay;
		private int x;
		private int y;
		private Star(Image[] imgStar) {
			delayMax = 1;
			this.imgStar = imgStar;
			length = imgStar.length;
		}
		private void paint(Graphics g, int x, int y) {
			if (state == 1) {
				g.drawImage(imgStar[index], this.x - x, this.y - y, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		private void run() {
			switch (state) {
			case 0:
				// A star waits jishiMax + 1 ticks before it appears; reset sets jishiMax at
				// random.
				if (++jishi > jishiMax) {
					state = 1;
				}
				break;
			case 1:
				// Once visible, a star rises 2 px a tick and steps to its next frame every second
				// tick; after the last frame it adds itself to endAmount and stops drawing.
				y -= 2;
				if (++delay > delayMax) {
					delay = 0;
					if (++index >= length) {
						endAmount++;
						state = 2;
					}
				}
				break;
			}
		}
		private void reset() {
			// Stars spawn at random points from 11 px left to 11 px right of the unit's centre,
			// and from 20 px above to 3 px below its bottom, each starting at a random early
			// frame.
			x = Tools.getRandom(xLeft, xRight);
			y = Tools.getRandom(yTop, yBottom);
			index = Tools.getRandom(0, 2);
			jishiMax = Tools.getRandom(0, 10);
		}
	}
	public void addEffect(byte state) { }
	public int getCenterX() { return 0; }
	public int getCenterY() { return 0; }
	public byte getFrame() { return 0; }
	public int getHeight() { return 0; }
	public int getSortY() { return sortY; }
	public byte getType() { return 0; }
	public int getWidth() { return 0; }
	public int getX() { return 0; }
	public int getY() { return 0; }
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
