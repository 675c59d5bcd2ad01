/*
 * Puffs of smoke that drift sideways from a point: each addsmoke adds a puff with a direction and
 * a random height from h. Each paint moves every puff speedX pixels, draws it at its offset from
 * (x, y), and drops it once its horizontal offset exceeds w. isShow turns on with the first puff
 * and off again when none are left.
 */
package Object;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class Eff_SmokeB {
	private Image img_smoke[];
	byte imgnum;
	int speedX = 2;
	public class Damage {
		int i_x;
		byte count, index;
		int i_dir, i_speed, i_y;

		public Damage(int gotdir, int gotspeed) {
			i_dir = gotdir;
			i_speed = gotspeed;
			i_y = Tools.getRandom(h);
		}

		public void paint(Graphics g, int offx, int offy) {
			g.drawImage(img_smoke[index], offx, offy, Graphics.HCENTER
					| Graphics.VCENTER);
			run();
		}

		public void setIndex(int num) {
			index = (byte) num;
		}

		private void run() {
			// The frame steps when count is 0, 3, 6 and so on, and it wraps after reaching imgnum
			// - 2, so 5 images cycle through indices 0 to 3.
			if (count++ % 3 == 0) {
				if (index < imgnum - 2) {
					index++;
				} else {

					index = 0;
				}
			}
		}
	}

	Vector smoke_set = new Vector();
	private boolean isShow;
	private int w;
	private int h;

	public Eff_SmokeB(Image[] smokeimg, int seed, int sw, int sh) {
		img_smoke = smokeimg;
		// The seed argument becomes the sideways speed of every puff.
		speedX = seed;
		w = sw;
		h = sh;
		imgnum = (byte) img_smoke.length;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void addsmoke(int dir, int speed) {
		isShow = true;
		smoke_set.addElement(new Damage(dir, speed));
	}

	public void paint(Graphics g, int x, int y) {
		if (isShow) {
			// Walking backwards lets removeElement drop the current puff without skipping the next
			// one.
			for (int i = smoke_set.size() - 1; i >= 0; i--) {
				Damage smoke = (Damage) smoke_set.elementAt(i);
				// Any direction other than 0 or 1 leaves the puff in place, so it is removed only
				// by reset.
				if (smoke.i_dir == 0) {
					smoke.i_x -= speedX;
				} else if (smoke.i_dir == 1) {
					smoke.i_x += speedX;
				}
				smoke.paint(g, smoke.i_x + x, smoke.i_y + y);
				if (Tools.abs(smoke.i_x) > w) {
					smoke_set.removeElement(smoke);
				}
			}
			if (smoke_set.isEmpty()) {
				isShow = false;
			}
		}
	}

	public void reset() {
		smoke_set.removeAllElements();
		isShow = false;
	}

	public boolean getShow() {
		return isShow;
	}

	private void draw(Graphics g, int x, int y) {
	}

	public void run() {
	}

}
