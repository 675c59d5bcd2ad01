/*
 * Plays the juneng_a SimplePicture animation beneath a battle role and sounds fire once, on the
 * first run call. The anchor point is fixed at construction: 3 pixels left of the role's
 * horizontal centre and 90 pixels below its bottom edge, with the image's bottom centre placed
 * there. The effect ends when the animation does. sortY is only stored and returned for draw
 * ordering, and the other interface methods do nothing or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class JuNeng2 implements EffectConnect, ShowConnect, RunConnect{
	private int x, y;
	private int anchor;
	private SimplePicture juneng;
	//效果的优先级
	private int sortY;
	private BattleRoleConnect br;
	public JuNeng2(ImageManage manage, BattleRoleConnect br) {
		juneng = new SimplePicture(manage, "juneng_a",13, 2);
		this.br = br;
		if (br.getSiteDirect() == 0) {
			this.x = br.getX() + (br.getWidth() >> 1)-3;
			this.y = br.getY() + br.getHeight()+90;
		} else {
			this.x = br.getX() + (br.getWidth() >> 1)-3;
			this.y = br.getY() + br.getHeight()+90;
		}
		anchor = Graphics.HCENTER | Graphics.BOTTOM;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}


	public void addEffect(byte effectID) {

	}
	
	/**(√)
	 * 将效果与角色绘制出来(传入摄像机坐标)
	 */
	public void paint(Graphics g, int x, int y) {
		// Camera coordinates are subtracted to move the world anchor point into screen space.
		juneng.paint(g, this.x - x, this.y - y, anchor);
	}
	
	/**
	 * 逻辑
	 */
	public void run() {
		sound();
		juneng.run();
	}
	
	private boolean isStart;
	/**
	 * isStart limits the sound to the first run.
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
	}

	public boolean isEnd() {
		return juneng.isEnd;
	}

	public void setAddEffect(byte effectID) {
	}


	public void setX(int x) {
	}


	public void setY(int y) {
	}


	public byte getFrame() {
		return 0;
	}


	public int getCenterX() {
		return 0;
	}


	public int getCenterY() {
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


	public void reset() {

	}


	public void setAngle(int angle) {

	}


	public void setRoleDirect(byte direct) {

	}


	public void setSortY(int y) {
		sortY = y;
	}


	public void setSpeed(int speed) {

	}


	public int getSortY() {
		return sortY;
	}


	public void setTurn(byte turn) {

	}


	public void setAnchor(int anchor) {
		
	}


	public void setFrame(byte frame) {
		
	}

}
