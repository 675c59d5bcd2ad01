/*
 * Plays the "shihua_a" picture animation on a target role. The constructor fixes the draw point at
 * the role's horizontal centre, 60 px below its bottom edge, with a bottom-centre anchor. run
 * plays the fire sound once and advances the picture, and the effect ends when the picture sets
 * its end flag. The sort depth is whatever setSortY last stored, and it starts at 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShiHua2 implements EffectConnect,ShowConnect,RunConnect{
	private SimplePicture hunluan;
	private int sortY;
	private boolean isStart;
	private BattleRoleConnect br;
	public ShiHua2(ImageManage im,BattleRoleConnect br){
		//读取图片
		hunluan=new SimplePicture(im,"shihua_a",9,2);
		this.br=br;
		if(br.getSiteDirect()==0){
			// A role at x 40, width 30, y 100, height 50 gives a draw point of x 55 and y 210.
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+br.getHeight()+60;
		}else{
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+br.getHeight()+60;
		}
		anchor=Graphics.BOTTOM|Graphics.HCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}
	//运行效果
	public void run() {
		sound();//播放音效
		hunluan.run();
	}
	public boolean isEnd() {
		return hunluan.isEnd;
	}
	
	/**
	 * These hold world coordinates. paint subtracts the camera offset ax/ay, and setX, setY and
	 * setAnchor leave them unchanged.
	 */
	private int x,y,anchor;
	public void paint(Graphics g,int ax, int ay) {
		hunluan.paint(g, x-ax, y-ay,anchor);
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
	
	public void setSortY(int sortY) {
		this.sortY=sortY;
	}
	public int getSortY() {
		return sortY;
	}
	//播放音效
	public void sound(){
		// run is called every frame, so this flag limits the sound to the first call.
		if(!isStart){
			isStart=true;
			Voice.play("fire", 1);
		}
	}
	public void setAddEffect(byte style) {
		
	}
	public void addEffect(byte style) {
		
	}
	public void setRoleDirect(byte roleDirect) {
		
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
		
	}
	public void setTurn(byte turn) {
		
	}
	
	
	
}
