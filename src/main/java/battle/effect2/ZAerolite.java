/*
 * Animates a falling clod of soil. After a level-dependent wait it flies in from above and to one
 * side of the target with a smoke trail, speeding up each tick. It then bursts into eight debris
 * pieces, and the effect ends once every piece has dropped out. run() advances a state machine (0
 * wait, 1 flight, 2 burst, 3 done), and paint() reads that state to pick what to draw. Debris
 * pieces report completion through the shared debrisAmount counter.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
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
 *
 */
public class ZAerolite implements EffectConnect, ShowConnect, RunConnect
{
	private Image imgSoil;
	private Image[] imgSoilDebris;
	private int angle;
	
	private int targetX;
	private int targetY;
	private int x;
	private int y;
	private int aerx;
	private int aery;
	private int stepCorrectX;
	private int stepCorrectY;
	
	private int speed;
	
	private int delay;
	private int delayMax;
	
	private SmallSoil[] smallSoil;
	private int debrisAmount;
	
	private byte state;
	
	private StepSmoke stepSmoke;
	
	private int sortY;		//在图层的位置
	
	private boolean isEnd;
	
	private boolean isStart;	//是否开始
	
	public ZAerolite(ImageManage im, byte camp, int x, int y, int level)
	{
		imgSoil = im.getImage("soil.png");
		targetX = x;
		targetY = y;
		// Higher levels fly faster and also wait longer: level 1 gives speed 36 and a 10-tick
		// wait, level 2 gives 46 and 20.
		speed = 16 + level*10 + 10;
		delayMax = level*10;
		
		// Camp 0 starts 60 pixels left of the target and camp 1 starts 60 pixels right, both half
		// a screen height above. stepCorrect offsets the smoke from the rock toward the starting
		// side.
		if(camp == 0)
		{
			angle = Triangle.angle(x-80, 0, x, y);
			this.x = x - 60;
			this.y = y - (GameCanvas.height>>1);
			stepCorrectX = -20;
			stepCorrectY = -20;
		}
		else if(camp == 1)
		{
			this.x = x + 60;
			this.y = y - (GameCanvas.height>>1);
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		
		stepSmoke = new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte)1);
		stepSmoke.setX(this.x+stepCorrectX);
		stepSmoke.setY(this.y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(x, y, this.x, this.y));
		
		
		imgSoilDebris = new Image[5];
		for(int i=0; i<imgSoilDebris.length; i++)
		{
			imgSoilDebris[i] = im.getImage("soil"+i+".png");
		}
		
		smallSoil = new SmallSoil[8];
		for(int i=0; i<smallSoil.length; i++)
		{
			// Pieces take random images and scatter around the target: up to 20 pixels right of it
			// for camp 0, otherwise from 10 left to 16 right, and within 13 pixels vertically.
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(camp == 0)
			{
				smallSoil[i].x = Tools.getRandom(x, x+20);
			}
			else
			{
				smallSoil[i].x = Tools.getRandom(x-10, x+16);
			}
			smallSoil[i].y = Tools.getRandom(y-13, y+13);
		}
		Voice.addVoice("/res/music/soil.wav", "soil");
	}
	
	public void sound()
	{
		if(isStart == false)
		{
			isStart = true;
			Voice.play("soil", 1);
		}
	}
	
	public void run()
	{
		switch(state)
		{
		case 0:
			if(++delay >= delayMax)
			{
				state = 1;
			}
			break;
			
		case 1:
			stepSmoke.setX(x+stepCorrectX+Tools.getRandom(-15, 15));
			stepSmoke.setY(y+stepCorrectY+Tools.getRandom(-15, 15));
			stepSmoke.run();
			// The heading is recomputed every tick, and each axis snaps to the target once it is
			// within one step, so the rock cannot overshoot. Flight ends only when both axes
			// match.
			angle = Triangle.angle(targetX, targetY, x, y);
			if(Math.abs(targetX-x) > speed)
			{
				x -= Triangle.cos(angle, speed);
			}
			else
			{
				x = targetX;
			}
			if(Math.abs(targetY-y) > speed)
			{
				y -= Triangle.sin(angle, speed);
			}
			else
			{
				y = targetY;
			}
			if(x==targetX && y==targetY)
			{
				state = 2;
			}
			speed ++;
			break;
			
		case 2:
			sound();
			int length = smallSoil.length;
			for(int i=0; i<length; i++)
			{
				smallSoil[i].run();
			}
			if(debrisAmount >= length)
			{
				state = 3;
				isEnd = true;
			}
			break;
		}
	}
	
	public void paint(Graphics g, int cameraX, int cameraY)
	{		
		if(state == 1){
			// The offset moves the drawing from the construction target to the point given by
			// setX/setY; before those calls aerx and aery are 0.
			int offsetX=aerx-targetX;
			int offsetY=aery-targetY;
			g.drawImage(imgSoil, x-cameraX+offsetX, y-cameraY+offsetY, 3);
			stepSmoke.paint(g, cameraX+offsetX, cameraY+offsetY);
		}else if(state == 2){
			int length = smallSoil.length;
			int offsetX=aerx-targetX;
			int offsetY=aery-targetY;
			for(int i=0; i<length; i++)
			{
				smallSoil[i].paint(g, cameraX+offsetX, cameraY+offsetY);
			}
		}
	}
	
	private class SmallSoil
	{
		private Image imgSoil;
		private int x;
		private int y;
		private int speed;
		private int speedX;
		
		private boolean isShow = true;
		
		private SmallSoil(Image imgSoil)
		{
			this.imgSoil = imgSoil;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
		}
		
		private void paint(Graphics g, int cameraX, int cameraY)
		{
			if(isShow)
			{
				g.drawImage(imgSoil, x-cameraX, y-cameraY, 3);
			}
		}
		
		private void run()
		{
			if(isShow)
			{
				// y changes before speed grows, so a piece starting at -3 rises and then falls for
				// 12 ticks, a net 30 pixels down, before it hides and counts itself.
				x += speedX;
				y += speed;
				speed ++;
				if(speed > 8)
				{
					debrisAmount ++;
					isShow = false;
				}
			}
		}
	}
	
	public void addEffect(byte id){}

	public void reset(){}
	
	public void setAddEffect(byte id){}

	public void setAngle(int angle){}

	public void setFrame(byte frame){}

	public void setRoleDirect(byte roleDirect){}

	public void setAnchor(int anchor){}

	public void setSpeed(int speed){}

	public void setX(int x){
		this.aerx = x;
	}

	public void setY(int y){
		this.aery = y;
	}

	public void setTurn(byte turn){}

	public void setSortY(int sortY){this.sortY=sortY;}

	public byte getType(){return 0;}

	public int getHeight(){return 0;}

	public int getWidth(){return 0;}

	public int getCenterX(){return 0;}

	public int getCenterY(){return 0;}

	/**
	 * Returns the state number, letting callers see the current phase.
	 */
	public byte getFrame(){return state;}

	public boolean isEnd(){return isEnd;}

	public int getSortY(){return sortY;}

	public int getX()
	{
		return 0;
	}
	public int getY()
	{
		return 0;
	}
}
