/*
 * Animates a two-frame figure with an eye layer for ActionCon. The constructor loads two body
 * images and "eye.png" from one image pack, picks a path table by act, and starts the body frame
 * at random. run steps the body frame every 14 ticks and the path every 3. paint draws the body,
 * then the eye, both shifted by the path offset and the per-frame body offset, then a YingziG
 * image whose frame follows the body frame.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**  
 * 幽灵精灵
 * 
 */
public class YouLing implements ActionCon {
	private byte delay;
	private byte frame;// 身体帧
	private byte picdelay;
	private byte picframe;
	private YingziG yingzi;// 阴影
	private Image[] imgbody;// 身体
	private Image imgeye;// 眼睛
	private int act;
	private short[][] picxy;// 图片信息

	/**
	 * Eye offset per body frame, added on top of bodyxy.
	 */
	private byte[][] eyexy;
	/**
	 * Frame 1 shifts every layer 2 right and 1 up.
	 */
	private byte[][] bodyxy;

	private int[] actionData;

	public class Data {
		/**
		 * Act 21 gets eight steps drifting from (-3,-6) to (-9,-9) and holding there; act 19 gets
		 * seven; 25 and every other act get a single (0,0).
		 */
		private short[][][] picxy = { { { 0, 0 }, },
				{ { -3, -6 }, { -5, -6 }, { -7, -8 }, { -7, -8 }, { -9, -9 }, { -9, -9 },
						{ -9, -9 }, { -9, -9 }, },
				{ { 0, 0 }, },
				{ { 0, 0 }, { 0, 0 }, { 10, 8 }, { 10, 8 }, { 28, 18 }, { 28, 18 }, { 28, 18 } } };

		private byte[][] eye = { { 10, 11 }, { 8, 11 }, };

		private byte[][] body = { { 0, 0 }, { 2, -1 } };

		public short[][] getpicxy() {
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

		public byte[][] getEye() {

			return eye;
		}

		public byte[][] getbodyarray() {

			return body;

		}

	}

	public YouLing(int act, int[] actionData) {

		this.actionData = actionData;
		this.act = act;
		LoadAct();

		this.yingzi = new YingziG();
		yingzi.settime(6);
		yingzi.setframe(1);

		Data data = new Data();
		picxy = data.getpicxy();
		eyexy = data.getEye();
		bodyxy = data.getbodyarray();
		// The random start is bounded by 0 and bodyxy.length-1, so it is frame 0 or 1.
		this.frame = (byte) Tools.getRandom(0, (bodyxy.length - 1));

	}

	/**
	 * The return value is always null, and the constructor does not use it.
	 */
	private ImageManage LoadAct() {
		switch (act) {
		case 9:

			LoadBody(null);

			LoadBody(null);
			break;
		case 10:
		case 11:
		case 12:
		case 13:

			LoadBody(null);
			LoadBody(null);
			break;
		case 19:
		case 21:
		case 23:
		case 25:
		case 34:
		case 36:

			LoadBody(null);
			LoadBody(null);
			break;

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
			break;
		}
		return null;
	}

	private void LoadBody(ImageManage control) {

		ImageManage bodyControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction18.img");
		int imageBase = 0;
		// 12 maps to 20, 13 to 10, 14 to 30, and anything else to 0; e.g. 13 loads "10.png" and
		// "11.png".
		switch (actionData[0]) {

		case 12:
			imageBase = 20;
			break;
		case 13:
			imageBase = 10;
			break;
		case 14:
			imageBase = 30;
			break;

		}

		this.imgbody = new Image[2];
		for (int i = 0; i < imgbody.length; i++) {
			this.imgbody[i] = bodyControl.getImage((imageBase + i) + ".png");
		}
		this.imgeye = bodyControl.getImage("eye.png");

	}

	public void paint(Graphics g, int x, int y) {

		// 身体
		g.drawImage(this.imgbody[frame], picxy[picframe][0] + x + bodyxy[frame][0], picxy[picframe][1]
				+ y + bodyxy[frame][1], 20);

		// 眼睛
		g.drawImage(this.imgeye, picxy[picframe][0] + x + eyexy[frame][0] + bodyxy[frame][0],
				picxy[picframe][1] + y + eyexy[frame][1] + bodyxy[frame][1], 20);
		// 阴影

		if (YinSmall()) {
			// Shadow frame 1 pairs with body frame 1, the raised pose.
			yingzi.setframe(1);
		} else {
			yingzi.setframe(0);
		}
		// Centred 3 pixels left of the body's middle, the shadow follows the path's y plus 38,
		// unlike a fixed ground line.
		yingzi.paint(g, x + picxy[picframe][0] + imgbody[0].getWidth() / 2 - 3, y + picxy[picframe][1]
				+ 38);

	}

	public int getHeight() {
		return 38;
	}

	public int getWidth() {
		return 16;
	}

	/**
	 * The body toggles every 14 ticks, and the path steps every 3 and wraps at its length.
	 */
	public void run() {
		if (++delay >= 14) {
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

	}

	/**
	 * frame is not cleared, so the body pose carries over.
	 */
	public void reset() {
		this.delay = 0;
		this.picdelay = 0;

		this.picframe = 0;

	}

	public boolean YinSmall() {
		if(frame==1){
			return true;
		}else{
			return false;
		}		
	}

}
