/*
 * Scatters smoke puffs in a box above a point: each puff waits a random delay, then shows three
 * frames, stepping on every third run, and then either restarts at a new random spot while stable
 * is set or removes itself. The effect reports finished once it is not stable, limitTime
 * milliseconds have passed since initEff, and no puffs remain. paint only draws, so run must be
 * called separately to animate.
 */
package Object;

import battle.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_SmokeC {

	private Image img_smoke[];

	private Vector v_set;

	private boolean isfinish;

	private byte smokeNum;

	private boolean stable;

	private long scoreTime;

	private long limitTime;

	private boolean itemshow;

	private short showW, showH;

	public int radstartx;

	public Eff_SmokeC(Image[] smokeimg, int seed, int sw, int sh) {
		img_smoke = smokeimg;
		v_set = new Vector();
		// The seed is the number of puffs.
		smokeNum = (byte) seed;
		itemshow = true;
		showW = (short) sw;
		showH = (short) sh;
		// Puffs are created before setStartx can be called, so the first puffs use a radstartx of
		// 0 until they respawn.
		initEff();
	}

	public void setSmokeW(int sw) {
		showW = (short) sw;
	}

	public void setSmokeH(int sh) {
		showH = (short) sh;
	}

	public void initEff() {
		for (byte i = 0; i < smokeNum; i++) {
			v_set.addElement(new Smoke());
		}
		// Each call adds another smokeNum puffs to those already present and restarts the timer.
		scoreTime = System.currentTimeMillis();
	}

	public void setstable(boolean flag) {
		stable = flag;
	}

	public void setTime(int gottime) {
		this.limitTime = gottime;
	}

	public void paint(Graphics g, int x, int y) {
		for (int i = v_set.size() - 1; i >= 0; i--) {
			((Smoke) v_set.elementAt(i)).paint(g, img_smoke, x, y);
		}

	}

	public void run() {
		// Walking backwards means a puff that removes itself in run does not cause the next one to
		// be skipped.
		for (int i = v_set.size() - 1; i >= 0; i--) {
			((Smoke) v_set.elementAt(i)).run();
		}
		if (!stable) {
			if (System.currentTimeMillis() - scoreTime >= limitTime
					&& v_set.isEmpty()) {
				isfinish = true;
			}
		}
	}

	public class Smoke {

		private byte count;

		private byte index;

		private short offsetx;

		private short offsety;

		private byte time = 1;

		public Smoke() {
			createSmoke();
		}

		public void paint(Graphics g, Image[] imgs, int x, int y) {
			g.drawImage(imgs[index], x + offsetx, y + offsety, Graphics.HCENTER
					| Graphics.VCENTER);
		}

		public void run() {
			if (count > 0) {
				count--;
			} else {
				// time starts at 1, so the index steps on the third, sixth and ninth run after the
				// wait, and on the ninth, with index at 2, the puff restarts or leaves; only the
				// first three images are used.
				if (time++ % 3 == 0) {
					if (index < 2) {
						index++;
					} else {
						// stable is read from the outer effect on each cycle, so calling
						// setStable(false) lets the puffs die out after their current cycle.
						if (stable) {
							index = 0;
							createSmoke();
						} else {
							v_set.removeElement(this);
						}
					}
				}
			}
		}

		private void createSmoke() {
			// The x offset is drawn between radstartx and showW; the y offset is negated, so a
			// non-negative random value puts the puff at or above y.
			offsetx = (short) Tools.getRandom(radstartx, showW);
			offsety = (short) -Tools.getRandom(0, showH);
			count = (byte) Tools.getRandom(0, 10);
			time = 1;
			index = 0;
		}
	}

	public boolean getisfinish() {
		return isfinish;
	}

	/**
	 * Sets the same flag as setstable.
	 */
	public void setStable(boolean flag) {
		stable = flag;
	}

	public boolean getItemShow() {
		return itemshow;
	}

	public void setItemShow(boolean flag) {
		itemshow = flag;
	}

	public void setStartx(int starx) {
		radstartx = starx;
	}

	/**
	 * Draws nothing; drawing needs the overload that takes a position.
	 */
	public void paint(Graphics g) {
	}
}
