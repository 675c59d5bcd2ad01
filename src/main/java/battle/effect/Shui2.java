/*
 * Plays the "shui_a" water animation centred on a role. Both constructors put the draw point at
 * the centre of the role's box with a centre anchor; the second one also passes a flip flag to
 * SimplePicture. setX, setY and setAnchor can later move the point or change the anchor. run plays
 * the fire sound once and advances the picture, and isEnd reports the picture's end flag.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Shui2 implements EffectConnect,ShowConnect,RunConnect{
	private int sortY;
	private int x,y,anchor;
	private SimplePicture shui;
	private boolean isStart;
	private BattleRoleConnect br;
	public Shui2(ImageManage im,BattleRoleConnect br){
		//读取图片
		shui=new SimplePicture(im,"shui_a",14,2);
		this.br=br;
		if(br.getSiteDirect()==0){
			// For a role at x 40, width 30, y 100, height 50 the animation is centred at 55, 125.
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+(br.getHeight()>>1);
		}else{
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+(br.getHeight()>>1);
		}
		anchor=Graphics.HCENTER|Graphics.VCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}
	/**
	 * Same as the first constructor, except that isFlip is passed on to SimplePicture.
	 */
	public Shui2(ImageManage im,BattleRoleConnect br,boolean isFlip){
		//读取图片
		shui=new SimplePicture(im,"shui_a",14,2,isFlip);
		this.br=br;
		if(br.getSiteDirect()==0){
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+(br.getHeight()>>1);
		}else{
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+(br.getHeight()>>1);
		}
		anchor=Graphics.HCENTER|Graphics.VCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}
	//运行效果
	public void run() {
		sound();//播放音效
		shui.run();
	}
	public boolean isEnd() {
		return shui.isEnd;
	}
	
	public void paint(Graphics g,int ax, int ay) {
		shui.paint(g, x-ax, y-ay,anchor);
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
		// This replaces the centre anchor chosen in the constructor, so paint positions the
		// picture against the new anchor point.
		this.anchor = anchor;
	}
	public void setFrame(byte frame) {
		
	}
	public byte getFrame() {
		return 0;
	}
	/**
	 * This overwrites the role-derived centre with a world coordinate. paint still subtracts the
	 * camera offset from it.
	 */
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	
	public void setSortY(int sortY) {
		this.sortY=sortY;
	}
	public int getSortY() {
		return sortY;
	}
	//播放音效
	public void sound(){
		// isStart is never reset, so the sound plays at most once for each instance.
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
