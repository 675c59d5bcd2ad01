/*
 * Plays the "baoguang" animation centred on a battle role, reading the role's position on every
 * paint. Its sort depth follows the role's bottom edge. run plays the sound once and advances the
 * frames. paint2 and run2 draw and advance at a given screen point with no role lookup and no
 * sound. The end comes from the picture.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 暴光
 */
public class BaoGuang implements EffectConnect,ShowConnect,RunConnect{
	private BattleRoleConnect battleRole;
	private boolean isStart;
	//Skill baoguang picture
	private SimplePicture baoguang;
	

	public BaoGuang(ImageManage im,BattleRoleConnect battleRole){
		this.battleRole=battleRole;
		this.baoguang=new SimplePicture(im,"baoguang", 5, 2);
		Voice.addVoice("/res/music/baoguang.wav", "baoguang");
	}
	
	/**
	 * Takes the frame delay from the caller and, unlike the first constructor, registers no sound.
	 */
	public BaoGuang(ImageManage im,BattleRoleConnect battleRole,int delay){
		this.battleRole=battleRole;
		this.baoguang=new SimplePicture(im,"baoguang", 5, delay);
	}
	

	public void paint(Graphics g, int worldX, int worldY) {
		// The centre is x plus half the width, taken with >>1. Anchor 3 is HCENTER|VCENTER.
		baoguang.paint(g, battleRole.getX()+(battleRole.getWidth()>>1)-worldX, battleRole.getY()+(battleRole.getHeight()>>1)-worldY,3);
	}

	public void run() {
		sound();
		baoguang.run();
	}
	
    public void paint2(Graphics g,int x,int y) {
	baoguang.paint(g,x,y,3);
    }

	public void run2() {
		baoguang.run();
	}
	
	public byte getFrame() {
		return 0;
	}
	
	public boolean isEnd() {
		return baoguang.isEnd;
	}
	
	/**
	 * Set picture frame.
	 * @param frame
	 */
	public void setFrame(byte frame) {
		baoguang.setFrame(frame);
	}
	
	public int getSortY() {
		// Computed from the role on each call rather than stored, so setSortY has no effect.
		return battleRole.getY()+battleRole.getHeight()+3;
	}
	
	public void sound() {
		// isStart keeps the sound to one play, though run calls this every tick.
		if (!isStart) {
			isStart=true;
			Voice.play("baoguang", 2);
		}
	}
	
	
	public void reset() {;}
	public void setSpeed(int speed) {};
	public void setAngle(int angle) {};
	public void setAnchor(int anchor) {};
	public void setRoleDirect(byte roleDirect) {};
    public void setX(int x) {};
	public void setY(int y) {};
	public void setSortY(int y) {};
	public void setTurn(byte turn) {};
	public void setAddEffect(byte addEffect) {};
	public int getX() {return 0;};
	public int getY() {return 0;};
	public int getWidth() {return 0;};
	public int getHeight() {return 0;};
	public int getCenterX() {return 0;};
	public int getCenterY() {return 0;};
	public byte getType() {return 0;};
	public void addEffect(byte addEffect) {};
	
}
