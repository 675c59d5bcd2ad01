package dalteTec.actionf;

import dalteTec.DalteTec;
import dalteTec.ImageControlG;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 阴影
 * 
 */
public class YingziG implements ActionCon {
	private Image yingzi[];
	private byte time;// 间隔
	private byte delay;
	private byte frame;// 帧数

	/**
	 * Creates the shared DalteTec.imgcontrol if none exists yet, so the shadow can load even when
	 * it is the first part built.
	 */
	public YingziG() {

		if (DalteTec.imgcontrol == null) {
			DalteTec.imgcontrol = new ImageControlG();
		}
		ImageManage yingzeControl = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction51.img");
		this.yingzi = new Image[2];
		for (int i = 0; i < yingzi.length; i++) {
			this.yingzi[i] = yingzeControl.getImage("yingzi" + i + ".png");
		}

	}

	/**
	 * Anchor 3 is HCENTER|VCENTER, so x and y give the shadow's centre. frame must be 0 or 1.
	 */
	public void paint(Graphics g, int x, int y) {

		g.drawImage(yingzi[frame], x, y, 3);
	}

	public int getHeight() {

		return 0;
	}

	public int getWidth() {

		return 0;
	}

	public void run() {
	}

	public void settime(int time) {
		this.time = (byte) time;
	}

	public void setframe(int frame) {
		this.frame = (byte) frame;
	}

	public void reset() {

		this.delay = 0;
		this.frame = 0;

	}

	public boolean YinSmall() {

		return false;
	}

}
