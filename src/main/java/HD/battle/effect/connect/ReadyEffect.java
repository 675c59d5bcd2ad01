/*
 * Draws one fixed image at a role with no animation. run does nothing, and the effect never
 * finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ReadyEffect implements RoleEffectConnect {

	private Image ready;
	
	public ReadyEffect() {
		this.ready = ImageReader.getImage("ready.png", 13);
	}
	
	public void run() {
		
	}

	public void paint(Graphics g, Role role) {
		// Anchor 36 is BOTTOM|LEFT, so the image's left edge sits at the role's centre X.
		g.drawImage(this.ready, role.getSJCenterX(), role.getSJY(), 36);
	}

	public boolean finish() {
		return false;
	}
}
