/*
 * Draws a notification frame from /res/notiefy_frame.png. The constructor loads the image, sizes
 * this object to one copy of it and wraps it in an ImageObject. It then builds an inner Frame
 * sized for num copies stacked vertically. paint moves the inner Frame to this object's top-left
 * corner and lets it draw the copies.
 */
package HD.ui.chat.friendLine;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Friendlinear extends JObject {
	private int FRAME_WIDTH;
	private int FRAME_HEIGHT;
	private Image img = null;
	private ImageObject frame;
	private Frame Lframe;
	private byte num;

	public Friendlinear(int num) {
		if (img == null) {
			try {
				img = Image.createImage("/res/notiefy_frame.png");
				FRAME_WIDTH = img.getWidth();
				FRAME_HEIGHT = img.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Anchor 20 is TOP|LEFT, so x and y give the top-left corner.
		initialization(x, y, FRAME_WIDTH, FRAME_HEIGHT, 20);

		if (frame == null) {
			frame = new ImageObject(img);
		}
		// Stored as a byte, so a count above 127 wraps to a negative value and the Frame draws
		// nothing.
		this.num = (byte) num;
		// Created last because Frame reads FRAME_WIDTH, FRAME_HEIGHT and num from the outer object
		// when it is constructed.
		Lframe = new Frame();

	}

	public void paint(Graphics g) {
		Lframe.position(getLeft(), getTop(), 20);
		Lframe.paint(g);

	}

	public class Frame extends JObject {
		public Frame() {
			initialization(x, y, FRAME_WIDTH, FRAME_HEIGHT * num, 20);

		}

		public void paint(Graphics g) {
			for (int i = 0; i < num; i++) {
				frame.position(getLeft(), getTop(), 20);
				frame.paint(g);
				// Copy i is placed i image heights below the Frame's top, for example at offsets
				// 0, h and 2h when num is 3.
				frame.position(getLeft(), getTop() + i * frame.getHeight(), 20);
				frame.paint(g);

			}
		}
	}
}
