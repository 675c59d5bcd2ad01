/*
 * Animates a figure that switches between two images every 6 ticks and moves along an act-chosen
 * offset path every 3 ticks, with a YingziG shadow drawn below it. LoadBody takes two consecutive
 * images from one shared file by body value. paint reads YinSmall (true on image 0) to set the
 * shadow frame to 1 or 0, then draws the shadow at the horizontal middle of image 0 and 40 below
 * the path-adjusted y. DalteTec also builds this class for any body outside 7–58.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MengGui implements ActionCon {
	private byte frame, delay,picframe,picdelay;
	private int act;
	private int[] actionData;
	private Image[] imgbody;
	private YingziG shadow;
	private short[][] picxy;
	private byte[][] bodyxy={{-4,0}};
	public MengGui(int act,int[] actionData){
		this.act=act;
		this.actionData=actionData;
		LoadAct();
		shadow = new YingziG();
		shadow.settime(4);
		shadow.setframe(1);
		data dz = new data();
		picxy=dz.getpicxy();
		// Starts on a random one of the two images.
		frame=(byte) Tools.getRandom(0, 1);
	}
	
	private ImageManage  LoadAct(){
		switch (act) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 19:
		case 21:
		case 23:
		case 25:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 34:
		case 36:
			LoadBody(null);
			LoadBody(null);
			return null;
		default:
			LoadBody(null);
			return null;
		}
	}
	
	private void LoadBody(ImageManage imm) {
		int bodyA = 0;
		String path ="/res/source/monsteraction17.img";
		ImageManage imgBody = DalteTec.imgcontrol.getImageManage(path);
		// Body 8 loads 20.png and 21.png, 9 loads 10 and 11, 10 loads 30 and 31; any other body,
		// including the fallback values from DalteTec, loads 0.png and 1.png.
		switch (actionData[DalteTec.BODY]) {
		case 8:
			bodyA= 20;
			break;
		case 9:
			bodyA = 10;
			break;
		case 10:
			bodyA = 30;
			break;
		}
		imgbody = new Image[2];
		for (int i=0; i < imgbody.length; i++) {
			imgbody[i] = imgBody.getImage(bodyA++ + ".png");
		}
	}
	
	public void paint(Graphics g, int x, int y) {
		// bodyxy shifts the body 4 pixels left, and the shadow below uses the same shift so it
		// stays aligned.
		g.drawImage(imgbody[frame], x + picxy[picframe][0]+bodyxy[0][0], y	+ picxy[picframe][1],Graphics.TOP | Graphics.LEFT);
		if(YinSmall()){
			shadow.setframe(1);
		}else{
			shadow.setframe(0);
		}
		// Example: x=100, path offset 0 and a 16-pixel-wide image give a shadow x of 100+8-4=104,
		// at y+40.
		shadow.paint(g, x+picxy[picframe][0]+(imgbody[0].getWidth()>>1)+bodyxy[0][0], y+picxy[picframe][1]+40);
	}
	
	public void run() {
		if ((++delay) >= 6) {
			delay = 0;
			++frame;
			if (frame>= 2) {
				frame = 0;
			}
		}
     shadow.run();
     if((++picdelay)>=3){
    	 picdelay=0;
    	 ++picframe;
    	 if(picframe>=picxy.length){
    		 picframe=0;
    	 }
     }
	}
	
	public int getWidth() {
		return 16;
	}

	public int getHeight() {
		return 39;
	}

	/**
	 * Clears the timers and path position; the current image in frame is kept.
	 */
	public void reset() {
		delay = 0;
		picdelay=0;
	 picframe=0; 
	}
	@Override
	public boolean YinSmall() {
		return frame==0?true:false;
	}
	
	/**
	 * Acts 19 and 25 resolve to paths that never leave (0,0), act 21 uses the eight-point path 1,
	 * and every other act uses path 0.
	 */
	public class data{
		// offset paths, one is chosen per act in getpicxy
		private short[][][] picxy={
				{
				{0,0},

				},
				{{-3,-6},{-5,-6},{-7,-8},{-7,-8},{-9,-9},{-9,-9},{-9,-9},{-9,-9}},
				{{0,0}},
				{{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}}
		};
		
		 public short[][] getpicxy()
		    {
			 switch (act) {
			 case 9:
				return picxy[0];
			case 19:
				return picxy[3];
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			}
		     return picxy[0];
		    }
		
	}

}
