/*
 * Base for frame-sequence effects. A subclass supplies the images and a position per role, and
 * paint draws the current frame through ImageObject and then steps the counters. Looping effects
 * restart at frame 0, while non-looping ones stay on the last frame and then report finished.
 */
package HD.battle.effect.connect;

import JObject.ImageObject;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SingleEffectShell implements RoleEffectConnect {

	protected Image imgs[];
	protected ImageObject[] img;
	protected boolean loop;
	protected int c, f, delay, x, y;
	protected boolean finish;

	public SingleEffectShell() {
		// getImages runs inside this constructor, before any subclass constructor body, so it must
		// not depend on subclass fields.
		this.imgs = getImages();
		
		// If getImages returns null, the resulting exception is caught here and img is left null.
		try {
			this.img = new ImageObject[this.imgs.length];
			for (int i=0; i<this.img.length; i++) {
				this.img[i] = new ImageObject(this.imgs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract Image[] getImages();
	/**
	 * Returns x, y and a third value, all passed straight to ImageObject.position.
	 */
	protected abstract int[] position(Role role);

	@Override
	public void paint(Graphics g, Role role) {
		int[] xy = position(role);
		this.img[this.f].position(xy[0], xy[1], xy[2]);
		this.img[this.f].paint(g);
		
		// Each frame shows for delay + 1 paints; a looping effect then wraps back to 0.
		if (this.c<this.delay) 
			this.c++;
		else {
			this.c = 0;
			if (this.f<this.img.length-1) this.f++;
			else if (this.loop) this.f = 0;
			else this.finish = true;
		}
	}
	
	public void setLoop(boolean b) {
		this.loop = b;
	}
	
	public void setDelay(int i) {
		this.delay = i;
	}
	
	@Override
	public boolean finish() {
		// Turning loop on after the last frame hides the finished state again.
		return (!this.loop && this.finish);
	}

	@Override
	public void run() {
		
	}
}
