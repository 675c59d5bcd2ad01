/*
 * Declares what a fighter exposes to the super actions and effects. This covers its place and
 * site, its current and stored actions, the effect attached to it, and its HP and MP with their
 * temporary values. It also covers its state, running away and the damage check.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

/**
 * A fighter as the super actions and effects see it: its place, its actions and the effect
 * attached to it.
 */
public interface BattleRoleConnect {

	public void paint(Graphics g, int x, int y);

	public int getX();

	public int getY();

	public void setX(int x);

	public void setY(int y);

	public int getWidth();

	public int getHeight();

	/**
	 * The site values and site direction or number are kept apart from getX and getY, so setting
	 * one pair leaves the other unchanged.
	 */
	public int getXSite();

	public int getYSite();

	public void setXSite(int xs);

	public void setYSite(int ys);

	public byte getSiteDirect();

	public void setSiteDirect(byte siteDirect);

	public byte getSiteNumber();

	public void setSiteNumber(byte siteNumber);

	public byte getType();

	public byte getWeapon();

	public void addAct(int action);

	public void setAct(int action);

	public int getAct();

	public void setActionFrame(byte frame);

	public void resetAction();

	public int getStand();

	public int getBody();

	public int getInjure();

	public int getInjureRecede();

	public int getDied();

	public int getReel();

	public int getRun();

	public byte getPicSitX();

	public byte getPicSitY();

	public void setSortModulus(int modulus);

	public int getSortModulus();

	public void setIsDied(boolean isDied);

	public void setEffect(EffectConnect effect);

	/**
	 * One overload only attaches the effect, while this one also passes its position, angle and
	 * speed.
	 */
	public void setEffect(EffectConnect effect, int x, int y, int angle, int speed);

	public void setEffectState(byte state);

	/**
	 * This form names the effect whose state is set, while setEffectState(byte) takes the state
	 * alone.
	 */
	public void setEffectState(EffectConnect effect, byte state);

	public byte getEffectState();

	public void removeEffect();

	public void setEffectCorrectX(int x);

	public void setEffectCorrectY(int y);

	/**
	 * HP has a getter but MP is only set, raised or kept as a temporary value, and the maximums
	 * are only set.
	 */
	public int getHp();

	public void setHp(int hp);

	public void setMp(int mp);

	public void setHpMax(int hpMax);

	public void setMpMax(int mpMax);

	/**
	 * These take an amount, unlike setHp and setMp, which take the value itself.
	 */
	public void upHp(int hp);

	public void upMp(int mp);

	public void setTmpHP(int tmpHP);

	public void setTmpMP(int tmpMP);

	public int getTmpHP();

	public int getTmpMP();

	public void setState(byte state);

	public byte getState();

	public void runAway(boolean b);

	public boolean isRunAwary();

	public void checkzhan(DamageShow damageshow, int hurt, int type);
}
