/*
 * Animates a layered winged figure for ActionCon. The constructor loads body, wing and tail images
 * from three image packs, using a base number taken from actionData[0], then copies offset tables
 * from the inner Data class and picks the path table by act. Each run call advances separate tick
 * counters for body bob, wing beat, tail swing and path step. paint adds the current table entries
 * to the caller's x and y. The YingziG instance is built and ticked here but never drawn.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 小鸟动作
 * 
 */
public class XiaoNiaoG implements ActionCon {
	private int act;
	/**
	 * Only actionData[0] is read: 28, 29 and 30 map to image bases 20, 30 and 10, and any other
	 * value maps to 0.
	 */
	private int[] actionData;
	/**
	 * frame steps through the four bodyxy rows once every 6 ticks of delay.
	 */
	private byte frame;// 身体
	private byte delay, picdelay;
	private byte chiframe;// 翅膀
	private byte chidelay;
	private YingziG yingzi;// 阴影
	private Image[][] imgchibang;// 翅膀
	private Image imgbody;// 身体
	private byte[][] weibaxy;
	private byte weibaframe;// 尾巴
	private byte weibadelay;// 间隔
	/**
	 * Whole-body offset added to every layer, so all parts bob together; y goes 11, 12, 13, 12.
	 */
	private byte[][] bodyxy;
	/**
	 * Path offsets indexed by picframe; the length follows act: 7 for 19, 6 for 21, 1 for 25, 2
	 * otherwise.
	 */
	private short[][] picxy;// 图片信息
	private byte[][][] chibangxy;
	private Image[] imgweiba;
	private byte bodylength;
	/**
	 * Maps the four wing ticks to poses 0, 1, 2, 1, so the beat swings out and back instead of
	 * jumping from pose 2 to 0.
	 */
	private byte[] chiindex = { 0, 1, 2, 1 };

	public XiaoNiaoG(int act, int[] actionData) {
		this.act = act;
		this.actionData = actionData;
		LoadAct();

		loadChiBang();
		loadweiba();

		yingzi = new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);

		// Data is a non-static inner class whose getpicxy reads this object's act, so act must be
		// assigned first, as the constructor does.
		Data data = new Data();

		picxy = data.getpicxy();
		weibaxy = data.getweibaxy();
		bodyxy = data.getbodyarray();

