/*
 * Animates a looping image sequence that also drifts in a straight line. Each run moves the
 * position by speed along angle and then steps a frame counter. A frame is held for delay+1 runs
 * before the next image is shown, and the sequence wraps back to image 0 after the last. When tran
 * is non-zero, paint draws through the GameCanvas flip helper instead of Graphics.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

public class ChangePlayEffect {
	Image[] img;
	byte delay,frameCount,tran,frame;
	byte anchor=20;
	int speed,angle,x,y;
	
	public void paint(Graphics g,int dx,int dy){
		if(tran==0){
			g.drawImage(img[frame], x-dx, y-dy, anchor);
		}else{
			GameCanvas.flipConnect.drawImage(g, img[frame], x-dx, y-dy, tran);	
		}
	}
	
	public void run(){
		x+=Triangle.cos(angle,speed);
		y+=Triangle.sin(angle,speed);
		nextFrame();
		runFrameCount();
	}
	
	public byte getFrame(){
		return frame;
	}
	
	/**
	 * True only on the run where the last image has been held its full delay, just before
	 * nextFrame would wrap back to image 0.
	 */
	public boolean isEnd(){
		if(lastFrame()&&frameCount==delay){
			return true;
		}
		return false;
	}
	
	public void setX(int x){
		this.x=x;
	}
	public void setY(int y){
		this.y=y;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getWidth(){
		return img[frame].getWidth();
	}
	
	public int getHeight(){
		return img[frame].getHeight();
	}
	
	/**
	 * @return 精灵的排序坐标
	 */
	public int getSortY(){
		return y;
	}
	
	public void setTurn(byte tran){
		this.tran=tran;
	}
	
	public void setAngle(int angle){
		this.angle=angle;
	}
	
	public void setSpeed(int speed){
		this.speed=speed;
	}
	
	/**
	 * Example with delay 2: frameCount goes 0, 1, 2. On the run where it is 2, the image advances
	 * and runFrameCount resets the count to 0, so each image lasts three runs.
	 */
	public void nextFrame(){
		if(frameCount==delay){
			if(lastFrame()){
				frame=0;
			}else{
				frame++;
			}
		}
	}
	public void runFrameCount(){
		if(frameCount<delay){
			frameCount++;
		}else{
			frameCount=0;
		}
	}
	
	public boolean lastFrame(){
		if(frame==img.length-1){
			return true;
		}
		return false;
	}
	
	public void reset(){
		frame=0;
		frameCount=0;
	}

}
