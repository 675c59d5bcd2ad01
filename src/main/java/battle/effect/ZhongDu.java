/*
 * Plays a poison effect at a fixed point: after a short pause that also starts the debuff sound,
 * three bone sprites fall and disappear one by one in a shuffled order. The effect reports its end
 * once every bone has fallen. The outer run() drives a two-state machine, and each inner Bone runs
 * its own wait-then-fall states. The bones share the outer endAmount counter, which is how the
 * outer object learns they are done. Position is fixed by the constructor arguments, since setX
 * and setY do nothing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZhongDu implements EffectConnect, ShowConnect, RunConnect
{
	private byte state;
	private byte delay;
	private Bone[] bone;
	private byte amount = 3;
	private byte endAmount;
	
	private boolean isEnd;
	
	private boolean isStart;	//是否开始
	
	public ZhongDu(ImageManage im, int x, int y)
	{
		// Start delays are i*5 plus a small random amount, so the three bones begin falling
		// roughly five ticks apart.
		byte[] randBef = new byte[3];
		for(int i=0; i<amount; i++)
		{
			randBef[i] = (byte)(i*5 + Tools.getRandom(0, 2));
		}
		byte rand;
		int pos;
		int len = randBef.length - 1;
		// Each pass moves one of the first 3-i slots to the end by shifting the rest left:
		// {1,6,11} with pos 0 becomes {6,11,1}. This shuffles which bone gets which delay.
		for(int i=0; i<3; i++)
		{
			pos = Tools.getRandom(0, len - i);
			rand = randBef[pos];
			for(int j=0; j<(3-pos)-1; j++)
			{
				randBef[pos+j] = randBef[pos+j+1];
			}
			randBef[len] = rand;
		}
		
		bone = new Bone[amount];
		bone[0] = new Bone(im.getImage("bone0.png"), x, y-28, randBef[0]);
		bone[1] = new Bone(im.getImage("bone1.png"), x, y-31, randBef[1]);
		bone[2] = new Bone(im.getImage("bone1.png"), x, y-31, randBef[2]);
		
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}
	
	public void sound()
	{
		if(isStart == false)
		{
			isStart = true;
			Voice.play("debuff", 1);
		}
	}
	
	public void run()
	{
		switch(state)
		{
		case 0:
			sound();
			if(++delay >= 10)
			{
				state = 1;
			}
			break;
			
		case 1:
			for(int i=0; i<amount; i++)
			{
				bone[i].run();
			}
			if(endAmount >= amount)
			{
				isEnd = true;
			}
			break;
		}
	}
	
	public boolean isEnd()
	{
		return isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY)
	{
		// bone2 is drawn mirrored, and bone0 is drawn last so it sits on top.
		bone[1].paint(g, cameraX, cameraY);
		bone[2].paintTurn(g, cameraX, cameraY);
		bone[0].paint(g, cameraX, cameraY);
	}
	
	public void addEffect(byte id){}

	public void reset(){}
	
	public void setAddEffect(byte id){}

	public void setAngle(int angle){}

	public void setFrame(byte frame){}

	public void setRoleDirect(byte roleDirect){}

	public void setAnchor(int anchor){}

	public void setSpeed(int speed){}

	public void setX(int x){}

	public void setY(int y){}

	public void setTurn(byte turn){}

	public void setSortY(int sortY){}
	
	public int getCenterX(){return 0;}

	public int getCenterY(){return 0;}

	public byte getFrame(){return 0;}

	public int getHeight(){return 0;}

	public int getSortY(){return 0;}

	public byte getType(){return 0;}

	public int getWidth(){return 0;}

	public int getX(){return 0;}

	public int getY(){return 0;}
	
	private class Bone
	{
		private Image image;
		private int x;
		private int y;
		private byte delay;
		private byte delayMax;
		
		private byte state;
		private byte speed;
		
		private Bone(Image image, int x, int y, byte delay)
		{
			this.image = image;
			this.x = x - (image.getWidth()>>1);
			this.y = y;
			delayMax = delay;
		}
		
		private void paint(Graphics g, int cameraX, int cameraY)
		{
			if(state < 2)
			{
				g.drawImage(image, x-cameraX, y-cameraY, 20);
			}
		}
		
		private void paintTurn(Graphics g, int cameraX, int cameraY)
		{
			if(state < 2)
			{
				GameCanvas.flipConnect.drawImage(g, image, x-cameraX, y-cameraY, 1);
			}
		}
		
		private void run()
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
				y += speed;
				// speed starts at 0, so a bone drops 0+1+...+10 = 55 pixels over 11 ticks, then
				// stops painting and counts itself done.
				if(++speed > 10)
				{
					endAmount = (byte)(endAmount + 1);
					state = 2;
				}
				break;
			}
		}
	}
}
