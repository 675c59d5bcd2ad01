/*
 * Animates a falling rock that waits, flies toward a target point trailing smoke, then breaks into
 * eight debris pieces that fly off and vanish. run moves it through state 0 (countdown), 1
 * (flight), 2 (debris) and 3 (done, with isEnd true). paint draws the rock and its smoke during
 * flight, or the debris afterwards. Each debris piece raises the shared debrisAmount when it
 * disappears, and that count is what ends state 2. reset rebuilds the path with a new random side
 * and target, so the same object can play again.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StepSmoke;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 陨石
 */
public class UnionAerolite implements ShowConnect,RunConnect,EffectConnect,RunEffConnect {
	private SmallSoil[] smallSoil;							// 碎石
	private Image[] imgSoilDebris;							// 碎石图片
	private Image imgSoil;									// 陨石图片
	private int x,y;										// 坐标
	private int reset_x,reset_y;							// 坐标
	private int reset_maxy;									// 最大y
	private int maxy;										// 最大y
	private int sortY;										// 排序y坐标
	private int sx,sy;
	private byte state;										// 状态：0：待机，1：飞行，2：落地
	private int delay,delayMax;
	private boolean isEnd;									// 判断陨石是否已经消失
	private int targetX,targetY;							// 目标点坐标
	private boolean isStart;								// 是否播放声音
	private int speed;
	private int stepCorrectX,stepCorrectY;					// 修正值
	private StepSmoke stepSmoke;							// 行走烟雾
	private int angle;
	private int debrisAmount;								// 碎片数量，统计是否已经落地完毕
	
