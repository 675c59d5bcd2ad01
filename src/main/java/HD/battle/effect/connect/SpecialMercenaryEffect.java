/*
 * Looping six-image effect drawn beneath a role, played in the listed order from special_1_5 down
 * to special_1_0. With delay 2 each image shows for three paints, so one cycle takes 18 paints.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpecialMercenaryEffect extends SingleEffectShell {

	public SpecialMercenaryEffect() {
		super();
		
		super.setLoop(true);
		super.setDelay(2);
	}
	
	@Override
	protected Image[] getImages() {
		Image[] image = new Image[] {
			ImageReader.getImage("special_1_5.png", 4),
			ImageReader.getImage("special_1_4.png", 4),
			ImageReader.getImage("special_1_3.png", 4),
			ImageReader.getImage("special_1_2.png", 4),
			ImageReader.getImage("special_1_1.png", 4),
			ImageReader.getImage("special_1_0.png", 4)
		};
		
		return image; 
	}
	

	/**
	 * Draws at an explicit position instead of one taken from a role. It steps the same f and c
	 * counters as the inherited paint, so mixing the two calls advances a single shared animation.
	 */
	public void paint(Graphics g, int x, int y, int horizontal) {
		this.img[this.f].position(x, y, horizontal);
		this.img[this.f].paint(g);
		
		if (this.c<this.delay) 
			this.c++;
		else {
			this.c = 0;
			if (this.f<this.img.length-1) this.f++;
			else if (this.loop) this.f = 0;
			else this.finish = true;
		}
	}

	@Override
	protected int[] position(Role role) {
		// Sits 2 pixels right of the role's centre and 24 pixels below its bottom.
		return new int[] {role.getSJCenterX()+2, role.getSJY() + role.getHeight() + 24, 33};
	}
}
