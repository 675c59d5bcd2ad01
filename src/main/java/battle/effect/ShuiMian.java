/*
 * Sleep effect that shows three "z" images through a PictureEffect. The image offsets are passed
 * to it when it is built, and position, anchor and drawing are all handed on to it. run plays the
 * debuff sound once, advances picZ, and only marks the effect ended after picZ has reported its
 * end on two run calls.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShuiMian implements EffectConnect,ShowConnect,RunConnect{
	private PictureEffect picZ;
	private boolean isStart;
	public ShuiMian(ImageManage im){
		//读取图片
		byte[][] pos=new byte[][]{{0,0},{-5,-10},{3,-20}};
		picZ=new PictureEffect(im, "z",3, 3, pos);
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}
	public void run() {
		sound();//播放音效
		picZ.run();
		// picZ keeps running after it reports its end. time counts those calls, so isEnd turns
		// true on the second call after picZ finishes.
		if(picZ.isEnd()){
			time++;
			if(time>=2){
				isEnd=true;
			}
		}
	}
	/**
	 * picZ结束后的计数
	 * */
	private int time;
	private boolean isEnd;
	public boolean isEnd() {
		return isEnd;
	}
	
	public void paint(Graphics g,int ax, int ay) {
		picZ.paint(g, ax, ay);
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
		picZ.setAnchor(anchor);
	}
	public void setFrame(byte frame) {
		
	}
	public byte getFrame() {
		return 0;
	}
	public void setX(int x) {
		picZ.setX(x);
	}
	public void setY(int y) {
		picZ.setY(y);
	}
	
	/**
	 * Always 0, so the depth set through setSortY is ignored.
	 */
	public int getSortY() {
		return 0;
	}
	//播放音效
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("debuff", 1);
		}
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
