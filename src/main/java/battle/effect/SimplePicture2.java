/*
 * Runs a frame animation whose order comes from playList, whose entries index the loaded images.
 * run steps through the list, always loops back to its start, and sets isEnd on the tick it wraps.
 */
package battle.effect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture2 {
	private byte frame;
	private Image[] imageArray;
	private int delayMax;
	private int delay;
	public boolean isEnd;
	private byte[] playList;

	public SimplePicture2(ImageManage im, String name, int count, int delay,
			byte[] playList) {
		this.delayMax = delay;
		imageArray = new Image[count];
		for (int i = 0; i < count; i++) {
			imageArray[i] = im.getImage(name + i + ".png");
		}
		this.playList = playList;
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		// frame indexes playList and not the images; for example, playList {0, 2, 1} at frame 1
		// draws image 2.
		g.drawImage(imageArray[playList[frame]], x, y, anchor);
	}

	public void run() {

		if (++delay >= delayMax) {
			delay = 0;
			if (++frame >= playList.length) {
				frame = 0;
				isEnd = true;
			} else {
				isEnd = false;
			}
		}

	}

	public void setFrame(byte frame) {
		this.frame = frame;
	}

	public byte getFrame() {
		return frame;
	}

}
