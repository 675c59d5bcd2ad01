/*
 * Loops fourteen shadow images beneath a role, advancing in paint rather than run, and never
 * finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShadowEffect implements RoleEffectConnect {

	private Image img[] = new Image[14];
	private byte frame, count;

	public ShadowEffect() {
		for (int i=0; i<this.img.length; i++) {
			this.img[i] = ImageReader.getImage("shadow"+(i+1) +".png", 12);
		}
	}

	public void paint(Graphics g, Role role) {
		// Anchor 3 is HCENTER|VCENTER, so the image is centred on the role's centre X at the
		// bottom of the role's height.
		g.drawImage(this.img[this.frame], role.getSJCenterX(), role.getSJY() + role.getHeight(), 3);
		// frame moves every third paint, so one full cycle takes 42 paints and painting speed sets
		// the animation speed.
		if (this.count<2) this.count++;
		else {
			this.count = 0;
			if (this.frame<this.img.length-1) this.frame++;
			else this.frame = 0;
		}
	}
	
	public void run() {
		
	}

	public boolean finish() {
		return false;
	}
}
