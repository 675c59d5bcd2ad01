/*
 * Animates a figure for ActionCon in one of two modes chosen by act. For acts 10, 13, 15, 18, 19
 * and 20 it loads the fixed body images "100.png" and "101.png" and moves them through the three
 * ballxy points. Every other act loads body, hair, imghudie and ear images from a base derived
 * from actionData[0] and draws them stacked at a picxy path offset. The constructor, paint and run
 * branch on act the same way, so each mode's paint reads only the fields its constructor branch
 * filled. run toggles the two body frames and advances the shared path and ball step.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YaoJingG2 implements ActionCon {
	private int act;
	private int[] actionData;

	/**
	 * Indexes ballxy and steps at the same moment as picframe.
	 */
	private byte ballframe;//小球播放帧数
	private byte frame;// 身体帧
	private byte delay, picdelay;
	private YingziG yingzi;// 阴影
	private Image[] imgbody;// 身体
	private Image[] imghair;// 头发
	private Image imgear;// 耳朵
	private Image imghudie;// 胡蝶
	/**
	 * Only the y value, 8, is read; it is added to every layer.
	 */
	private byte[][] bodyxy = { { 0, 8 } };
	private byte[][] hairxy;// 头发
	private byte[][] earxy;// 耳朵
	private byte[][] hunjiexy;// 魂结
	private byte[][] picxy;// 图片信息
	private byte[][] ballxy;
	/**
	 * Starts at a random entry picked in the constructor.
	 */
	private byte picframe;

	public class Data {

		/**
		 * Chosen by act: 19 gets 7 entries, 21 gets 2, 25 gets 1, and any other act gets 4 with a
		 * y bob of 4, 3, 2, 3.
		 */
		private byte[][][] picxy = {
				{ { 3, 4 }, { 3, 3 }, { 3, 2 }, { 3, 3 }, },
				{ { 0, 0 }, { 0, 0 }, },
				{ { 0, 0 }, },
				{ { 0, 0 }, { 0, 0 }, { 10, 8 }, { 10, 8 }, { 28, 18 }, { 28, 25 }, { 28, 25 } } };
		/**
		 * Each layer table holds one pair of offsets, one per body frame.
		 */
		private byte[][][] hair = { { { -14, -16 }, { -15, -8 } } };

		private byte[][][] ear = { { { -1, -10 }, { -1, -10 } } };

		private byte[][][] hujie = { { { -2, -7 }, { -2, -7 } } };// 魂结
		
		/**
		 * Ball positions relative to x, y: (0,0), then (15,5), then (14,-4).
		 */
		private byte[][] ballxy = {{0 , 0},{15, 5},{14, -4}};

		public byte[][] getpicxy() {
			switch (act) {
			case 19:
				return picxy[3];
			case 21:

				return picxy[1];

			case 25:
				return picxy[2];
			default:
				return picxy[0];
			}
		}

		/**
		 * The id argument is ignored and set 0 is always returned, the same as in getear and
		 * gethujie.
		 */
		public byte[][] gethair(int id) {

			return hair[0];
		}

		public byte[][] getear(int id) {

			return ear[0];
		}

		public byte[][] gethujie(int id) {

			return hujie[0];
		}
		public byte[][] getBall(){
			return ballxy;
		}
	}

	public YaoJingG2(int act, int[] actionData) {
		this.act = act;
		this.actionData = actionData;
		switch (act) {
		case 10:
		case 13:
		case 15:
			LoadAct();
			break;
		case 18:
		case 19:
		case 20:

			LoadAct();
			break;
		default:
			LoadAct();
			LoadHair();
			LoadHu();
			Loadear();

			break;
		}
		// 阴影
		this.yingzi = new YingziG();
		yingzi.settime(5);
		yingzi.setframe(0);
		// 动作数据
		Data data = new Data();
		// Ball acts take ballxy and picxy; the rest take picxy and the layer offsets, passing
		// actionData[1..3] as ids that Data does not use.
		switch (act) {
		case 10:
		case 13:
		case 15:
			ballxy = data.getBall();
			picxy = data.getpicxy();
			break;
		case 18:
		case 19:
		case 20:
			ballxy = data.getBall();
			picxy = data.getpicxy();
			break;  
		default:
			picxy = data.getpicxy();
			hairxy = data.gethair(actionData[2]);
			earxy = data.getear(actionData[3]);
			hunjiexy = data.gethujie(actionData[1]);
			break;
		}
		//随机一个身体帧
		picframe = (byte)Tools.getRandom(0, picxy.length-1);
	}

	private void LoadAct() {
		switch (act) {
		case 9:
		case 11:
		case 12:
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
			break;
		// Ball acts use "100.png" and "101.png" whatever actionData[0] holds.
		case 10:
		case 13:
		case 15:
		case 18:
		case 19:
		case 20:
			{
			ImageManage bodyControl = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
			this.imgbody = new Image[2];
			for (int i = 0; i < imgbody.length; i++) {
				this.imgbody[i] = bodyControl.getImage((100 + i) + ".png");
			}
			break;  
			}
		default:
			LoadBody(null);
			break;
		}

	}

	/** 身体 */
	private void LoadBody(ImageManage control) {

		ImageManage bodyControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction110.img");
		int imageBase = 0;
		// 20 maps to 20, 21 to 10, 22 to 30, and anything else to 0; the frames are imageBase and
		// imageBase+1, e.g. 22 gives "30.png" and "31.png".
		switch (actionData[0]) {
		case 20:
			imageBase = 20;
			break;
		case 21:
			imageBase = 10;
			break;
		case 22:
			imageBase = 30;
			break;
		}

		this.imgbody = new Image[2];
		for (int i = 0; i < imgbody.length; i++) {
			this.imgbody[i] = bodyControl.getImage((imageBase + i) + ".png");
		}

	}

	/** 头发 */
	private void LoadHair() {
		ImageManage hairControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction337.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 20:
			imageBase = 20;
			break;
		case 21:
			imageBase = 10;
			break;
		case 22:
			imageBase = 30;
			break;
		}
		this.imghair = new Image[2];
		// The loop bound reads imgbody, so LoadAct must run before this method, as the constructor
		// does.
		for (int i = 0; i < imgbody.length; i++) {
			this.imghair[i] = hairControl.getImage((imageBase + i) + ".png");
		}

	}

	/** 魂结 */
	private void LoadHu() {

		ImageManage hujieControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction232.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 20:
			imageBase = 20;
			break;
		case 21:
			imageBase = 10;
			break;
		case 22:
			imageBase = 30;
			break;
		default:
			break;
		}
		this.imghudie = hujieControl.getImage((imageBase) + ".png");
	}

	/** 耳朵 */
	public void Loadear() {

		ImageManage earControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction412.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 20:
			imageBase = 20;
			break;
		case 21:
			imageBase = 10;
			break;
		case 22:
			imageBase = 30;
			break;
		default:
			imageBase = 0;
			break;
		}
		// If the pack lookup returns null, imgear stays null and paint skips the ear layer.
		if (earControl != null) {
			this.imgear = earControl.getImage((imageBase) + ".png");
		}

	}

	public void paint(Graphics g, int x, int y) {
		switch (act) {
		// Ball mode places the body at x plus the ball offset and y plus the ball offset plus 8.
		// The shadow is centred on half the body width at a fixed y+40, so it does not follow the
		// ball's height.
		case 10:
		case 13:
		case 15:
		case 18:
		case 19:
		case 20:
			g.drawImage(imgbody[frame], ballxy[ballframe][0] + x,
					ballxy[ballframe][1] + y + bodyxy[0][1], 20);
			yingzi.setframe(0);
			yingzi.paint(g, x + ballxy[ballframe][0] + imgbody[0].getWidth() / 2, y + 40);
			break;
		default:
			// 身体
			g.drawImage(imgbody[frame], picxy[picframe][0] + x, picxy[picframe][1] + y
					+ bodyxy[0][1], 20);
			// 头发
			g.drawImage(imghair[frame], picxy[picframe][0] + x + hairxy[frame][0], picxy[picframe][1]
					+ y + hairxy[frame][1] + bodyxy[0][1], 20);
			// 耳朵
			if (imgear != null) {
				g.drawImage(imgear, picxy[picframe][0] + x + earxy[frame][0], picxy[picframe][1] + y
						+ earxy[frame][1] + bodyxy[0][1], 20);
			}
			// 魂结
			if (imghudie != null) {
				g.drawImage(imghudie, picxy[picframe][0] + x + hunjiexy[frame][0], picxy[picframe][1]
						+ y + hunjiexy[frame][1] + bodyxy[0][1], 20);
			}
			// 阴影
			yingzi.setframe(0);
			// Shadow frame 1 is used only for acts 9 and 11 while picframe is nonzero; every other
			// case uses frame 0.
			if (act == 9 || act == 11) {
				if (YinSmall()) {
					yingzi.setframe(1);
				} else {
					yingzi.setframe(0);
				}
			} else {
				yingzi.setframe(0);
			}

			yingzi.paint(g, x + picxy[picframe][0] + imgbody[0].getWidth() / 2, y + 38);
			break;
		}
		
	}

	public int getHeight() {
		return 39;
	}

	public int getWidth() {
		return 16;
	}

	public void run() {
		if (++delay >= 5) {
			delay = 0;
			if (++frame >= 2) {
				frame = 0;
			}
		}
		
		// 身体帧切换间隔随动作而定
		++picdelay;
		// Ticks per path step: 1 for act 19, 3 for 13 and 18, and 6 otherwise. For example, act 18
		// moves the ball to its next point every third call.
		int picGap = 6;
		if(act==19)
			picGap = 1;
		else if(act==13||act==18)
			picGap = 3;

		if (picdelay >= picGap) {

			picdelay = 0;
			if (++picframe >= picxy.length) {
				picframe = 0;
			}

			++ballframe;
			// The wrap is applied only when ballxy was set, which happens in ball mode.
			if (ballxy != null && ballframe >= ballxy.length) {
				ballframe = 0;
			}
		}
	}

	/**
	 * picframe and ballframe are kept, so the path resumes where it was.
	 */
	public void reset() {
		this.delay = 0;
		this.frame = 0;
		this.picdelay = 0;

	}
 
	/**
	 * True for every path step except 0.
	 */
	public boolean YinSmall() {

		if (picframe == 0)
			return false;
		else
			return true;
	}

}
