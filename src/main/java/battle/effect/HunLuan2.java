/*
 * Plays a confusion animation centred on a battle role's box. The centre point is fixed at
 * construction. run() plays the fire sound once and advances the animation, and isEnd() follows
 * the animation's end flag. Draw order comes from the value stored by setSortY, and the other
 * setters of the interface do nothing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 混乱特效
 */

public class HunLuan2 implements EffectConnect ,ShowConnect,RunConnect{
	private SimplePicture hunluan;
	private BattleRoleConnect br;
	private int x,y;
	private int anchor;
	private int sortY;
	private boolean isStart;
	public HunLuan2(ImageManage im, BattleRoleConnect br){
		hunluan = new SimplePicture(im, "hunluan_a", 7, 2);
		this.br = br;
		// Both branches compute the same point, so the role's side does not change the placement.
		if(br.getSiteDirect()==0){
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}else{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		// 3 is Graphics.HCENTER | Graphics.VCENTER, so the frame is centred on (x, y).
		anchor = 3;
		Voice.addVoice ("/res/music/fire.wav", "fire");
	}
	@Override
	public void addEffect(byte addNumber) {}
	@Override
	public int getCenterX() {
		return 0;
	}
	@Override
	public int getCenterY() {
		return 0;
	}
	@Override
	public byte getFrame() {
		return 0;
	}
	@Override
	public int getHeight() {
		return 0;
	}
	@Override
	public int getSortY() {
		return sortY;
	}
	@Override
	public byte getType() {
		return 0;
	}
	@Override
	public int getWidth() {
		return 0;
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
		return hunluan.isEnd;
	}
	@Override
	public void paint(Graphics g, int xAdd, int yAdd) {
		hunluan.paint(g, x-xAdd, y-yAdd, anchor);
	}
	@Override
	public void reset() {}
	@Override
	public void run() {
		// sound() comes before the animation step, so the sound starts on the very first frame.
		sound();
		hunluan.run();
	}
	@Override
	public void setAddEffect(byte addNumber) {}
	@Override
	public void setAnchor(int anchor) {}
	@Override
	public void setAngle(int angle) {}
	@Override
	public void setFrame(byte frame) {}
	@Override
	public void setRoleDirect(byte roleDirect) {}
	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	@Override
	public void setSpeed(int speed) {}
	@Override
	public void setTurn(byte direct) {}
	@Override
	public void setX(int x) {}
	@Override
	public void setY(int y) {}
	public void sound(){
		if(!isStart){
			isStart = true;
			Voice.play("fire",1);
		}
	}
}
