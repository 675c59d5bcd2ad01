/*
 * Draws a thin two-tone vertical track of height h at x, y with the ankey.png image as its thumb.
 * movement sets the thumb offset from the ratio value/max, and collideWish hit-tests a padded box
 * around the track.
 */
package other;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JSlip {
	private int x;
	private int y;
	private int h;
	private Image icon;
	private int move=0;
	public JSlip(ImageManage im,int x,int y,int h){
		this.x=x;
		this.y=y;
		this.h=h;
		icon=im.getImage("ankey.png");
	}
	public void paint(Graphics g){
		g.setColor(0x000000);
		g.fillRect(this.x, this.y+1, 2, h);
		g.setColor(0xd7ad8b);
		g.drawLine(x-1,y,x-1,y+h);
		g.setColor(0xa78b69);
		g.drawLine(x,y,x,y+h);
		g.drawImage(icon,x, y+move, Graphics.HCENTER|Graphics.VCENTER);
	}
	/**
	 * 是否碰撞到
	 * @param x
	 * @return
	 */
	public boolean collideWish(int x,int y){
		if (x>this.x-24&&x<this.x+24&&y>this.y-8&&y<this.y+h+8) {
			return true;
		}
		return false;
	}
	/**
	 * 移动
	 */
	public void movement(int max,int value){
		if (max!=0) {
			// Example: h = 100, value = 30, max = 60 gives move 50. When max is 0, the previous
			// offset is kept.
			move=h*value/max;
		}
	}
	public void updata(int height){
		this.h=height;
	}
	public int getHeight(){
		return this.h;
	}
	public void reset(){
		move=0;
	}
}
