/*
 * Draws and animates a monster sprite assembled from body, head and hand images. Each image is
 * picked from an image package by actionData[0], and act chooses the layout. The constructor loads
 * the images and takes offset tables from the inner Data. run advances the counters that paint
 * reads to place each part and the YingziG shadow. Kind 19 draws one of six hand images instead of
 * two copies of one.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *元素怪
 */
public class YuanSuG implements ActionCon {
	private int[] actionData;
	private int act;

	private Image imgbody;
	private byte bodylength;
	private Image imghand;
	private Image imghead;
	private byte headxy[][];// 头部坐标
	private byte bodyxy[][];// 身体坐标
	private byte handxy[][][];// 手坐标
	private short picxy[][];
	private byte frame;// 当前帧
	private byte delay;// 延迟
	private byte picdelay;// 图片延迟
	private byte picframe;// 图片帧

	/**
	 * act and actionData are set first because every loader reads actionData[0] and Data.getpicxy
	 * switches on act.
	 */
	public YuanSuG(int kind, int[] kuang) {
		this.act = kind;
		this.actionData = kuang;
		LoadAct();
		LoadHead();
		LoadHand();
		LoadHandS();
		yingzi = new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);
		Data data = new Data();
		picxy = data.getpicxy();
		headxy = data.getheadxy();
		bodyxy = data.getbodyarray();
		handxy = data.gethandxy();

