/*
 * Shows a large fireball animation placed relative to a battle role and plays the fire sound on
 * the first run(). The position is fixed at construction from the role's box and side; run()
 * advances the animation, paint() draws it shifted by the scroll offset, and isEnd() reports the
 * animation's end flag.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 大火球
 */
public class Fire2 implements EffectConnect ,ShowConnect,RunConnect{
	private SimplePicture fire;
	private BattleRoleConnect br;
	private int x,y;
	private int anchor;
	private boolean isStart;
	public Fire2(ImageManage im, BattleRoleConnect br){
		fire = new SimplePicture(im, "fire_a", 7, 6,2);
		this.br = br;
		// On side 0 the point is the role's horizontal centre, 33 pixels below its bottom edge; on
		// the other side it moves 13 further right and sits 36 below.
		if(br.getSiteDirect()==0){
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+br.getHeight()+33;
		}else{
			x = br.getX()+(br.getWidth()>>1)+13;
			y = br.getY()+br.getHeight()+36;
		}
		// 33 is Graphics.HCENTER (1) | Graphics.BOTTOM (32), so the frame's bottom centre sits on
		// (x, y).
		anchor = 33;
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
		return 0;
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
		return fire.isEnd;
	}
	@Override
	public void paint(Graphics g, int xAdd, int yAdd) {
		// xAdd and yAdd are subtracted from the stored point, moving the effect with the view.
		fire.paint(g, x-xAdd, y-yAdd, anchor);
	}
	@Override
	public void reset() {}
	@Override
	public void run() {
		sound();
		fire.run();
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
	public void setSortY(int sortY) {}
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
