/*
 * Looping eleven-image ring effect drawn beneath a role. Delay 1 shows each image for two paints,
 * so one cycle takes 22 paints. Because it loops, finish never returns true, and the effect stays
 * in RoleEffect until removed or cleared.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Image;

public class SpecialRingEffect extends SingleEffectShell {

	public SpecialRingEffect() {
		super();
		
		super.setLoop(true);
		super.setDelay(1);
	}
	
	@Override
	protected Image[] getImages() {
		Image[] image = new Image[] {
			ImageReader.getImage("special_2_1.png", 4),
			ImageReader.getImage("special_2_2.png", 4),
			ImageReader.getImage("special_2_3.png", 4),
			ImageReader.getImage("special_2_4.png", 4),
			ImageReader.getImage("special_2_5.png", 4),
			ImageReader.getImage("special_2_6.png", 4),
			ImageReader.getImage("special_2_7.png", 4),
			ImageReader.getImage("special_2_8.png", 4),
			ImageReader.getImage("special_2_9.png", 4),
			ImageReader.getImage("special_2_10.png", 4),
			ImageReader.getImage("special_2_11.png", 4)
		};
		
		return image; 
	}

	@Override
	protected int[] position(Role role) {
		// Compared with the mercenary effect, this one sits 2 pixels left of centre and only 6
		// pixels below the role's bottom.
		return new int[] {role.getSJCenterX()-2, role.getSJY() + role.getHeight() + 6, 33};
	}
}
