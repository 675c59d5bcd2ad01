/*
 * Makes a battle role blink. Each run call flips a visibility flag, and paint draws the wrapped
 * role through the role's own paint only while the flag is set, so the role shows on every other
 * frame. isEnd always returns false, so the effect never finishes by itself, and its sort depth
 * follows the role's bottom edge.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

//闪烁显示角色的特效
public class ShanShuoRole implements EffectConnect,ShowConnect,RunConnect{
	private BattleRoleConnect br;
	public ShanShuoRole (BattleRoleConnect br){
		this.br=br;
	}
	/**
	 * Starts false, so the first run call makes the role visible and the second hides it again.
	 */
	private boolean isShow;
	public void paint(Graphics g, int ax, int ay) {
		if(isShow){
			br.paint(g, ax, ay);
		}
	}
	public void run() {
		//每次运行切换显示与隐藏
		isShow=!isShow;
	}
	/**
	 * Sorts by the role's feet: a role at y 100 with height 40 sorts at 140.
	 */
	public int getSortY() {
		return br.getY()+br.getHeight();
	}
	public byte getType() {
		return 0;
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public boolean isEnd() {
		return false;
	}
	public void reset() {
		
	}
	public void setAnchor(int anchor) {
		
	}
	public void setFrame(byte frame) {
		
	}
	public byte getFrame() {
		return 0;
	}
	public void setX(int x) {
		
	}
	public void setY(int y) {
		
	}
	public void setAddEffect(byte style) {
		
	}
	public void addEffect(byte style) {
		
	}	
	public void setRoleDirect(byte roleDirect) {
		
	}
	public void setSortY(int sortY) {
		
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
		
	}
	public void setTurn(byte turn) {
		
	}
	
	
}
