/*
 * Draws an animated pointer 40 pixels above a role, cut from a horizontal strip of four frames.
 * run steps the frame and paint shows it, and it never finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArrowEffect implements RoleEffectConnect {

	private Image arrow;
	private int arrow_width, arrow_height;
	private byte delay, frame;
	
	public ArrowEffect() {
		this.arrow = ImageReader.getImage("select_arrow.png", 4);
		this.arrow_width = this.arrow.getWidth() >> 2;
		this.arrow_height = this.arrow.getHeight();
	}
	
	public void paint(Graphics g, Role role) {
		// The clip is one frame wide, so shifting the strip left by frame*width shows only that
		// frame. For example, frame 2 starts two widths left, and its third quarter falls in the
		// clip. Anchor 36 is BOTTOM|LEFT, which matches the clip's bottom edge.
		g.setClip(role.getSJCenterX() - (this.arrow_width >> 1), role.getSJY() - this.arrow_height - 40, this.arrow_width, this.arrow_height);
		g.drawImage(this.arrow, role.getSJCenterX() - (this.arrow_width >> 1) - this.frame*this.arrow_width, role.getSJY() - 40, 36);
		// Restores the full-canvas clip for whatever is drawn next.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void run() {
		// frame advances once every four run calls and wraps from 3 back to 0.
		if (this.delay<3) this.delay++;
		else {
			this.delay = 0;
			
			if (this.frame<3) this.frame++;
			else this.frame = 0;
		}
	}

	public boolean finish() {
		return false;
	}
}
