/*
 * Animates a figure from three images along an offset path. LoadBody takes three consecutive
 * images from one shared file by body value, and the inner Data class picks, by act, the image
 * sequence (ActionFrame) and the path (picxy). run advances two independent counters: frame every
 * 8 ticks, and picframe every tick for acts 19 and 21 or every 6 otherwise. paint draws the
 * current image at x,y plus the path offset, plus 18 in y. Acts 21 and 25 stop on their last
 * entries instead of wrapping.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaoXiangG implements ActionCon {
	private byte frame, delay, picframe, picdelay;
	private int act;
	private int[] actionData;
	private Image[] imgbody;
	private YingziG shadow;
	private short[][] picxy;
	private byte[] ActionFrame;
	private boolean isloop;

	public BaoXiangG(int act, int[] actionData) {
		this.act = act;
		this.actionData = actionData;
		LoadAct();
		shadow = new YingziG();
		shadow.settime(6);
		shadow.setframe(1);
		Data dz = new Data();
		picxy = dz.getpicxy();
		ActionFrame = dz.getDongFrame();
		if (act==21||act==25) {
			isloop=false;
		}else{
			isloop=true;
		}
		// Starts the path at a random entry; reset sets it back to 0.
		picframe = (byte) Tools.getRandom(0, picxy.length - 1);
	}

	private void LoadAct() {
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
			break;
		default:
			LoadBody(null);
			break;
		}
	}

	private void LoadBody(ImageManage imm) {
		int bodyA = 0;
		String path ="/res/source/monsteraction19.img";
		ImageManage imgBody = DalteTec.imgcontrol.getImageManage(path);
		// bodyA++ after each name gives consecutive files: body 16 loads 20.png, 21.png, 22.png;
		// 17 loads 10–12; 18 loads 30–32; any other body loads 0–2.
		switch (actionData[DalteTec.BODY]) {
		case 16:
			bodyA= 20;
			break;
		case 17:
			bodyA = 10;
			break;
		case 18:
			bodyA = 30;
			break;
		}
		imgbody = new Image[3];
		for (int i=0; i < imgbody.length; i++) {
			imgbody[i] = imgBody.getImage(bodyA++ + ".png");
		}
	}

	public void paint(Graphics g, int x, int y) {
		// ActionFrame entries index imgbody, so each must be 0, 1 or 2.
		g.drawImage(imgbody[ActionFrame[frame]], x + picxy[picframe][0], y	+ picxy[picframe][1]+18, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		if ((++delay) >= 8) {
			delay = 0;
			++frame;
			if (frame >= ActionFrame.length) {
				if (isloop) {
					frame = 0;
				}else{
					frame=(byte) (ActionFrame.length-1);
				}	
			}
		}
		shadow.run();
		// Act 19 therefore crosses its six-point path in six ticks, while frame changes only every
		// 8.
		if ((++picdelay) >= ((act==19||act==21)?1:6)) {
			picdelay = 0;
			++picframe;
			if (picframe >= picxy.length) {
				if (isloop) {
					picframe = 0;
				}else{
					picframe=(byte) (picxy.length-1);
				}
			}
		}
	}

	public int getWidth() {
		return 16;
	}

	public int getHeight() {
		return 39;
	}

	public void reset() {
		delay = 0;
		frame = 0;
		picdelay = 0;
		picframe = 0;
	}

	public boolean YinSmall(){
		return false;
	}
	/**
	 * Inner class so both getters can read the outer act. Paths: acts 19, 23 and 34 use path 3, 21
	 * uses path 1, 25 the single point of path 2, 13 path 4, others path 0. Sequences: 19 uses
	 * {0,0,2,2,1,0}, 21 stays on image 0, 13 ends on image 2, others use {0,0,1}.
	 */
	public class Data {
		// offset paths, one is chosen per act in getpicxy
		private short[][][] picxy = {
				{
				{0, 0},
				{1, -4},{1, 3}

				},
				{{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9},{-9, -9}, {-9, -9},{-9, -9}},
				{{0, 0}},
				{{0, 0}, {9, -6}, {19, -8}, {30, 17},{25, 35},{25, 32}},
				{{0, 0}, {0, -6}, {0, -8}, {0, -10}, {0, -8}, {0, -6}} };

		private byte[][] Dongframe = { { 0, 0, 1 },
				{0, 0,2, 2,1,0 }, { 0, 0, 0 }, { 0, 0, 0 }, {0, 0, 2 } };

		public short[][] getpicxy() {
			switch (act) {
			case 19:
				return picxy[3];
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			case 34:
				return picxy[3];
			case 13:
				return picxy[4];
			case 23:
				return picxy[3];
			default:
				return picxy[0];
			}
		}

		public byte[] getDongFrame() {
			switch (act) {
			case 9:
				return Dongframe[0];
			case 19:
				return Dongframe[1];
			case 21:
				return Dongframe[3];
			case 25:
				return Dongframe[2];
			case 13:
				return Dongframe[4];
			}
			return Dongframe[0];
		}

	}

}
