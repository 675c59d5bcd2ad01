/*
 * Animated progress bar. setPercentage sets a target fill width and start begins the animation.
 * Each paint draws the background, clips the frame image to the current width move, then steps
 * move 4px toward the target. finish reports true once a started run has reached the target.
 */
package HD.ui.fitting;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;
import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Progress extends JObject {

	// 背景 frame

	private Image progressFrame;
	private LinearClipObject progressBg;

	private int move;
	private boolean start, finish;
	private int next;

	public Progress() {

		progressFrame = ImageReader.getImage("progress_frame.png", 5);
		progressBg = new LinearClipObject(ImageReader.getImage(
				"progress_background.png", 5), progressFrame.getWidth());

		initialization(x, y, progressBg.getWidth(), progressBg.getHeight(),
				anchor);
	}

	public void paint(Graphics g) {
		progressBg.position(getMiddleX(), getMiddleY(), 3);
		progressBg.paint(g);

		// The clip starts at the bar's left edge and spans move pixels across and the full canvas
		// height, so only the filled part of the frame shows.
		g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
		g.drawImage(progressFrame, progressBg.getMiddleX(),
				progressBg.getMiddleY(), 3);
		Config.resetClip(g);

		// The animation advances inside paint, so its speed follows the paint rate.
		logic();

	}

	/**
	 * Example: with a frame 200 wide, setPercentage(50) gives next 100. Starting from 0, move
	 * grows 4 per paint and reaches 100 after 25 paints, and the next paint sets finish. Each step
	 * is clamped, so an odd target such as 102 is met exactly.
	 */
	private void logic() {
		if (start && !finish) {
			if (move != next) {
				if (move < next) {
					move += 4;
					move = Math.min(next, move);
				} else {
					move -= 4;
					move = Math.max(next, move);
				}
			} else {
				finish = true;
				start = false;
			}
		}
	}

	public void setPercentage(int per) {
		// Values outside 0..100 are ignored, and the previous target stays.
		if (per >= 0 && per <= 100) {
			next = progressFrame.getWidth() * per / 100;
		}
	}

	public void start() {
		start = true;
		finish = false;
	}

	public boolean finish() {
		return finish;
	}

}
