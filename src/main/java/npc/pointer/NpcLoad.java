/*
 * Shows a loading panel: a four-image spinner above a progress bar that fills 2 px per step.
 * Nothing is drawn until a second after construction, and both parts are advanced from paint
 * rather than run, so they move only while being painted. WillFinish fills the bar at once and
 * sets the flag read by isclear; released frees both parts.
 */
package npc.pointer;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 读取NPC
 * **/
public class NpcLoad extends JObject {
	private Load load;
	private ProgressBar jin;
	private long currenttime;
	private boolean isclear;

	public NpcLoad() {
		load = new Load();
		jin = new ProgressBar();
		currenttime = System.currentTimeMillis();
		initialization(x, y, load.getWidth(), load.getHeight()
				+ jin.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		// The one-second delay is measured from construction, so a panel cleared within that
		// second is never drawn.
		if (System.currentTimeMillis() - currenttime > 1000) {
			load.position(getMiddleX(), getTop(), Graphics.HCENTER
					| Graphics.TOP);
			jin.position(getMiddleX(), getBottom(), Graphics.HCENTER
					| Graphics.BOTTOM);
			load.paint(g);
			jin.paint(g);
			load.run();
			jin.run();
		}
	}

	public void run() {
	}

	public void released() {
		if (load != null) {
			load.clear();
		}
		if (jin != null) {
			jin.clear();
		}
	}

	public void WillFinish() {
		jin.WillFinish();
		isclear = true;
	}

	public boolean isclear() {
		return isclear;
	}

	private class Load extends JObject {
		private byte count;
		private byte index;
		private Image[] imgload;

		public Load() {
			imgload = new Image[4];
			for (int i = 0; i < imgload.length; i++) {
				// Spinner frames are 1.png to 4.png, cycled one step every second call; the box
				// uses the first frame's width and the second's height.
				imgload[i] = getImage((i + 1) + ".png", 43);
			}
			initialization(x, y, imgload[0].getWidth(), imgload[1].getHeight(),
					anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(imgload[index], getMiddleX(), getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
		}

		public void run() {
			if (count < 1) {
				count++;
			} else {
				count = 0;
				if (index < imgload.length - 1) {
					index++;
				} else {
					index = 0;
				}
			}
		}
	}

	private class ProgressBar extends JObject {
		private Image imgjin;
		private byte movex;

		public ProgressBar() {
			imgjin = getImage("tiao.png", 43);
			initialization(x, y, imgjin.getWidth(), imgjin.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// The clip width movex reveals the bar from its left edge, e.g. after 10 runs 20 px
			// are shown.
			g.setClip(getLeft(), getTop(), movex, getHeight());
			g.drawImage(imgjin, getMiddleX(), getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}

		public void run() {
			if (movex < getWidth())
				movex += 2;
		}

		public void WillFinish() {
			movex = (byte) getWidth();
		}

	}
}
