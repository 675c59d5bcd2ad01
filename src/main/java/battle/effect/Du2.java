/*
 * Shows the poison-puff animation over a battle unit and plays the "fire" sound on its first run.
 * The constructor fixes the position once from the unit's bounds; run advances the picture, paint
 * draws it relative to the view offset, and isEnd reports when the picture has ended.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 冒毒特效
 */
public class Du2 implements EffectConnect, ShowConnect, RunConnect {
	private boolean isStart;
	private SimplePicture du;
	/** 单位 */
	private BattleRoleConnect br;
	/** x坐标 */
	private int x;
	/** y坐标 */
	private int y;
	/** 排序用Y坐标 */
	private int sortY;
	/** 锚点 */
	private int anchor;
	/**
	 * 构造器
	 * @param imgSet 图片管理器
	 * @param br 单位
	 */
	public Du2(ImageManage imgSet, BattleRoleConnect br) {
		du = new SimplePicture(imgSet, "du_c", 14, 2);
		this.br = br;
		// For either value of getSiteDirect the puff sits at the unit's horizontal centre, 16 px
		// above its vertical middle; for example, x 40, width 30, y 100 and height 60 give (55,
		// 114).
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1) - 16;
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1) - 16;
		}
		anchor = Graphics.HCENTER | Graphics.VCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");//添加一个音效
	}
	/**
	 * 绘画方法
	 */
	public void paint(Graphics g, int x, int y) {
		du.paint(g, this.x - x, this.y - y, anchor);
	}
	/**
	 * 主程序
	 */
	public void run() {
		sound();
		du.run();
	}
	public boolean isEnd() {
		return du.isEnd;
	}
	public void setSortY(int y) {
		sortY = y;
	}
	public int getSortY() {
		return sortY;
	}
	/**
	 * 音效
	 */
	public void sound() {
		// isStart keeps the sound to a single play.
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1); //获取音效
		}
	}
	public void addEffect(byte state) { }
	public int getCenterX() { return 0; }
	public int getCenterY() { return 0; }
	public byte getFrame() { return 0; }
	public int getHeight() { return 0; }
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
	public void setSpeed(int state) { }
	public void setTurn(byte directionID) { }
	public void setX(int x) { }
	public void setY(int y) { }
}
