/*
 * Meteor-fall effect run by a byte state. State 0 waits delayMax ticks. State 1 moves a soil image
 * toward the target with jittered smoke and speeds up every tick. State 2 plays the soil sound
 * once and lets eight debris pieces fall until each hides. State 3 is idle with isEnd set. run
 * moves the state forward and paint draws only what the current state owns. Most interface setters
 * do nothing and most getters return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 流星坠落，天星术
 */
public class Aerolite implements EffectConnect,ShowConnect,RunConnect{
	/**@fields: 流星**/
	private Image imgSoil;
	private Image[] imgSoilDebris;
	/**
	 * stepCorrectX and stepCorrectY offset the smoke from the meteor; the sign of stepCorrectX
	 * depends on camp.
	 */
	private int x,y,stepCorrectX,stepCorrectY,targetX,targetY,angle;
	private StepSmoke stepSmoke;
	private SmallSoil[] smallSoil;
	private int delay,speed,delayMax,debrisAmount,sortY;
	private byte state;
	private boolean isEnd,isStart;
	
	public Aerolite(ImageManage im, byte camp,int targetX,int targetY,int skillLv) {
		this.imgSoil = im.getImage("soil.png");
		this.targetX = targetX;
		this.targetY = targetY;
		// Both values grow with skill level. Level 0 starts at once with speed 16; level 2 waits
		// 20 ticks and starts at speed 36.
		this.speed = 16+skillLv*10;
		this.delayMax= skillLv*10;
		// Camp 0 starts 60 left of the target and camp 1 starts 60 right, both half a screen
		// height above it. Any other camp leaves x and y at 0. The angle set here is recomputed in
		// run before it is used.
		if (camp == 0) {
			this.angle = Triangle.angle(targetX - 80, 0, targetX, targetY);
			this.x=targetX-60;
			this.y=targetY-(GameCanvas.height>>1);
			stepCorrectX=-20;
			stepCorrectY=-20;
		}else if (camp == 1) {
	        this.x = targetX + 60;
	        this.y = targetY - (GameCanvas.height >> 1);
	        stepCorrectX=20;
			stepCorrectY=-20;
		}
		stepSmoke=new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte)1);
		stepSmoke.setX(x+stepCorrectX);
		stepSmoke.setY(y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
		
		imgSoilDebris = new Image[5];
		for (int i = 0, len = imgSoilDebris.length; i < len; i++) {
			imgSoilDebris[i] = im.getImage("soil"+i+".png");
		}
		smallSoil = new SmallSoil[8];
		for (int i = 0, len = smallSoil.length; i < len; i++) {
			// Each piece gets one of five debris images and a random spot around the target. The
			// spread sits right of targetX for camp 0 and is wider around it otherwise.
			smallSoil[i]=new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if (camp == 0) {
				smallSoil[i].x=Tools.getRandom(targetX, targetX+20);
			}else{
				smallSoil[i].x=Tools.getRandom(targetX-10, targetX+16);
			}
			
			smallSoil[i].y=Tools.getRandom(targetY-13, targetY+13);
		}
		Voice.addVoice("/res/music/soil.wav", "soil");
	}
	
	public void run() {
		switch (state) {
		case 0:{
			// With delayMax 0 (skill level 0), the state changes on the first tick.
			this.delay++;
			if (delay>=delayMax) {
				state=1;
			}
		};break;
		case 1:{
			stepSmoke.setX(x+stepCorrectX+Tools.getRandom(-15, 15));
			stepSmoke.setY(y+stepCorrectY+Tools.getRandom(-15, 15));
			stepSmoke.run();
			// The angle is recomputed from the current position each tick. Once an axis is within
			// one speed step of the target, it snaps to the exact target value, so the equality
			// test below can be met.
			angle = Triangle.angle(targetX, targetY, x, y);
			if (Math.abs(targetX-x)>speed) {
				x -=Triangle.cos(angle, speed);
			}else{
				x=targetX;
			}
			if (Math.abs(targetY-y)>speed) {
				y -= Triangle.sin(angle, speed);
			}else{
				y=targetY;
			}
			
			if (x==targetX&&y==targetY) {
				state=2;
			}
			// Acceleration: each tick in flight adds one to the step length.
			speed++;
		};break;
		case 2:{
			sound();
			for (int i = 0,len = smallSoil.length; i < len; i++) {
				smallSoil[i].run();
			}
			// debrisAmount is raised by each SmallSoil as it hides. Once all eight have hidden,
			// the effect ends.
			if (debrisAmount>=smallSoil.length) {
				state=3;
				isEnd=true;
			}
		};break;
		case 3:{
		};break;
		}
		
	}
	
	public void paint(Graphics g, int worldX, int worldY) {
		switch (state) {
		case 0:{
		};break;
		case 1:{
			g.drawImage(imgSoil, x - worldX, y - worldY, 3);
			stepSmoke.paint(g,worldX, worldY);
		};break;
		case 2:{
			for (int i = 0,len = smallSoil.length; i < len; i++) {
				smallSoil[i].paint(g, worldX, worldY);
			}
		};break;
		case 3:{};break;
		}
	}
	

	/**
	 * Inner class so that each piece can add to the outer debrisAmount when it disappears.
	 */
	private class SmallSoil{
		private int x,y,speed,speedX;
		private boolean isShow=true;
		private Image imgSoil;
		
		private SmallSoil(Image imgSoil) {
			this.imgSoil=imgSoil;
			// Vertical speed starts at -3..3, so some pieces rise first. Speed gains one per tick
			// and the piece hides once it exceeds 8: after 12 ticks from -3, or 6 ticks from 3.
			speed=Tools.getRandom(-3, 3);
			speedX=Tools.getRandom(-3, 3);
		}
		//Draw soil
		private void paint(Graphics g, int worldX, int worldY) {
			if (isShow) {
				g.drawImage(imgSoil, x - worldX, y - worldY, 3);
			}
		}
		//run soil
		private void run() {
			if (isShow) {
				x+=speedX;
				y+=speed;
				speed++;
				if (speed>8) {
					debrisAmount++;
					isShow=false;
				}
			}
		}
	}
	
	/**
	 * Position is fixed by the constructor, so both setters ignore their input.
	 */
	public void setX(int x) {
	}
	
	public void setY(int y) {
	}
	
	public void setSortY(int y) {
		sortY = y;
	}
	
	public int getSortY() {
		return sortY;
	}

	public byte getFrame() {
		return state;
	}
	
	public boolean isEnd() {
		return isEnd;
	}
	
	public void reset() {}
	public void setSpeed(int speed) {};
	public void setAngle(int angle) {};
	public void setAnchor(int anchor) {};
	public void setRoleDirect(byte roleDirect) {};
	public void setFrame(byte frameID) {};
	public void setTurn(byte turn) {};
	public void setAddEffect(byte addEffect) {};
	public void addEffect(byte addEffect) {};
	public int getX() {return 0;};
	public int getY() {return 0;};
	public int getWidth() {return 0;};
	public int getHeight() {return 0;};
	public int getCenterX() {return 0;};
	public int getCenterY() {return 0;};
	public byte getType() {return 0;};
	
	//Play music
	public void sound() {
		if (!isStart) {
			isStart=true;
			Voice.play("soil", 1);
		}
	}

}
