/*
 * Plays a sequence of images as a frame animation. A constructor either loads the frames through
 * ImageManage by numbered file name or takes an array that is already built. run() is called once
 * per tick and moves to the next frame after delayMax ticks; paint or paint2 then draws the
 * current frame. isEnd turns true on the advance that passes the last frame, and false on any
 * later advance that stays inside the sequence.
 */
package battle.effect;

import android.graphics.Matrix;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture {
	private byte frame;
	private Image[] imageArray;
	private int length;
	private boolean last;
	private int delayMax;
	private int delay;
	public boolean isEnd;

	/**
	 * Loads frames numbered from begin; for example, begin 3 and length 2 load name3.png and
	 * name4.png.
	 */
	public SimplePicture(ImageManage im, String name, int begin, int length, int delay) {
		this.length = length;
		this.delayMax = delay;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++) {
			imageArray[i] = im.getImage(name + (i + begin) + ".png");
		}
	}

	public SimplePicture(ImageManage im, String name, int count, int delay) {
		this.length = count;
		this.delayMax = delay;
		imageArray = new Image[count];
		for (int i = 0; i < count; i++) {
			imageArray[i] = im.getImage(name + i + ".png");
		}
	}

	public SimplePicture(Image[] imageArray, int delay) {
		this.imageArray = imageArray;
		this.length = imageArray.length;
		this.delayMax = delay;
	}

	public SimplePicture(ImageManage im, String name, int count, int delay,
			boolean last) {
		this.length = count;
		this.delayMax = delay;
		imageArray = new Image[count];
		for (int i = 0; i < count; i++) {
			imageArray[i] = im.getImage(name + i + ".png");
		}
		this.last = last;
	}

	public SimplePicture(Image[] imageArray, int delay, boolean last) {
		this.imageArray = imageArray;
		this.length = imageArray.length;
		this.delayMax = delay;
		this.last = last;
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		g.drawImage(imageArray[frame], x, y, anchor);
	}

	/**
	 * Moves the origin to (x, y) so the matrix is applied relative to that point, then moves it
	 * back so later drawing is not offset.
	 */
	public void paint2(Graphics g, Matrix matrix, int x, int y) {
		g.translate(x, y);
		g.drawImage(imageArray[frame], matrix);
		g.translate(-x, -y);
	}

	public void run() {

		// The frame advances on every delayMax-th call; a delayMax of 0 or 1 advances it on every
		// call.
		if (++delay >= delayMax) {
			delay = 0;
			if (++frame >= length) {
				// When last is set, the animation holds on its final frame. Each later advance
				// overshoots again, so isEnd keeps reporting true.
				if (last) {
					frame = (byte) (length - 1);
				} else {
					frame = 0;
				}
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

	/**
	 * The size is taken from the first frame, or 0 when that frame did not load.
	 */
	public int getImageH() {
		if (imageArray[0] != null) {
			return imageArray[0].getHeight();
		}
		return 0;
	}

	public int getImageW() {
		if (imageArray[0] != null) {
			return imageArray[0].getWidth();
		}
		return 0;
	}
}