	public UnionAerolite(ImageManage imgManage,byte observe,int objAimx,int objAimy,int speed,int maxy) {
		this.maxy = maxy;
		this.reset_maxy = maxy;
		imgSoil = imgManage.getImage("soil.png");
		this.targetX = objAimx;
		this.targetY = objAimy;
		this.reset_x = objAimx;
		this.reset_y = objAimy;
		// For example, speed 1 gives a 10-tick wait and a starting flight step of 26.
		this.delayMax = speed*10;
		this.speed = speed*10 + 16;
		// observe 0 shifts the target 45 left and starts 60 left of it, while observe 1 starts 60
		// right. Both start half a screen height above the target.
		if(observe==0){//左
			objAimx = objAimx - 45;
			this.targetX = objAimx;
			
			this.angle = Triangle.angle(objAimx-80, 0, objAimx, objAimy);
			this.x = objAimx-60;
			this.y = objAimy - (GameCanvas.height>>1);
			this.stepCorrectX = -20;
			this.stepCorrectY = -20;
		}else if(observe==1){//右上
			this.x = objAimx + 60;
			this.y = objAimy - (GameCanvas.height>>1);
			this.stepCorrectX = 20;
			this.stepCorrectY = -20;
		}
		this.stepSmoke = new StepSmoke(imgManage);
		this.stepSmoke.setSmokeDelayMax((byte)1);
		this.stepSmoke.setX(this.x+stepCorrectX);
		this.stepSmoke.setY(this.y+stepCorrectY);
		this.stepSmoke.setAngle(Triangle.angle(objAimx, objAimy, this.x, this.y));
		/*作碎片*/
		imgSoilDebris = new Image[5];
		for(int i=0;i<imgSoilDebris.length;i++){
			imgSoilDebris[i] = imgManage.getImage("soil"+i+".png");
		}
		smallSoil = new SmallSoil[8];
		for(int i=0;i<smallSoil.length;i++){
			// Debris is scattered around the landing point: x from the target to 20 right for
			// observe 0, from 10 left to 16 right otherwise, and y within 13 above or below.
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(observe==0){
				smallSoil[i].x = Tools.getRandom(objAimx, objAimx+20);
			}else{
				smallSoil[i].x = Tools.getRandom(objAimx-10,objAimx+16);
			}
			smallSoil[i].y = Tools.getRandom(objAimy-13, objAimy+13);
		}
		Voice.addVoice("/res/music/soil.wav","soil");
	}
	/**
	 * 运行
	 */
	public void run(){
		switch (state) {
		case 0:
			// Pre-increment: with delayMax 10 the flight starts on the tenth call.
			if(++delay>=delayMax){
				state = 1;
			}
			break;
		case 1:
			//包含烟雾
			stepSmoke.setX(x+stepCorrectX+Tools.getRandom(-15, 15));
			stepSmoke.setY(y+stepCorrectY+Tools.getRandom(-15, 15));
			stepSmoke.run();
			angle = Triangle.angle(targetX, targetY, x, y);
			// Each axis snaps to the target once it is within one step, so neither overshoots.
			// State 2 starts only when both have snapped.
			if(Math.abs(targetX-x)>speed){
				x -= Triangle.cos(angle, speed);
			}else{
				x = targetX;
			}
			if(Math.abs(targetY-y)>speed){
				y -= Triangle.sin(angle, speed);
			}else{
				y = targetY;
			}
			if(x==targetX && y==targetY){
				state = 2;
			}
			// The step grows by 1 each tick, so the rock speeds up as it falls.
			speed++;
			break;
		case 2:
			// sound() plays only once, because isStart is never cleared, not even by reset.
			sound();
			int length = smallSoil.length;
			for(int i=0;i<length;i++){
				smallSoil[i].run();
			}
			// Each piece adds to debrisAmount exactly once, when it hides, so this holds once all
			// 8 are gone.
			if(debrisAmount>=length){
				state= 3;
				isEnd = true;
			}
			break;
		}
	}
	/**
	 * 绘制
	 * @param g 画笔
	 * @param cameraX 地图x
	 * @param cameraY 地图y
	 */
	public void paint(Graphics g,int cameraX,int cameraY){
		if(state==1){
			g.drawImage(imgSoil, x-cameraX, y-cameraY, 3);
			stepSmoke.paint(g, cameraX, cameraY);
		}else if(state==2){
			int length = smallSoil.length;
			for(int i=0;i<length;i++){
				smallSoil[i].paint(g, cameraX, cameraY);
			}
		}
	}
	/**
	 * The position accessors here return 0 and the setters ignore their input; the rock's own
	 * position lives in x and y.
	 */
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public void setX(int x) {}
	public void setY(int y) {}
	/**
	 * Exposes the state number, 0 to 3, rather than an animation frame.
	 */
	public byte getFrame() {
		return state;
	}
	public void setFrame(byte frame) {}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public byte getType() {
		return 0;
	}
	public String getKey() {
		return "";
	}
	public void setAddEffect(byte addEffect) {}
	public boolean isEnd() {
		return isEnd;
	}
	public void reset() {
		maxy = reset_maxy;
		// maxy is rebuilt from the stored value and shifted by the drawn value, with 0 replaced by
		// -1.
		byte random = (byte)other.Tools.getRandom(2);
		if(random==0){
			random = (byte)-1;
		}
		maxy = maxy + random;
		this.state = 0;
		this.debrisAmount = 0;
		this.delay = 0;
		this.isEnd = false;
		this.targetX = reset_x;
		this.targetY = reset_y;
		// Each replay lands 1 to 50 pixels above the original target.
		this.targetY = targetY - Tools.getRandom(1, 50);
		byte observe = (byte)Tools.getRandom(0, 1);
		if(observe==0){//左
			targetX = targetX - 45;
			x = targetX-60;
			y = targetY - (GameCanvas.height>>1);
			this.angle = Triangle.angle(targetX-80, 0, targetX, targetY);
			this.stepCorrectX = -20;
			this.stepCorrectY = -20;
		}else if(observe==1){//右上
			x = targetX+60;
			y = targetY - (GameCanvas.height>>1);
			this.stepCorrectX = 20;
			this.stepCorrectY = -20;
		}
		// Fixed start step for replays; delayMax keeps its constructor value.
		this.speed = 26;
		this.stepSmoke.setX(x+stepCorrectX);
		this.stepSmoke.setY(y+stepCorrectY);
		this.stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
		for(int i=0;i<smallSoil.length;i++){
			smallSoil[i] = null;
		}
		smallSoil = new SmallSoil[8];
		for(int i=0;i<smallSoil.length;i++){
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(observe==0){
				smallSoil[i].x = Tools.getRandom(targetX, targetX+20);
			}else{
				smallSoil[i].x = Tools.getRandom(targetX-10,targetX+16);
			}
			smallSoil[i].y = Tools.getRandom(targetY-13, targetY+13);
		}
	}
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	public int getSortY() {
		return sortY;
	}
	/**
	 * One debris piece. speed is its vertical step and rises by 1 per tick, so a piece starting at
	 * -3 moves up first.
	 */
	private class SmallSoil{
		private Image imgSoil;
		private int x,y;
		private int speed;
		private int speedX;
		private boolean isShow;
		private SmallSoil(Image imgSoil){
			this.isShow = true;
			this.imgSoil = imgSoil;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
		}
		private void paint(Graphics g,int cameraX,int cameraY){
			if(isShow)g.drawImage(imgSoil, x-cameraX, y-cameraY, 3);
		}
		private void run(){
			if(isShow){
				x += speedX;
				y += speed;
				// A piece hides once speed passes 8: from -3 this takes 12 ticks, from 3 only 6.
				if(++speed>8){
					debrisAmount++;
					isShow = false;
				}
			}
		}
		public void reset(){
			x = 0;
			y = 0;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
			isShow = true;
		}
	}
	public void sound(){
		if(!this.isStart){
			this.isStart = true;
			Voice.play("soil", 1);
		}
	}
	public int getmaxy() {return maxy;}
	/**
	 * Draws with the camera offsets stored by setsx and setsy.
	 */
	public void paint(Graphics g) {paint(g, sx, sy);} 
	public void addEffect(byte addEffect) {}
	public void setsx(int x) {sx = x;}
	public void setsy(int y) {sy = y;}
	public void setAngle(int angle) {}
	public void setRoleDirect(byte direct) {}
	public void setTurn(byte direct) {}public void setAnchor(int anchor) {}public void setSpeed(int speed) { }
	public int getCenterX() {return 0;}public int getCenterY() {	return 0; }
	public short getCldCol() { return 0;  }
	public short getCldRow() { return 0;	}public int getMaxY() {	return maxy;}
	public byte getOffcol() { return 0; }public byte getOffrow() {	return 0;}public int getObjCol() {return 0;}
	public int getObjRow() {return 0;}
}