		chibangxy = data.getchibangxy();
	}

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

		// The body image is named imageBase + ".png", e.g. actionData[0]=28 gives "20.png"; the
		// control parameter is not read.
		ImageManage bodyControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction112.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 28:
			imageBase = 20;
			break;
		case 29:
			imageBase = 30;
			break;
		case 30:
			imageBase = 10;
			break;
		}

		this.imgbody = bodyControl.getImage(imageBase + ".png");

	}

	/** 载入图片*/
	private void loadChiBang() {
		ImageManage chibangControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction228.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 28:
			imageBase = 20;
			break;
		case 29:
			imageBase = 30;
			break;
		case 30:
			imageBase = 10;
			break;
		}

		this.imgchibang = new Image[2][3];

		// Names start at imageBase+1: for actionData[0]=30 row 0 gets "11-1.png" to "13-1.png" and
		// row 1 gets "11-2.png" to "13-2.png".
		for (int i = 0; i < imgchibang[0].length; i++) {
			imgchibang[0][i] = chibangControl
					.getImage((imageBase + i + 1) + "-1.png");
			imgchibang[1][i] = chibangControl
					.getImage((imageBase + i + 1) + "-2.png");
		}
	}

	private void loadweiba() {
		ImageManage weibaControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction410.img");
		int imageBase = 0;
		switch (actionData[0]) {
		case 28:
			imageBase = 20;
			break;
		case 29:
			imageBase = 30;
			break;
		case 30:
			imageBase = 10;
			break;
		}
		System.out.println("loadweiba" + actionData[0]);
		// Two tail images named imageBase and imageBase+1, for 29 "30.png" and "31.png".
		imgweiba = new Image[2];

		for (int i = 0; i < imgweiba.length; i++) {
			imgweiba[i] = weibaControl.getImage((imageBase + i) + ".png");
		}

	}

	/**
	 * Layers are drawn as right wing, body, left wing, tail, each at x,y plus picxy[picframe] plus
	 * bodyxy[frame] plus its own offset, anchored top-left (TOP|LEFT = 20).
	 */
	public void paint(Graphics g, int x, int y) {

		// For acts 21 and 25, each paint overwrites run's increment with 2, so the wings hold pose
		// chiindex[2]=2.
		switch (act) {
		case 21:
		case 25:
			chiframe = 2;
			break;

		}
		// 画右翅膀2

		g.drawImage(
				imgchibang[1][chiindex[chiframe]],
				picxy[picframe][0] + x + chibangxy[1][chiindex[chiframe]][0]
						+ bodyxy[frame][0], picxy[picframe][1] + y
						+ chibangxy[1][chiindex[chiframe]][1]
						+ bodyxy[frame][1], 20);

		// 画身体
		g.drawImage(this.imgbody, picxy[picframe][0] + x + bodyxy[frame][0],
				picxy[picframe][1] + y + bodyxy[frame][1], 20);
		// 画左翅膀2

		g.drawImage(
				imgchibang[0][chiindex[chiframe]],
				picxy[picframe][0] + x + chibangxy[0][chiindex[chiframe]][0]
						+ bodyxy[frame][0], picxy[picframe][1] + y
						+ chibangxy[0][chiindex[chiframe]][1]
						+ bodyxy[frame][1], 20);

		// 画尾巴
		g.drawImage(imgweiba[weibaframe],
				picxy[picframe][0] + x + weibaxy[weibaframe][0] + bodyxy[frame][0],
				picxy[picframe][1] + y + weibaxy[weibaframe][1] + bodyxy[frame][1], 20);
		
		
	}

	public int getHeight() {
		return 38;
	}

	public int getWidth() {
		return 16;
	}

	/**
	 * With pre-increment and >=, the body steps every 6 ticks and the wings and path every 3; the
	 * tail test uses >, so it steps every 7.
	 */
	public void run() {
		if (++delay >= 6) {
			delay = 0;
			if (++frame >= bodyxy.length) {
				frame = 0;
			}
		}
		if (++chidelay >= 3) {
			chidelay = 0;
			if (++chiframe >= 4) {
				chiframe = 0;
			}
		}

		yingzi.run();
		if (++weibadelay > 6) {
			weibadelay = 0;
			if (++weibaframe >= 2) {
				weibaframe = 0;
			}
		}

		if (++picdelay >= 3) {

			picdelay = 0;
			// A one-entry path (act 25) keeps picframe at 0.
			if (++picframe >= picxy.length) {
				picframe = 0;
			}
		}
	}

	/**
	 * Wing and tail phases are left running.
	 */
	public void reset() {
		this.delay = 0;
		this.frame = 0;
		this.picdelay = 0;
		this.picframe = 0;
	}

	/**
	 * False only at body frame 2, the lowest bob (y 13).
	 */
	public boolean YinSmall() {

		if (frame == 2) {
			return false;
		} else {
			return true;
		}
	}

	private byte picframe;

	public class Data {

		private short[][][] picxy = { { { -4, -10 }, { -4, -10 }, },
				{ { -10, -14 }, { -10, -14 }, { -15, -18 }, { -15, -18 }, { -20, -24 }, { -20, -24 }, },
				{ { 0, -5 }, },
				{ { 0, 0 }, { 0, 0 }, { 10, 8 }, { 10, 8 }, { 28, 18 }, { 28, 25 }, { 28, 25 } } };

		private byte[][] weibaxy = { { -5, 14 }, { -7, 14 } };

		private byte[][] body = { { 5, 11 }, { 5, 12 }, { 5, 13 }, { 5, 12 } };
		private byte[][][] chibangxy = {
				{ { -19, -5 }, { -18, 4 }, { -14, 5 } },
				{ { 7, -12 }, { 8, -3 }, { 10, 5 } }
		};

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

		public byte[][] getweibaxy() {

			return weibaxy;
		}

		public byte[][] getbodyarray() {

			return body;

		}

		public byte[][][] getchibangxy() {

			return chibangxy;

		}
	}

}
