/*
 * Plays one to three fire bursts, each a fire animation drawn over a halo animation at a random
 * offset of up to 7 pixels around (x, y). Burst i waits i*7 run() calls before starting, so the
 * bursts come in sequence; run() and paint() simply forward to every burst. Each burst moves
 * through the states waiting, fire with halo, halo only, and done. The effect counts as ended once
 * the last burst is done, and most positional getters and setters required by the interfaces do
 * nothing here.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 一至三团火焰
 */
public class Fire implements EffectConnect ,ShowConnect,RunConnect{
	private FireHalo[] fireHalo;
	private int amount;
	private byte[] [] correctFire = {{0,0},{-8,-4},{-7,-5}};
	private byte[] [] correctHalo = {{0,0},{-6,-6},{-10,-11},{-11,-11}};
	public Fire(ImageManage im, byte direct, byte amount, int x, int y) {
		// Only 1, 2 or 3 set amount; any other value leaves it at 0, giving no bursts.
		switch(amount){
			case 1:{
				this.amount = 1;
				break;
			}
			case 2:{
				this.amount = 2;
				break;
			}
			case 3:{
				this.amount = 3;
				break;
			}
		}
		fireHalo = new FireHalo[this.amount];
		for(int i =0 ;i<this.amount;++i){
			fireHalo[i] = new FireHalo(im,x +Tools.getRandom(-7, 7),y+Tools.getRandom(-7, 7),i*7);
			// Halo turn alternates: even-index bursts turn when direct is 1 and odd-index bursts
			// when direct is 0, so neighbouring halos face opposite ways.
			if(i%2 == 0){
				if(direct == 1){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}else{
				if(direct == 0){
					fireHalo[i].setHaloTurn((byte)1);
				}
			}
		}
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
		return 0;
	}
	@Override
	public int getHeight() {
		return 0;
	}
	@Override
	public int getSortY() {
		return 0;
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
		// Only the last burst is checked; it starts last, after 7*(amount-1) waiting calls.
		return fireHalo[amount-1].state == 3;
	}
	@Override
	public void paint(Graphics g, int xAdd, int yAdd) {
		for(int i = 0;i<amount;++i){
			fireHalo[i].paint(g, xAdd, yAdd);
		}
	}
	@Override
	public void reset() {}
	@Override
	public void run() {
		for(int i = 0;i<amount;++i){
			fireHalo[i].run();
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
	public void setSortY(int sortY) {}
	@Override
	public void setSpeed(int speed) {}
	@Override
	public void setTurn(byte direct) {}
	@Override
	public void setX(int x) {}
	@Override
	public void setY(int y) {}
	private class FireHalo{
		
		private PictureEffect fire;
		private PictureEffect halo;
		private int wait;//用于间隔
		private int waitMax;
		/**
		 * 0 waiting, 1 fire and halo running, 2 halo only, 3 finished.
		 */
		private byte state;
		private boolean isStart;
		public FireHalo(ImageManage im,int xx,int yy,int waitMax){
			this.waitMax = waitMax;
			fire = new PictureEffect(im, "fire",3,1,correctFire);
			halo = new PictureEffect(im, "halo",4,1,correctHalo);
			// The fire sits 8 pixels right of and 4 below its halo.
			fire.setX(xx+8);
			fire.setY(yy+4);
			halo.setX(xx);
			halo.setY(yy);
			Voice.addVoice ("/res/music/fire.wav", "fire");
		}
		private void setHaloTurn(byte direct){
			halo.setTurn(direct);
		}
		private void run(){
			switch(state){
				// Counts calls until waitMax; burst 0 has waitMax 0 and becomes active on its
				// first call, while burst 2 waits 14 calls.
				case 0:{
					wait++;
					if(wait>=waitMax){
						state = 1;
					}
					break;
				}
				case 1:{
					sound();
					fire.run();
					halo.run();
					if(fire.isEnd()){
						state = 2; 
					}
					break;
				}
				case 2:{
					halo.run();
					if(halo.isEnd()){
						state = 3;
					}
					break;
				}
					
			}
		}
		/**
		 * Nothing is drawn while waiting (state 0) or when finished (state 3).
		 */
		private void paint(Graphics g,int xAdd,int yAdd){
			if(state ==1){
				fire.paint(g, xAdd, yAdd);
				halo.paint(g, xAdd, yAdd);
			}else if(state==2){
				halo.paint(g, xAdd, yAdd);
			}
		}
		public void sound (){
			// isStart ensures each burst plays the sound only once, on its first active frame.
			if(!isStart){
				isStart = true;
				Voice.play("fire",1);
			}
		}
	}

}
