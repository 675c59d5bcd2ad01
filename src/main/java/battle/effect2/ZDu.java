/*
 * Shows a poison effect at the point given by setX/setY: a SimplePicture animation plays below
 * that point. Meanwhile three bone sprites, after a ten-tick pause that also starts the debuff
 * sound, fall away one by one in a shuffled order. Bones are positioned from xDu and yDu at paint
 * time, so moving the point moves them mid-effect. The effect ends when all bones have fallen,
 * through the shared endAmount counter, whether or not the picture animation has finished.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/** 中毒 */
public class ZDu implements EffectConnect, ShowConnect, RunConnect
{
	private SimplePicture du;
	private byte state;
	private byte delay;
	private Bone[] bone;
	private byte amount = 3;
	private byte endAmount;
	
	private boolean isEnd;
	
	private boolean isStart;	//是否开始
	
	private int xDu;
	private int yDu;
	
	public ZDu(ImageManage im)
	{
		// Delays are i*5 plus a small random amount. They are then shuffled by moving a random one
		// of the first 3-i entries to the end on each pass.
		byte[] randBef = new byte[3];
		for(int i=0; i<amount; i++)
		{
			randBef[i] = (byte)(i*5 + Tools.getRandom(0, 2));
		}
		byte rand;
		int pos;
		int len = randBef.length - 1;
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
		bone[0] = new Bone(im.getImage("bone0.png"), 0, -28, randBef[0]);
		bone[1] = new Bone(im.getImage("bone1.png"), 0, -31, randBef[1]);
		bone[2] = new Bone(im.getImage("bone1.png"), 0, -31, randBef[2]);
		
		du = new SimplePicture(im, "du_c", 14, 2);
		
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}
	
	public void setX(int x){
		this.xDu = x;
	}
	
	public void setY(int y){
		this.yDu = y;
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
			// The picture advances in both states until its own isEnd is set, independently of the
			// bones.
			if(du.isEnd ==false){
				du.run();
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
			if(du.isEnd ==false){
				du.run();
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
		bone[1].paint(g, cameraX, cameraY);
		bone[2].paintTurn(g, cameraX, cameraY);
		bone[0].paint(g, cameraX, cameraY);
		
		if(du.isEnd ==false){
			// The picture is drawn centred, 10 pixels below the anchor point.
			du.paint(g, xDu - cameraX, yDu - cameraY+10, Graphics.VCENTER|Graphics.HCENTER);
		}
	}
	
	/**
	 * The frame comes from the picture animation, not from the bones.
	 */
	public byte getFrame(){
		return du.getFrame();
	}
	
	public void addEffect(byte id){}

	public void reset(){}
	
	public void setAddEffect(byte id){}

	public void setAngle(int angle){}

	public void setFrame(byte frame){}

	public void setRoleDirect(byte roleDirect){}

	public void setAnchor(int anchor){}

	public void setSpeed(int speed){}

	public void setTurn(byte turn){}

	public void setSortY(int sortY){}
	
	public int getCenterX(){return 0;}

	public int getCenterY(){return 0;}

	public int getHeight(){return 0;}

	public int getSortY(){return 0;}

	public byte getType(){return 0;}

	public int getWidth(){return 0;}

	public int getX(){return 0;}

	public int getY(){return 0;}
	
	private class Bone
	{
		private Image image;
		private int offx;
		private int offy;
		private byte delay;
		private byte delayMax;
		
		private byte state;
		private byte speed;
		private int speedy;
		
		private Bone(Image image, int offx, int offy, byte delay)
		{
			this.image = image;
			// The offset centres the image horizontally on xDu; offy lifts bone0 28 pixels and the
			// others 31 pixels above yDu.
			this.offx = offx - (image.getWidth()>>1);
			this.offy = offy;
			delayMax = delay;
		}
		
		private void paint(Graphics g, int cameraX, int cameraY)
		{
			if(state < 2)
			{
				int x = xDu + offx;
				int y = yDu + offy;
				g.drawImage(image, x-cameraX, y-cameraY+speedy, 20);
			}
		}
		
		private void paintTurn(Graphics g, int cameraX, int cameraY)
		{
			if(state < 2)
			{
				int x = xDu + offx;
				int y = yDu + offy;
				GameCanvas.flipConnect.drawImage(g, image, x-cameraX, y-cameraY+speedy, 1);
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
				// speedy accumulates 0+1+...+10 = 55 pixels of drop over 11 ticks and is added at
				// paint time, before the bone hides.
				speedy += speed;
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
