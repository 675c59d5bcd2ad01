/*
 * Plays a burst of two fire puffs, each a fire animation layered with a halo animation. Both pairs
 * start together at random offsets, with their halos facing opposite ways. run moves each pair
 * through waiting, fire with halo, then halo alone until it ends. paint places each picture at the
 * position from setX and setY plus the pair's offset, and isEnd checks the last pair.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

//火焰效果（一团一团的火焰特效）
public class Zfire implements EffectConnect, ShowConnect, RunConnect {
	/**
	 * Offset pairs passed to the fire and halo PictureEffects, with three and four rows matching
	 * their third arguments.
	 */
	private byte[][] correctFire = { { 0, 0 }, { -8, -4 }, { -7, -5 } };
	private byte[][] correctHalo = { { 0, 0 }, { -6, -6 }, { -10, -11 },
			{ -11, -11 } };

	private int zfirex, zfirey;
	private byte amount = 2;

	private FireHalo[] fireHalo ;

	public Zfire(ImageManage imgMana, byte turn, int x, int y) {
		fireHalo = new FireHalo[amount];
		for(int i = 0; i < amount; i++){
			// Offsets fall around -10, -15, spread by getRandom(-10, 10). The wait i*0 is zero for
			// every pair, so all of them start on the first run.
			fireHalo[i] = new FireHalo(imgMana,0+Tools.getRandom(-10, 10)-10,0+Tools.getRandom(-10, 10)-15,i*0);
			// Even pairs flip their halo when turn is 1 and odd pairs when turn is 0, so the two
			// halos face opposite ways.
			if(i % 2 == 0){
				if (turn == 1) {
		                       fireHalo[i].setHaloTurn((byte) 1);
			    }
			}else{
				if(turn == 0){
					 fireHalo[i].setHaloTurn((byte) 1);
				}
			}
		}
	}
	private class FireHalo{
		private PictureEffect fire,halo;
		private byte state;
		private int wait,waitMax;
		private int offx,offy;
		public FireHalo(ImageManage imgMana,int offx,int offy,int waitMax){
			this.waitMax = waitMax;
			fire = new PictureEffect(imgMana, "fire", 3, 1, correctFire);
			halo = new PictureEffect(imgMana, "halo", 4, 1, correctHalo);
			// Initial positions use only the offsets; paint repositions both pictures from zfirex
			// and zfirey every frame.
			fire.setX(offx+8);
	    	fire.setY(offy+4);
	    	halo.setX(offx);
        	halo.setY(offy);
        	this.offx = offx;
        	this.offy = offy;
        	Voice.addVoice("/res/music/fire.wav", "fire");
		}
		private void setHaloTurn(byte turn){
			halo.setTurn(turn);
		}
		/**
		 * States: 0 waiting, 1 fire and halo playing, 2 halo finishing alone after the fire ends,
		 * 3 done and no longer drawn.
		 */
		private void run(){
			switch(state){
			case 0:
				wait++;
				if(wait >= waitMax){
					state = 1;
				}
				break;
			case 1:
				sound();
				fire.run();
	        	halo.run(); 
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
			if(state == 1){
				// The fire sits 8 right of and 4 below the halo, the same shift used at
				// construction.
				fire.setX(zfirex+8+offx);
				fire.setY(zfirey+4+offy);
				halo.setX(zfirex+offx);
				halo.setY(zfirey+offy);
				fire.paint(g, cameraX, cameraY);
				halo.paint(g, cameraX, cameraY);
			}else if(state == 2){
				halo.setX(zfirex+offx);
				halo.setY(zfirey+offy);
				halo.paint(g, cameraX, cameraY);
			}
		}
		public void sound() {
			if(!isStart) {
				isStart = true;
				Voice.play("fire",1);
			}
		}
		private boolean isStart;
		/**
		 * Frame of the halo, which keeps running after the fire; getFrame exposes it for the first
		 * pair.
		 */
		public byte getframe() {
			return halo.getFrame();
		}
	}
	public void addEffect(byte type) {
		
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public byte getFrame() {
		return fireHalo[0].getframe();
	}

	public int getHeight() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		// The effect counts as ended when the last pair reaches state 3.
		return fireHalo[amount-1].state == 3;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		for(int i =0; i < amount; i++){
			fireHalo[i].paint(g, cameraX, cameraY);
		}
	}

	public void reset() {
		
	}

	public void run() {
		for(int i=0; i < amount; i++){
			fireHalo[i].run();
		}
	}

	public void setAddEffect(byte type) {
		
	}

	public void setAnchor(int anchor) {
		
	}

	public void setAngle(int angle) {
		
	}

	public void setFrame(byte frame) {
		
	}

	public void setRoleDirect(byte direct) {
		
	}

	public int getSortY() {
		// Always 0, and setSortY stores nothing.
		return 0;
	}

	public void setSortY(int sortY) {
		
	}

	public void setSpeed(int speed) {
		
	}

	public void setTurn(byte turn) {
		
	}

	public void setX(int x) {
		// Only stored here. Each FireHalo reads it when painting, so a move takes effect on the
		// next paint.
		zfirex = x;
	}

	public void setY(int y) {
		zfirey = y;
	}

}
