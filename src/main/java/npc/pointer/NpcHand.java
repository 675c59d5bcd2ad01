/*
 * Plays a pointing-hand animation through the frame order 0,1,2,1, advancing one step every second
 * run; after the last step the index wraps to 0 and finish latches true for good.
 */
package npc.pointer;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcHand extends JObject {
	public Image[] img;
	private byte count;
	private boolean finish;
	private byte index;
	private byte[] frame;

	public NpcHand() {
		img = new Image[3];
		frame = new byte[] { 0, 1, 2, 1 };
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage("hand" + i + ".png", 43);
		}
		// The box uses hand0's width and hand1's height; paint anchors each frame at its
		// centre-bottom.
		initialization(x, y, img[0].getWidth(), img[1].getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(img[frame[index]], getMiddleX(), getBottom(),
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void run() {
		if (count < 1) {
			count++;
		} else {
			count = 0;
			if (index < frame.length - 1) {
				index++;
			} else {
				index = 0;
				finish = true;
			}
		}
	}

	public boolean getfinish() {
		return finish;
	}
}
