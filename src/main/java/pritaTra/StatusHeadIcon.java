/*
 * Animated icon chosen by the constructor argument: 0 cycles three images and 1 cycles two. Any
 * other value loads nothing, so the bounds are 0 by 0 and paint draws nothing. run advances the
 * frame, and paint centres it on the object's middle (anchor 3).
 */
package pritaTra;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 状态图标
 * 
 */
public class StatusHeadIcon extends JObject {
	private Image[] img_status;// 状态图片
	private byte index;
	/**
	 * Frames per index; run uses only entries 0 and 1.
	 */
	private byte[] imagenum = { 3, 2, 8 ,3};
	private byte frame;
	private byte time;
	private byte limitCount;
	public StatusHeadIcon(int status) {
		index = (byte) status;
		if (index == 0) {
			img_status = new Image[3];
			img_status[0] = ImageReader.getImage("chucai1.png", 32);
			img_status[1] = ImageReader.getImage("chucai2.png", 32);
			img_status[2] = ImageReader.getImage("chucai3.png", 32);
			initialization(x, y, img_status[1].getWidth(),
					img_status[1].getHeight(), 20);
		} else if(index == 1){
			img_status = new Image[2];
			img_status[0] = ImageReader.getImage("boxcai1.png", 32);
			img_status[1] = ImageReader.getImage("boxcai2.png", 32);
			initialization(x, y, img_status[1].getWidth(),
					img_status[1].getHeight(), 20);
		}else {
			initialization(x, y, 0, 0, 20);
		}
	}

	public void paint(Graphics g) {
		if (img_status == null) {
			return;
		}
		g.drawImage(img_status[frame], getMiddleX(), getMiddleY(), 3);
	}

	/**
	 * time is compared before it increments, so index 0 moves one frame per 4 calls and counts
	 * finished cycles in limitCount up to 100. Index 1 moves one frame per 10 calls.
	 */
	public void run() {
		switch (index) {
		case 0:
			if (time++ == 3) {
				frame++;
				if (frame > imagenum[index] - 1) {
					frame = 0;
					if(limitCount < 100)
						limitCount++;
				}
				time = 0;
			}
			break;
		case 1:
			if (time++ == 9) {
				frame++;
				if (frame > imagenum[index] - 1) {
					frame = 0;
				}
				time = 0;
			}
			break;
		}

	}
	public byte getCount(){
		return limitCount;
	}
}
