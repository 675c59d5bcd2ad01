/*
 * Plays a one-shot flame animation at a given point, optionally scaled through an Android Matrix.
 * The level constructor scales by 1, 1.2 or 1.5 and shifts (xx, yy) so that the given point
 * becomes the bottom centre of the scaled frame, and paint2 draws through that matrix. Once the
 * animation has ended, paint() and run() do nothing. While it runs, run() advances it and plays
 * the fire sound once after the wait. The three-argument constructor leaves matrix null, uses xx
 * and yy as given, and registers no sound.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 丹炉真火
 * 
 */
public class FireNTU implements EffectConnect, ShowConnect, RunConnect{
	private SimplePicture sigil;
	private int xx,yy;
	private int sortY;
	private byte wait;
	/**
	 * The number of run() calls before the sound starts.
	 */
	private byte waitMax = 5;
	private byte state; 
	private boolean isStart;
	private Matrix matrix;
	public FireNTU(ImageManage im,int xx,int yy){
		sigil = new SimplePicture(im, "firen", 8, 3);
		this.xx = xx;
		this.yy = yy;
	}
	public FireNTU(ImageManage im,int xx,int yy,int level){
		sigil = new SimplePicture(im, "firen", 8, 3);
		this.xx = xx;
		this.yy = yy;
		matrix = new Matrix();
		// A level outside 0 to 2 leaves an identity matrix and applies no offset.
		switch(level){
			case 0:{
				this.xx-=(sigil.getImageW()>>1);
				this.yy-=(sigil.getImageH());
				break;
			}
			case 1:{
				matrix.setScale(1.2f, 1.2f);
				// For example, a 100 by 80 frame scaled by 1.2 becomes 120 by 96, so xx moves left
				// by 60 and yy moves up by 96.
				this.xx-=(int)((sigil.getImageW()*1.2f))/2;
				this.yy-=(int)((sigil.getImageH()*1.2f));
				break;
			}
			case 2:{
				matrix.setScale(1.5f, 1.5f);
				this.xx-=(int)((sigil.getImageW()*1.5f))/2;
				this.yy-=(int)((sigil.getImageH()*1.5f));
				break;	
			}
		}
		Voice.addVoice("/res/music/fire.wav", "fire");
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
		return sigil.getFrame();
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
		return sigil.isEnd;
	}
	@Override
	public void paint(Graphics g, int xAdd, int yAdd) {
		if(!sigil.isEnd){
			sigil.paint2(g,matrix,xx-xAdd, yy-yAdd);
		}
	}
	@Override
	public void reset() {}
	@Override
	public void run() {
		if(!sigil.isEnd){
			sigil.run();
			// In state 1 sigil.run() is called a second time, so the animation advances two steps
			// on the frame the sound starts. No case handles state 2, so later calls only advance
			// the animation.
			switch(state){
				case 0:{
					wait++;
					if(wait>=waitMax){
						state = 1;
					}
					break;
				}
				case 1:{
					sound();
					sigil.run();
					state = 2;
					break;
				}
			}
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
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	@Override
	public void setSpeed(int speed) {}
	@Override
	public void setTurn(byte direct) {}
	@Override
	public void setX(int x) {
		// The value replaces xx directly, dropping the offset applied for the level.
		xx =x;
	}
	@Override
	public void setY(int y) {
		yy = y;
	}
	public void sound(){
		if(!isStart){
			isStart = true;
			Voice.play("fire",1);
		}
	}
}
