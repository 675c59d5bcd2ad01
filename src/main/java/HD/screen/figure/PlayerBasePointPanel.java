/*
 * Stacks three strips for level, HP and MP in one column, and each setter goes to its own strip.
 * Every paint repositions the strips from the panel's top-left, so moving the panel moves them
 * with it.
 */
package HD.screen.figure;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * The base points of a role: level, HP and MP, one strip each, 32 px apart.
 */
public class PlayerBasePointPanel extends JObject {
	private final byte DELAY = 32;
	private Strip[] strip;

	public PlayerBasePointPanel() {
		strip = new Strip[3];
		strip[0] = new Strip(getImage("status_lv.png", 5), getImage("status_level_strip.png", 5));
		strip[1] = new Strip(getImage("status_hp.png", 5), getImage("status_hp_strip.png", 5));
		strip[2] = new Strip(getImage("status_mp.png", 5), getImage("status_mp_strip.png", 5));
		// The panel is as wide as the first strip and 3 × 32 = 96 px tall.
		initialization(x, y, strip[0].getWidth(), strip.length * DELAY, anchor);
	}

	public void paint(Graphics g) {
		for (int i = 0; i < strip.length; i++) {
			// LEFT + TOP equals LEFT | TOP here because the two anchor constants are separate
			// bits.
			strip[i].position(getLeft(), getTop() + i * DELAY, LEFT + TOP);
			strip[i].paint(g);
		}
	}

	public void setLevel(int level) {
		strip[0].set(level);
	}

	public void setHP(int hp, int maxhp) {
		strip[1].set(hp, maxhp);
	}

	public void setMP(int mp, int maxmp) {
		strip[2].set(mp, maxmp);
	}
}