		frame = (byte) Tools.getRandom(0, headxy.length - 1);
	}

	private ImageManage LoadAct() {
		switch (act) {
		case 9:
			LoadBody(null);
			
			LoadBody(null);
			break;
		case 19:
		case 21:
		case 23:
		case 25:
		case 34:
		case 36:
		case 10:
		case 11:
		case 12:
		case 13:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			LoadBody(null);
			
			LoadBody(null);
			break;
		default:
			LoadBody(null);
		}
		return null;
	}

	/**
	 * actionData[0] 24 gives 20.png, 25 gives 10.png, 26 gives 30.png, and anything else gives
	 * 0.png; LoadHead and LoadHand map the same way on their own packages.
	 */
	private void LoadBody(ImageManage im) {
		ImageManage imc = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction111.img");
		int yushu = 0;
		switch (actionData[0]) {

		case 24:
			yushu = 20;
			break;
		case 25:
			yushu = 10;
			break;
		case 26:
			yushu = 30;
			break;
		}
		imgbody = imc.getImage(yushu + ".png");
		
	}

	private void LoadHead() {
		ImageManage imc = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction333.img");
		int yushu = 0;
		switch (actionData[0]) {

		case 24:
			yushu = 20;
			break;
		case 25:
			yushu = 10;
			break;
		case 26:
			yushu = 30;
			break;
		}
		imghead = imc.getImage(yushu + ".png");
	}

	private void LoadHand() {
		ImageManage imc = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction227.img");
		int yushu = 0;
		switch (actionData[0]) {

		case 24:
			yushu = 20;
			break;
		case 25:
			yushu = 10;
			break;
		case 26:
			yushu = 30;
			break;
		}
		imghand = imc.getImage(yushu + ".png");
	}

	/**
	 * Only kind 19 loads here: six images counting up from yushu, so actionData[0] 25 gives
	 * 200.png to 205.png. Otherwise imghandS stays null, and only paint's kind 19 branch reads it.
	 */
	private void LoadHandS() {
		ImageManage imc = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction227.img");
		int yushu = 0;
		switch (actionData[0]) {

		case 24:
			yushu = 300;
			break;
		case 25:
			yushu = 200;
			break;
		case 26:
			yushu = 400;
			break;
		default:
			yushu = 100;
			break;
		}
		if (act == 19) {
			if (imghandS == null) {
				imghandS = new Image[6];
			}
			for (int j = 0; j < 6; j++) {
				imghandS[j] = imc.getImage((j + yushu) + ".png");
			}
		}
	}
	int dd;

	/**
	 * Anchor 20 is TOP|LEFT. Outside kind 19 every part shifts by picxy[picframe] and draws back
	 * to front: the hand at handxy[1], then body, head and the hand at handxy[0].
	 */
	public void paint(Graphics g, int x, int y) {
		if(act==19)
		{
			g.drawImage(imgbody, bodyxy[frame][0] + x, y + bodyxy[frame][1] + bodyxy[frame][1], 20);
			g.drawImage(imghead, bodyxy[frame][0] + headxy[frame][0] + x,
					bodyxy[frame][1] + headxy[frame][1] + y, 20);
			// The kind 19 hand is placed by fixed offsets of 27 and -5 plus the static hx, hy.
			g.drawImage(
					imghandS[handsframe],
					bodyxy[frame][0]
							+ handxy[0][frame][0] + x + 27+hx,
					bodyxy[frame][1] + handxy[0][frame][1] + y - 5+hy, 20);
		}else
		{
			g.drawImage(imghand, bodyxy[frame][0] + x
					+ picxy[picframe][0] + handxy[1][frame][0],
					bodyxy[frame][1] + y + picxy[picframe][1]+handxy[1][frame][1], 20);
			g.drawImage(imgbody, bodyxy[frame][0] + x
					+ picxy[picframe][0], y + picxy[picframe][1]+bodyxy[frame][1]+bodyxy[frame][1],
					20);
			g.drawImage(imghead, bodyxy[frame][0] +headxy[frame][0] + x 
					+ picxy[picframe][0] , bodyxy[frame][1] + y + picxy[picframe][1]+headxy[frame][1],
					20);
			g.drawImage(imghand, bodyxy[frame][0] + x
					+ picxy[picframe][0]+ handxy[0][frame][0], bodyxy[frame][1] + y + picxy[picframe][1]+handxy[0][frame][1],
					20);
		}
		// The shadow switches to frame 1 with body pose 1, then sits near the body's horizontal
		// middle, 36 below y.
		if(YinSmall()){
			yingzi.setframe(1);
		} else{
			yingzi.setframe(0);
		}
		if(act==19)
		{
			yingzi.paint(g, x + imgbody.getWidth() / 2 - 2, y + 36);	
		}else
		{
			yingzi.paint(g, x + picxy[picframe][0] + imgbody.getWidth() / 2 - 2, y + 36);
		}
		

	}
    /**
     * Static, so setting them moves the kind 19 hand of every instance.
     */
    public static int hx,hy;
	/**
	 * The pose frame flips between 0 and 1 every 6 ticks; picframe steps every 3 ticks and wraps
	 * at picxy.length.
	 */
	public void run() {
		if (++delay >= 6) {
			delay = 0;
			if (++frame >= 2) {
				frame = 0;
			}
		}
		yingzi.run();
		if (++picdelay >= 3) {
			picdelay = 0;
			if (++picframe >= picxy.length) {
				picframe = 0;
			}
		}
		if (dd > 0) {
			dd--;
		} else {
			// handsdelay is zeroed on each pass, so the hand advances on every tick while dd is 0.
			// After frames 1 to 5 and the wrap to 0, dd = 30 pauses it for 30 ticks.
			if (++handsdelay >= 0) {
				handsdelay = 0;
				if (++handsframe >= 6) {
					handsframe = 0;
					dd = 30;
				}
			}
		}
	}

	/**
	 * Restarts only the pose-offset cycle; frame and the hand counters keep their values.
	 */
	public void reset() {
		delay = 0;
		picdelay = 0;
		picframe = 0;
	}

	public boolean YinSmall() {
		return frame == 1 ;
	}

	public int getHeight() {
		return 39;
	}

	public int getWidth() {
		return 16;
	}

	public class Data {
		private short[][][] picxy = { { { 0, 0 }, { 0, 0 } },
				{ { -3, -6 }, { -5, -6 }, { -7, -8 }, { -7, -8 }, { -9, -9 },
						{ -9, -9 }, { -9, -9 }, { -9, -9 } }, { { 0, 0 } },
				{ { 0, 0 }, { 0, 0 }, { 10, 8 }, { 10, 8 }, { 28, 18 },
						{ 28, 25 }, { 28, 25 } } };
		private byte headxy[][] = { { 1, -11 }, { 1, -12 } };// 头部坐标
		private byte body[][] = { { -4, 0 }, { -4, 0 } };
		private byte handxy[][][] = { { { -5, 8 }, { -5, 7 }, }, { { 17, 4 }, { 17, 3 } } };
		private byte handsxy[][] = {{0,0},{0,0}};

		/**
		 * Kind 19 gets seven offsets, 21 gets eight, and 25 gets a single zero offset. Every other
		 * kind gets two zero offsets, so it does not shift.
		 */
		public short[][] getpicxy() {
			switch (act) {
			case 19:
				return picxy[3];
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			}
			return picxy[0];
		}

		public byte[][] getheadxy() {
			return headxy;
		}

		public byte[][] getbodyarray() {
			return body;
		}

		public byte[][][] gethandxy() {
			return handxy;
		}
	}
private Vector vec;
private void createHand()
{
	vec=new Vector();
	
}
	
	private void Attack() {
	}
	private YingziG yingzi;//影子
	

public class Attack
{
	private int ax,ay;
	private Random rad;
	private Image ackhand;
	private short array[][][]={{{0,0},{0,0}}};

	public Attack(Image hand) {
		this.ackhand=hand;
	}
	public void paint(Graphics g,int x,int y)
	{		
		g.drawImage(ackhand,x+ax,y+ay,20);
	}
	public void run()
	{
	}



	
}
/**
 * handsframe indexes imghandS and runs from 0 to 5.
 */
private byte handsdelay;
private byte handsframe;
private Image[] imghandS;
}
