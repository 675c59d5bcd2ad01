/*
 * Animates a map target marker that is scaled to 54% and drawn around a point (x, y). It combines
 * an eight-frame looping animation with a floating image that bobs through the offy table. run()
 * advances both timers every third call. It also lowers alpha once it has been set below 255, and
 * removes the marker from the shared vector when it becomes faint. paint(Graphics) draws at the
 * screen offset stored by setsx/setsy.
 */
package map;

import HD.tool.ImageReader;

import Object.ShowConnect;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapAim implements ShowConnect {

	private Image[] img_aim = new Image[8];
	private Image imgfudong;
	private byte fudongfw;
	private int alpha = 255;
	private byte frame, count, alphatime, time, index;
	private byte frameMax = 8;
	private boolean isshow = true;
	private boolean istouming;
	private byte[] offy = { -1, -4, -7, -10, -13, -16, -16, -16, -13, -10, -7,
			-4, };
	private Matrix matrix;
	private int aimhw;
	private int aimhh;
	private byte updown;
	public Vector vec;
	private byte offx;
	private byte mode;
	public int tempx, tempy;
	private int x, y, maxy;

	public MapAim(Vector vec_) {
		for (int i = 0; i < frameMax; i++) {
			// Files 1.png to 8.png are stored in reverse, so img_aim[0] holds 8.png and img_aim[7]
			// holds 1.png.
			img_aim[frameMax - i - 1] = ImageReader.getImage((i + 1) + ".png",
					37);
		}
		imgfudong = ImageReader.getImage("fudong.png",
				37);
		fudongfw = (byte) (imgfudong.getWidth() / 2);
		matrix = new Matrix();
		matrix.setScale(0.54f, 0.54f);
		// Half of the scaled frame size, subtracted when drawing so the marker is centred on (x,
		// y).
		aimhw = (int) (0.54f * img_aim[0].getWidth() / 2);
		aimhh = (int) (0.54f * img_aim[0].getHeight() / 2);
		updown = -3;
		vec = vec_;
		offx = 9;
	}

	public void setXY(int x_, int y_) {
		x = x_;
		y = y_;
		// maxy is y divided by 48 with integer division, e.g. y 100 gives 2.
		maxy = y_ / 48;
	}

	public int getmaxy() {
		return maxy;
	}

	public void setsx(int x) {
		tempx = x;
	}

	public void setsy(int y) {
		tempy = y;
	}

	public void setMode(int m) {
		mode = (byte) m;
	}

	public int getx() {
		return x;
	}

	public int gety() {
		return y;
	}

	public String getKey() {
		return null;
	}

	public byte getType() {
		return 0;
	}

	public void setShow(boolean show) {
		isshow = show;
	}

	public void resetframe() {
		frame = 0;
		count = 0;
	}

	/**
	 * Empty; drawing goes through paint(Graphics) instead.
	 */
	public void paint(Graphics g, int dx, int dy) {

	}

	private void render(Graphics g, int screenx, int screeny, int frame_) {
		if (!isshow) {
			return;
		}
		Paint pain = g.getPaint();
		// Marker and floating image share this alpha; it is reset to 255 afterwards so later
		// drawing on the same Graphics stays opaque.
		pain.setAlpha(alpha);
		if (frame_ <= frameMax - 1) {
			g.translate(x + screenx - aimhw, y + screeny + updown - aimhh);
			g.drawImage(img_aim[frame_], matrix);
			g.translate(-(x + screenx - aimhw),
					-(y + screeny + updown - aimhh));
		}
		// The floating image sits 9 pixels right and 10 pixels above the marker top, plus the
		// current bob offset from offy.
		g.translate(x + screenx - fudongfw + offx, y + screeny + updown - aimhh
				+ offy[index] - 10);
		g.drawImage(imgfudong, matrix);
		g.translate(-(x + screenx - fudongfw + offx),
				-(y + screeny + updown - aimhh + offy[index] - 10));
		pain.setAlpha(255);
	}

	public void run() {
		// count runs 0, 1, 2, so the frame advances on every third call and wraps from 7 back to
		// 0.
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (frame < frameMax - 1) {
				frame++;
			} else {
				frame = 0;
			}
		}
		runFu();
		if (alphatime < 2) {
			alphatime++;
		} else {
			alphatime = 0;
			// alpha stays unchanged at 255 until setAlpha lowers it. Each third call it fades:
			// from 250 it goes to 150 by the 3/5 rule, then 125, 100, 75, 50, 25 and 0 by steps of
			// 25. At 0 it is removed from vec.
			if (alpha < 200) {
				alpha -= 25;
			} else if (alpha < 255) {
				alpha = alpha * 3 / 5;
			}
			if (alpha < 20) {
				vec.removeElement(this);
			}
		}
	}

	/**
	 * Steps the bob index through all 12 offy entries, again once per three calls.
	 */
	public void runFu() {
		if (time < 2) {
			time++;
		} else {
			time = 0;
			if (index < offy.length - 1) {
				index++;
			} else {
				index = 0;
			}
		}
	}

	public short getCldCol() {
		return 0;
	}

	public int getObjCol() {
		return 0;
	}

	public short getCldRow() {
		return 0;
	}

	public int getObjRow() {
		return 0;
	}

	public byte getOffcol() {
		return 0;
	}

	public byte getOffrow() {
		return 0;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public int getalpha() {
		return alpha;
	}
	public void paint(Graphics g) {
		render(g, tempx, tempy, frame);
	}
}
