/*
 * Draws the "magic" picture animation centred on the point given by setX and setY, minus the
 * camera offset. run advances the picture, and isEnd reports the picture's end flag. The sort
 * depth is a separate value set through setSortY and does not follow y.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class Sigil2 implements EffectConnect,RunConnect,ShowConnect{
	/**
	 * Both are 0 until setX and setY are called, so the animation draws at the world origin until
	 * they are.
	 */
	private int x,y;
	private int sortY;
	private SimplePicture sigil;
	public Sigil2(ImageManage im){
		//读取图片
		sigil=new SimplePicture(im, "magic", 12, 2);
	}
	//运行效果
	public void run() {
		sigil.run();
	}
	public boolean isEnd() {
		return sigil.isEnd;
	}
	public void paint(Graphics g, int ax, int ay) {
		sigil.paint(g, x-ax, y-ay,Graphics.HCENTER|Graphics.VCENTER);
	}
	public byte getType() {
		return 0;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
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
		this.x=x;
		
	}
	public void setY(int y) {
		this.y=y;
		
	}
	
	
	public void setSortY(int sortY) {
		this.sortY=sortY;
	}
	public int getSortY() {
		return sortY;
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
