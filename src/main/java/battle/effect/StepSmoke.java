/*
 * Emits puffs of smoke from a point. Each run first advances every live puff and drops the
 * finished ones, then spawns a new Smoke at (x, y) with the current speed and angle every
 * smokeDelayMax ticks. When built with a role, the point follows the role's position plus a fixed
 * correction, refreshed every sixth tick. paint draws every live puff. isEnd turns true once the
 * first puff has been spawned, while existing puffs keep playing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**脚步烟雾
 *
 */
public class StepSmoke implements EffectConnect, ShowConnect, RunConnect {
	private Image[] smokeImage;
	private Vector vecSmoke;
	/**
	 * Spawn interval in ticks, 6 by default; it can be changed with setSmokeDelayMax.
	 */
	private byte smokeDelayMax;
	private byte smokeDelay;
	private int speed;
	private int angle;
	private int x;
	private int y;

	private Enumeration enumf;
	private boolean isStart;
	private BattleRoleConnect role;
	private int correctX;
	private int correctY;
	private int delay;

	public StepSmoke(ImageManage im) {
		vecSmoke = new Vector();
		smokeDelayMax = 6;
		speed = 2;
		smokeImage = new Image[3];
		for (int i = 0; i < smokeImage.length; i++) {
			smokeImage[i] = im.getImage("smoke" + i + ".png");
		}
	}

	/**
	 * The point follows role from the first refresh; until then x and y stay at 0.
	 */
	public StepSmoke(ImageManage im, BattleRoleConnect role, int correctX, int correctY) {
		this.role=role;
		this.correctX=correctX;
		this.correctY=correctY;
		vecSmoke = new Vector();
		smokeDelayMax = 6;
		speed = 2;
		smokeImage = new Image[3];
		for (int i = 0; i < smokeImage.length; i++) {
			smokeImage[i] = im.getImage("smoke" + i + ".png");
		}
	}

	public void paint(Graphics g, int moveX, int moveY) {
		// enumf is a field reused on each paint, so paint should not be called from two places at
		// the same time.
		enumf = vecSmoke.elements();
		while (enumf.hasMoreElements()) {
			((Smoke) enumf.nextElement()).paint(g, moveX, moveY);
		}
	}

	public void run() {
		if(role!=null){
			// The position is refreshed only on every sixth call, so the smoke lags slightly
			// behind a moving role.
			if (++delay > 5) {
				delay = 0;
				x = role.getX()+correctX;
				y = role.getY()+correctY;
			}
		}
		for (int i = 0; i < vecSmoke.size(); i++) {
			Smoke s = ((Smoke) vecSmoke.elementAt(i));
			s.run();
			if (s.isEnd()) {
				// i-- makes the loop revisit this slot, which now holds the next puff after the
				// removal; without it that puff would skip its run this tick.
				vecSmoke.removeElementAt(i--);
			}
		}

		// smokeDelay is incremented after the check. With a max of 6 the first puff spawns on the
		// 7th call and then on every 6th call after that.
		if (smokeDelay >= smokeDelayMax) {
			smokeDelay = 0;
			isStart = true;
			// 生成烟雾
			Smoke smoke = new Smoke(smokeImage);
			smoke.setSpeed(speed);
			smoke.setX(x);
			smoke.setY(y);
			smoke.setAngle(angle);
			vecSmoke.addElement(smoke);
		}
		smokeDelay++;
	}

	/**
	 * Each puff is a ChangePlayEffect over the shared smoke images, with delay 1 and an anchor
	 * centred on the spawn point.
	 */
	private class Smoke extends ChangePlayEffect {
		public Smoke(Image[] img) {
			super();
			this.img = img;
			super.delay = 1;
			super.anchor = Graphics.HCENTER | Graphics.VCENTER;
		}
	}

	public void setSmokeDelayMax(byte delay) {
		smokeDelayMax = delay;
	}

	public void setBattleRole(BattleRoleConnect role) {
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isEnd() {
		if (isStart) {
			return true;
		}
		return false;
	}

	@Override
	public void setAngle(int angle) {
		this.angle = angle;

	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;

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
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	/**
	 * Unlike the other getters, this returns the emitter's y, so sorting places the smoke at its
	 * current row.
	 */
	@Override
	public int getSortY() {
		return y;
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public void setFrame(byte frame) {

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
	public void setAddEffect(byte v) {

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
	public void setSortY(int y) {

	}
}
