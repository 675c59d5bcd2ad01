/*
 * Circles four small birds around a point tied to a battle role, as a status effect that never
 * ends by itself, because isEnd() always returns false. Each run() turns every bird by 10 degrees.
 * paint() recomputes the centre from the role's current position plus a fixed correction, so the
 * birds follow the role, and draws each bird at its orbit offset. The debuff sound plays once, on
 * the first run().
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 混乱雏鸟
 */

public class HunLuan implements EffectConnect ,ShowConnect,RunConnect{
	private Image[] imgBird;
	private Bird[] bird;
	private BattleRoleConnect role;
	private int correctX, correctY;
	private int x,y;
	private boolean isStart;
	public HunLuan(ImageManage im,BattleRoleConnect role,int correctX,int correctY){
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;
		imgBird = new Image[2];
		imgBird[0] = im.getImage("xiaoniao0.png");
		imgBird[1] = im.getImage("xiaoniao1.png");
		bird = new Bird[4];
		for(int i = 0;i<bird.length;++i){
			bird[i] = new Bird();
			// Start angles of 90, 180, 270 and 360 spread the four birds evenly around the circle.
			bird[i].angle =(i+1)*90; 
		}
		Voice.addVoice ("/res/music/debuff.wav", "debuff");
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
	public int getX() {return x;}
	@Override
	public int getY() {return y;}
	@Override
	public boolean isEnd() {
		return false;
	}
	@Override
	public void paint(Graphics g, int xAdd, int yAdd) {
		x = role.getX()+correctX;
		y = role.getY()+correctY;
		for(int i =0;i<bird.length; ++i){
			// HCENTER|VCENTER centres each bird image on its orbit point.
			g.drawImage(imgBird[bird[i].type], x+bird[i].x-xAdd, y+bird[i].y-yAdd, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	@Override
	public void reset() {}
	@Override
	public void run() {
		sound();
		for(int i =0;i<bird.length;++i){
			bird[i].run();
		}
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
	public void setX(int x) {this.x =x;}
	@Override
	public void setY(int y) {this.y = y;}
	private class Bird{
		private byte type;
		private int x;
		private int y;
		private int angle;
		private void run(){
			// The angle counts down by 10; going below 0 wraps to 360, e.g. a bird started at 90
			// goes 10, 0, -10, then is reset to 360.
			angle-=10;
			if(angle <0){
				angle = 360;
			}
			// Image 0 is used for angles below 180 and image 1 otherwise, so a bird's picture
			// swaps when it passes halfway round.
			if(angle<180){
				type = 0;
			}else{
				type = 1;
			}
			x = Triangle.cos(angle, 20);
			y = Triangle.sin(angle, 10);
		}
	}
	public void sound(){
		if(!isStart){
			isStart = true;
			Voice.play("debuff",3);
		}
	}
}
