/*
 * Loads frame images for one of five icon kinds (0 to 4) and plays them as a looping animation.
 * The constructor picks the images by kind and sizes the object from one frame. Each run call
 * advances a tick counter that decides when the frame moves on. Paint draws the current frame
 * centred on the object, so animation speed follows how often run is called.
 */
package HD.ui.map.menubar.menubtn;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @Description 状态图片切换
 *
 */
public class CaiStatusIcon extends JObject {

	private Image img_status[];						//状态图片
	private byte frame;							//当前状态值
	/**
	 * Ticks since the last frame change; it is reset to 0 whenever the frame advances, so it stays
	 * small.
	 */
	private byte time;
	private byte index;							//类型

	private byte imagenum[] = { 3, 2, 8, 3 }; 	 //切换动画所需要的图片张数

	public CaiStatusIcon(int index) {
		int type = (byte) index;
		this.index = (byte) type;
		int index1 = 0;
		if (type == 0) {
			img_status = new Image[3];
			img_status[0] = ImageReader.getImage("chucai1.png", 29);
			img_status[1] = ImageReader.getImage("chucai2.png", 29);
			img_status[2] = ImageReader.getImage("chucai3.png", 29);
			index1 = img_status[1].getWidth();
			// This assigns the constructor parameter, which shadows the field, so the field keeps
			// the kind while the local carries the height into initialization.
			index = img_status[1].getHeight();
		} else if (type == 1) {
			img_status = new Image[2];
			img_status[0] = ImageReader.getImage("boxcai1.png", 29);
			img_status[1] = ImageReader.getImage("boxcai2.png", 29);
			index1 = img_status[1].getWidth();
			index = img_status[1].getHeight();
		} else if (type == 2) {
			img_status = new Image[imagenum[this.index]];
			for (int i = 0; i < imagenum[this.index]; i++) {

				img_status[i] = ImageReader.getImage("cs" + (i + 1) + ".png",
						29);
			}
			index1 = img_status[1].getWidth();
			index = img_status[1].getHeight();
		} else if (type == 3) {
			img_status = new Image[imagenum[this.index]];
			for (int i = 0; i < imagenum[this.index]; i++) {

				img_status[i] = ImageReader.getImage("dialog" + (i) + ".png",
						29);
			}
			index1 = img_status[1].getWidth();
			index = img_status[1].getHeight();
		} else if (type == 4) {
			img_status = new Image[1];

			img_status[0] = ImageReader.getImage("chuzhong1.png", 29);
			index1 = img_status[0].getWidth();
			index = img_status[0].getHeight();
		} else {
			// Unknown kinds load no images and get a 0 by 0 size.
			index = 0;
			index = 0;
		}
		initialization(x, y, index1, index, 20);
	}

	public void run() {
		if (index != 0) {
			// Kind 4 matches no case here, so its single frame never changes.
			switch (index) {
			case 1:
				// Advances on every 10th call: time counts 0 to 9, matches 9, then resets.
				if (time++ == 9) {
					if (++frame > imagenum[index] - 1)
						frame = 0;
					time = 0;
				}
				break;

			case 2:
				if (time++ == 3) {
					if (++frame > imagenum[index] - 1)
						frame = 0;
					time = 0;
				}
				break;

			case 3:

				time++;
				// Frame 0 is held for 10 ticks, then frames 1 and 2 for 5 each: frame becomes 1 at
				// time 10 and 2 at time 15, and at time 20 it passes 2, so frame and time both
				// reset to 0.
				if (frame == 0) {
					if (time % 10 == 0) {
						frame++;
					}
				} else {
					if ((time - 10) % 5 == 0) {
						frame++;
						if (frame > imagenum[index] - 1) {
							frame = 0;
							time = 0;
						}
					}
				}
				break;

			}

		} else {
			// Kind 0 advances on every 4th call through its three frames.
			if (time++ == 3) {
				if (++frame > imagenum[index] - 1)
					frame = 0;
				time = 0;
			}
		}
	}

	public void paint(Graphics g) {
		g.drawImage(img_status[frame], getMiddleX(), getMiddleY(), 3);
	}

}
