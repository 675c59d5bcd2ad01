/*
 * Loads two images and alternates between them, drawing the current one at the object's top-left
 * corner. The caller is expected to call run once per paint so the swap keeps pace with the frame
 * rate.
 */
package map.cellobj;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusWen extends JObject {
	private Image[] img = new Image[2];
	private byte count;// 变图计数器
	private byte frame;// 当前帧

	public StatusWen() {
		this.img[0] = ImageReader.getImage("wen1.png", 29);
		this.img[1] = ImageReader.getImage("wen2.png", 29);
		initialization(x, y, img[0].getWidth(), img[1].getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(img[frame], getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The frame toggles every fourth call: count goes 0→1→2→3, and on the next call it resets to 0
	 * while frame flips between 0 and 1.
	 */
	public void run() {
		if (count < 3) {
			count++;
		} else {
			count = 0;
			frame++;
			if (frame > 1) {
				frame = 0;
			}
		}
	}

}
