/*
 * Animates a six-frame arrow strip drawn at a given point: mode 0 steps through the frames, mode 1
 * keeps the frame fixed and bobs it upward, and either step happens on every third run.
 */
package npc.log;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamC extends JObject {
	private byte frame;
	private byte mode;
	private Image img_team;
	private byte updown;
	private byte w;
	private byte h;
	private byte count;
	private byte frameMax;

	public TeamC() {
		frameMax = 6;
		img_team =getImage("select_arrow.png", 4);
		// Frame width is the strip width over six; render shifts the image left by frame*w so only
		// that cell falls inside the w-by-h clip.
		w = (byte) (img_team.getWidth() / frameMax);
		h = (byte) img_team.getHeight();
	}

	public void setMode(int mode){
		this.mode=(byte)mode;
	}
	@Override
	public void paint(Graphics g) {
	}

	public void paint(Graphics g, int x, int y) {
		render(g, x, y, frame);

	}

	private void render(Graphics g, int x, int y, int frame) {
		g.setClip(x, y + updown, w, h);
		g.drawImage(img_team, x - (w * frame), y + updown, 20);
		g.setClip(0, 0, 1500, 1500);
	}

	public void run() {
		if (mode == 0) {
			if (count++ == 2) {
				if (frame < frameMax - 1) {
					frame++;
				} else {
					frame = 0;
				}
				count = 0;
			}
		} else if (mode == 1) {
			if (count++ == 2) {
				// Offsets go 0, -2, -4, -6 and back to 0 when -8 is reached.
				if ((updown -= 2) <= -8) {
					updown = 0;
				}
				count = 0;
			}
		}
	}
}
