/*
 * Runs a full-screen fade used during a map change. The constructor builds one half-width strip,
 * 1/16 of the screen tall, and works out how many strips fill the height. paint() fades the strips
 * in and can fire a GroupConnect once they are opaque. render() fades them back out. The shared
 * alpha field carries the fade level between these calls, and getalpha() exposes it. end() jumps
 * straight to opaque, and clear() drops the image and the Later helper.
 */
package map;

import HD.messagebox.Later;
import HD.ui.configset.group1.GroupConnect;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fade level is held in alpha; each paint() or render() call moves it by one step and redraws
 * every strip.
 */
public class ChangeMap extends engineModule.Module {
	private short alpha;
	private boolean isTransMap;
	private Image imgback;
	/**
	 * Worked on a 330-pixel-high screen: each strip is 330/16 = 20 pixels, 330/20 = 16 strips, and
	 * the 10-pixel remainder adds one more, giving 17.
	 */
	private byte num;// 绘制数量
	private boolean willshow;
	/**
	 * Holds the constructor argument; end() only acts when it is 1.
	 */
	private byte index;
	private Later later;
	private GroupConnect groupconnect;

	public ChangeMap() {
		this(1);
	}

	public ChangeMap(int i) {
		// The division by 16 needs a canvas height of at least 16, otherwise num's calculation
		// divides by zero.
		imgback = Image.createImage(GameCanvas.width / 2, GameCanvas.height/16);
		willshow = true;
		if (i == 1) {
			Graphics g = imgback.getGraphics();
			g.setColor(0x00000000);
			g.fillRect(0, 0, GameCanvas.width / 2, GameCanvas.height/16);
			// Only when i is 1 does the strip become black at almost zero opacity; any other value
			// keeps the blank created image.
			imgback = Brush.shadeImage(imgback, 1, 0, 0, 0);
		}
		index = (byte) i;
		num = (byte) (GameCanvas.height / (GameCanvas.height / 16));
		if (GameCanvas.height % (GameCanvas.height / 16) > 0)
			num += 1;
		later = new Later();
	}

	public ChangeMap(boolean isshow) {
		this(1);
		willshow = isshow;
	}
	
	public ChangeMap(GroupConnect groupconnect){
		this(1);
		this.groupconnect = groupconnect;
	}

	public void run() {
	}

	/**
	 * Fades in by 80 per call, giving 80, 160 and 240, then clamps to 255 on the fourth call.
	 */
	public void paint(Graphics g) {
		if (imgback == null) {
			return;
		} else {
			alpha += 80;
			Image img = null;
			if (alpha >= 255) {
				alpha = 255;
				img = Brush.shadeImage(imgback, 0xFF, 0, 0, 0);
			} else {
				img = Brush.shadeImage(imgback, alpha, 0, 0, 0);
			}
			int space = GameCanvas.height/16;
			for (int i = 0; i < num; i++) {
				// Each row is drawn twice, at x 0 and at half the width, so the two half-width
				// strips span the screen; anchor 20 is TOP|LEFT.
				g.drawImage(img, 0, i * space, 20);
				g.drawImage(img, GameCanvas.width/2, i * space, 20);
			}
			if (willshow) {
				ConnectInfo.paint(g);
			}
			// Runs the pending action only once: the reference is nulled so later opaque frames
			// skip it.
			if (alpha == 255 && groupconnect != null) {
				groupconnect.action();// 正式开启功能
				groupconnect = null;
			}
		}
		later.movement();
		later.paint(g);
	}

	/**
	 * Fades out by 60 per call: 255 becomes 195, 135, 75 and 15, and the last step falls below 20,
	 * so alpha is clamped to 1.
	 */
	public void render(Graphics g) {
		alpha -= 60;
		Image img = null;
		if (alpha < 20) {
			alpha = 1;
			img = Brush.shadeImage(imgback, 1, 0, 0, 0);
		} else {
			img = Brush.shadeImage(imgback, alpha, 0, 0, 0);
		}
		int space = GameCanvas.height/16;
		for (int i = 0; i < num; i++) {
			g.drawImage(img, 0, i * space, 20);
			g.drawImage(img, GameCanvas.width/2, i * space, 20);
		}
		if (willshow) {
			ConnectInfo.paint(g);
		}
	}

	public void setisTransMap(boolean is) {
		isTransMap = is;
	}

	public short getalpha() {
		return alpha;
	}

	public void clear() {
		later.clear();
		imgback = null;
		later = null;
	}

	/**
	 * Forces a fully opaque fade in one step, for instances built with argument 1.
	 */
	public void end() {
		if (index == 1) {
			alpha = 255;
			imgback = Brush.shadeImage(imgback, 255, 0, 0, 0);
		}
	}

}
