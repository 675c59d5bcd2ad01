/*
 * Plays three fire-and-halo bursts near a target, started one after another. Each FireHalo waits
 * its own delay, then runs a fire and a halo PictureEffect together. It keeps the halo going after
 * the fire ends, then stops. run and paint pass each call to all three pairs, and isEnd looks only
 * at the last pair, the one with the longest wait. reset draws a new position and side and
 * rebuilds the three pairs from the stored target.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import other.Tools;

/**
 * 火石
 */
public class UnionFire implements ShowConnect,RunConnect,EffectConnect,RunEffConnect{
	private ImageManage effImgManage;
	private FireHalo[] fireHalo;
	private int amount;
	/**
	 * Per-frame offsets for the fire and halo effects; their row counts match the 3 and 4 passed
	 * to each PictureEffect.
	 */
	private byte[][] correctFire = new byte[][]{{0,0},{-8,-4},{-7,-5}};// 火焰0，1，2
	private byte[][] correctHalo = new byte[][]{{0,0},{-6,-6},{-10,-11},{-11,-11}};//晕圈0，1，2，3
	private int sx,sy;
	private int maxy;
	private int reset_x,reset_y;
	public UnionFire(ImageManage effImgManage,byte addEffect,byte fireType,int objX,int objMidY,int maxy) {
		this.maxy = maxy;
		Tools.getRandom(3);
		// observe picks which halos are mirrored: 1 flips pairs 0 and 2, and 0 flips pair 1.
		byte observe = (byte)Tools.getRandom(2);//左0或者右上1
		this.reset_x = objX;
		this.reset_y = objMidY;
		// The shared centre is offset from objX by getRandom(50) and from objMidY by minus
		// getRandom(70). Each pair then jitters by up to 7 either way.
		int haloX = objX+Tools.getRandom(50);
		int haloY = objMidY-Tools.getRandom(70);
		
		this.effImgManage = effImgManage;
		amount = 3;
		fireHalo = new FireHalo[amount];
		for(int i=0;i<amount;i++){
			// waitMax of i*7 staggers the starts at 0, 7 and 14 ticks.
			fireHalo[i] = new FireHalo(effImgManage, haloX+battle.Tools.getRandom(-7, 7), haloY+battle.Tools.getRandom(-7, 7), i*7);
			if(i%2==0){
				if(observe==1){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}else{
				if(observe==0){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}
		}
	}
	/**
	 * 运行
	 */
	public void run(){
		for(int i=0;i<amount;i++){
			fireHalo[i].run();
		}
	}
	/**
	 * 绘制
	 * @param g 画笔
	 * @param cameraX 地图x
	 * @param cameraY 地图y
	 */
	public void paint(Graphics g,int cameraX,int cameraY){
		for(int i=0;i<amount;i++){
			fireHalo[i].paint(g, cameraX, cameraY);
		}
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public void setX(int x) {}
	public void setY(int y) {}
	public byte getFrame() {
		return 0;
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
		return fireHalo[amount-1].state==3;
	}
	public void reset() {
		Tools.getRandom(3);
		byte observe = (byte)Tools.getRandom(2);//左0或者右上1
		int haloX = reset_x+Tools.getRandom(50);
		int haloY = reset_y-Tools.getRandom(70);
		amount = 3;
		// The old pairs are dropped and replaced, so each replay starts all three from state 0
		// with fresh waits.
		for(int i=0;i<amount;i++){
			fireHalo[i] = null;
		}
		fireHalo = null;
		fireHalo = new FireHalo[amount];
		for(int i=0;i<amount;i++){
			fireHalo[i] = new FireHalo(effImgManage, haloX+battle.Tools.getRandom(-7, 7), haloY+battle.Tools.getRandom(-7, 7), i*7);
			if(i%2==0){
				if(observe==1){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}else{
				if(observe==0){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}
		}
		
	}
	public void setSortY(int sortY) {
	}
	public int getSortY() {
		return 0;
	}
	private class FireHalo{
		private PictureEffect fire,halo;
		private byte state;
		private int wait,waitMax;
		private boolean isStart;
		public FireHalo(ImageManage effImgManager,int x,int y,int waitMax){
			this.waitMax = waitMax;
			fire = new PictureEffect(effImgManager,"fire",3,1,correctFire);
			halo = new PictureEffect(effImgManager,"halo",4,1,correctHalo);
			// The fire sits 8 right of and 4 below the halo's point.
			fire.setX(x+8);
			fire.setY(y+4);
			halo.setX(x);
			halo.setY(y);
			// Registration runs on every construction, including each reset.
			Voice.addVoice("/res/music/fire.wav","fire");
		}
		private void setHaloTurn(byte state){
			halo.setTurn(state);
		}
		private void run(){
			switch (state) {
			case 0:
				// Pre-increment: waitMax 0 starts on the first call, and waitMax 7 on the seventh.
				if(++wait>=waitMax){
					state = 1;
				}
				break;
			case 1:
				sound();
				fire.run();
				halo.run();
				// Once the fire ends, the halo keeps playing alone in state 2; state 3 draws
				// nothing.
				if(fire.isEnd()){
					state = 2;
				}
				break;
			case 2:
				halo.run();
				if(halo.isEnd()){
					state = 3;
				}
				break;
			}
		}
		private void paint(Graphics g,int cameraX,int cameraY){
			if(state==1){
				fire.paint(g, cameraX, cameraY);
				halo.paint(g, cameraX, cameraY);
			}else if(state==2){
				halo.paint(g, cameraX, cameraY);
			}
		}
		public void sound(){
			// isStart is kept per pair, so each of the three pairs plays the sound once as it
			// starts.
			if(!this.isStart){
				this.isStart = true;
				Voice.play("fire",1);
			}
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
