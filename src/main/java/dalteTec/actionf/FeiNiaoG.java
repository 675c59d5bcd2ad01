/*
 * Draws a figure in three layers, back wing image, body image, then front wing image, each placed
 * at x,y plus the path offset picxy[picframe] and the bob offset bodyxy[frame]; the wings add
 * their own per-image offset from chibangxy. run drives independent counters: body bob every 6
 * ticks over four entries, wing flap every 3 ticks through chiindex, and the path every 3 ticks,
 * all wrapping to 0. Images come from two shared files through DalteTec.imgcontrol, chosen by body
 * value 32, 33 or 34.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FeiNiaoG implements ActionCon {
	private byte frame, delay, picframe, picdelay, chiframe, chidelay,
			weibaframe, weibadelay, bodylength;
	private int act;
	private int[] actionData;
	private Image[] imgweiba;
	private Image imgbody;
	private Image[][] imgchibang;

	private short[][] picxy;
	private byte[][] weibaxy, bodyxy;
	private byte[][][] chibangxy;
	/**
	 * Maps the four flap steps onto three wing images so the flap goes 0, 1, 2, 1 and back.
	 */
	private byte[] chiindex = { 0, 1, 2, 1 };

	public FeiNiaoG(int act, int[] actionData) {
		this.act = act;
		this.actionData = actionData;
		LoadAct();
		loadChiBang();
		Data dz = new Data();
		picxy = dz.getpicxy();
		weibaxy = dz.getweibaxy();
		bodyxy = dz.getbodyarray();
		chibangxy=dz.getchibangxy();
		// Starts the body bob at a random entry of the four.
		frame = (byte) Tools.getRandom(0, bodyxy.length - 1);
	}

	private ImageManage LoadAct() {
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
		String path = "/res/source/monsteraction113.img";
		int bodyA = 0;
		ImageManage allImage = DalteTec.imgcontrol
				.getImageManage(path);
		// Body 33 picks 10.png, 32 picks 20.png, 34 picks 30.png; any other body uses 0.png.
		switch (actionData[DalteTec.BODY]) {
		case 32:
			bodyA = 20;
			break;
		case 33:
			bodyA = 10;
			break;
		case 34:
			bodyA = 30;
			break;

		}
		imgbody = allImage.getImage(bodyA + ".png");
	}


	/**
	 * Loads two rows of three wing images: with body 33, bodyA is 10, so row 0 gets 11-1.png,
	 * 12-1.png, 13-1.png and row 1 gets the matching -2 files.
	 */
	private void loadChiBang() {
		int bodyA = 0;
		String path = "/res/source/monsteraction229.img";
		ImageManage imgBody = DalteTec.imgcontrol.getImageManage(path);
		switch (actionData[DalteTec.BODY]) {
		case 32:
			bodyA = 20;
			break;
		case 33:
			bodyA = 10;
			break;
		case 34:
			bodyA = 30;
			break;
		}
		imgchibang = new Image[2][3];
		for (int i = 0; i < 3; i++) {
			imgchibang[0][i] = imgBody.getImage(bodyA + 1 + i + "-1.png");
			imgchibang[1][i] = imgBody.getImage(bodyA + 1 + i + "-2.png");
		}
	}

	public void paint(Graphics g, int x, int y) {
		// For acts 21 and 25 the flap step is forced to 2 on every paint, holding wing image 2
		// even though run keeps advancing chiframe.
		if(act==21||act==25){
			chiframe=2;
		}
		// Row 1 is drawn first so the body covers it, row 0 last over the body. Example for act 9
		// at frame 0 and flap step 0: offsets (0,0) + (-6,4) + (-17,-11) place the front wing at
		// x-23, y-7.
		g.drawImage(imgchibang[1][chiindex[chiframe]], x + picxy[picframe][0]+chibangxy[1][chiindex[chiframe]][0]+bodyxy[frame][0], y	+ picxy[picframe][1]+chibangxy[1][chiindex[chiframe]][1]+bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);	
		g.drawImage(imgbody, x + picxy[picframe][0]+bodyxy[frame][0], y	+ picxy[picframe][1]+bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);	
		g.drawImage(imgchibang[0][chiindex[chiframe]], x + picxy[picframe][0]+chibangxy[0][chiindex[chiframe]][0]+bodyxy[frame][0], y	+ picxy[picframe][1]+chibangxy[0][chiindex[chiframe]][1]+bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);	
	}

	public void run() {
		if ((++delay) >= 6) {
			delay = 0;
			++frame;
			if (frame >= bodyxy.length) {
				frame = 0;
			}
		}
        if((++chidelay)>=3){
        	chidelay=0;
        	++chiframe;
        	if(chiframe>=4){
        		chiframe=0;
        	}
        }
        // Uses > rather than >=, so this counter advances every 7 ticks, not 6.
        if((++weibadelay)>6){
        	weibadelay=0;
        	++weibaframe;
        	if(weibaframe>=2){
        		weibaframe=0;
        	}
        }
		if ((++picdelay) >= 3) {
			picdelay = 0;
			++picframe;
			if (picframe >= picxy.length) {
				picframe = 0;
			}
		}
	}

	/**
	 * Width comes from the loaded body image, while height is a fixed 39.
	 */
	public int getWidth() {
		return imgbody.getWidth();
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

	/**
	 * False only on bob entry 0, true on entries 1 to 3.
	 */
	public boolean YinSmall() {
		return frame==0?false:true;
	}

	public class Data {
		// offset paths, one is chosen per act in getpicxy
		private short[][][] picxy = {
				{
				{0, 0},
				{0, 0}

				},
				{{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9},{-9, -9}, {-9, -9},{-9, -9}},
				{{0, 0}},
				{{0, 0}, {0, 0},{10, 8}, {10, 8},{28, 18}, {28, 25},{28, 25}} };

		private byte[][] weibaxy = { { -5, 14 }, { -7, 14 } };

		private byte[][] body = { { -6, 4}, { -6, 3},{ -6, 2},{ -6, 3} };

		private byte[][][] chibangxy = {{{-17,-11},{-18,5} ,{-11,7}},{{18,-17},{23,-3},{19,5}}};
		/**
		 * Act 19 uses the seven-point path 3, 21 the eight-point path 1, 25 the single point of
		 * path 2; act 9 and all others use path 0.
		 */
		public short[][] getpicxy() {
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

		public byte[][] getweibaxy() {
			return weibaxy;
		}

		public byte[][] getbodyarray() {
			return body;
		}
		public byte[][][] getchibangxy(){
			return chibangxy;
		}
	}

}
