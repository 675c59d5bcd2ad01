/*
 * Animated sprite drawn bottom-centred with a vertical offset. It shows either its first image
 * alone or a frame sequence chosen through the index table. Each paint calls run, which plays a
 * sound once when the bottom equals limity. While not in head-only mode, run advances one frame
 * per paint; after the final entry it returns to head-only mode and marks itself finished.
 */
package EvsaRen;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class HeadDown extends JObject {
	private Image[] img;
	/**
	 * Maps animation steps to image slots: images 0 to 5, then 2 and 0. Its values need at least
	 * six loaded images.
	 */
	private byte[] index = { 0, 1, 2, 3, 4, 5, 2, 0 };
	private byte frame, count;
	private byte offy;
	private boolean finish;
	private int limity;
	/** 为true时只显示首帧 */
	private boolean showhead;
	private boolean music = true;

	public HeadDown(int limity) {
		this.limity = limity;
		img = new Image[6];
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage("M" + i + ".png", 41);
		}
		showhead = true;
		// The inherited x, y and anchor are passed through, and the first image's size becomes the
		// object's size.
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}
	public HeadDown(int limity, String[] imgName, int recordSize) {
		this.limity = limity;
		img = new Image[recordSize];
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage(imgName[i] + ".png", 41);
		}
		showhead = true;
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}

	public void setshow(boolean show) {
		showhead = show;
	}

	@Override
	public void paint(Graphics g) {
		if (showhead) {
			g.drawImage(img[0], getMiddleX(), getBottom() + offy, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			g.drawImage(img[index[frame]], getMiddleX(), getBottom() + offy, Graphics.BOTTOM | Graphics.HCENTER);
		}
		run();
	}

	public void run() {
		// The music flag limits the sound to once per instance, even if the bottom equals limity
		// on later paints.
		if (getBottom() == limity && music) {
			music = false;
			OutMedia.playVoice(OutMedia.VOICE_MDOWN, 1);
		}
		// Frame runs 0 to 7 over eight paints; at 7, paint has drawn index[7] (image 0) before
		// this branch sets showhead and finish.
		if (!showhead)
			if (frame < index.length - 1) {
				frame++;
			} else {
				showhead = true;
				finish = true;
			}
	}

	public boolean isfinish() {
		return finish;
	}

	public byte getframe() {
		return frame;
	}

	public void setoffy(int y) {
		offy = (byte) y;
	}

	/**
	 * True once frame reaches 7, the last index entry; DownControl waits on this before pinning
	 * the sprite at its final line.
	 */
	public boolean getlastframe() {
		return frame == index.length - 1;
	}
}
