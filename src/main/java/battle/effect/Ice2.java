/*
 * Runs the ice_a SimplePicture animation centred on a battle role's box and plays the fire sound
 * once, on the first run call. The point is fixed at construction from the role's x, y, width and
 * height, so later role moves are not followed. The effect ends when the animation reports isEnd;
 * the other interface methods do nothing or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Ice2 implements EffectConnect, ShowConnect, RunConnect {
	
	private SimplePicture ice;
	private int x, y;
	private int anchor;
	private BattleRoleConnect br;
	public Ice2(ImageManage manage, BattleRoleConnect br) {
		ice = new SimplePicture(manage, "ice_a",10, 2);
		this.br = br;
		if (br.getSiteDirect() == 0) {
			this.x = br.getX() + (br.getWidth() >> 1);
			this.y = br.getY() + (br.getHeight() >> 1);
		} else {
			this.x = br.getX() + (br.getWidth() >> 1);
			this.y = br.getY() + (br.getHeight() >> 1);
		}
		anchor = Graphics.HCENTER | Graphics.VCENTER;
		// 技能的声音
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	public void run() {
		sound();
		ice.run();
	}

	public boolean isEnd() {
		return ice.isEnd;
	}

	/**
	 * x and y here are the camera position; subtracting them turns the stored world point into
	 * screen space.
	 */
	public void paint(Graphics g, int x, int y) {
		ice.paint(g, this.x - x, this.y - y, anchor);
	}

	private boolean isStart;
	/**
	 * isStart limits the sound to the first run call.
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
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

	public void setSpeed(int speed) {

	}

	public int getSortY() {
		return 0;
	}

	public void addEffect(byte effectID) {

	}

	public void setTurn(byte turn) {

	}

	public void setAnchor(int anchor) {
		
	}

	public void setSortY(int y) {
		
	}

	public void setFrame(byte frame) {
		
	}

}
