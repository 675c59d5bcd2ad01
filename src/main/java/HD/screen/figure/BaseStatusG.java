/*
 * Draws a background panel with eight stat rows on it, from atk at index 0 to rat at index 7. Each
 * setter converts its int to a string for one fixed row. The component's size comes from the
 * background image, not from the rows. The rows are laid out over the background on each paint.
 * released clears the background and every row.
 */
package HD.screen.figure;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusG extends JObject {
	private final byte DELAY = 33;
	private LinearClipObject bg;
	private StatusComponent[] status;

	public BaseStatusG() {
		bg = new LinearClipObject(getImage("rect2.png", 5), 168);
		status = new StatusComponent[8];
		status[0] = new StatusComponent(getImage("icon_state_atk.png", 6),
				getImage("word_state_atk.png", 7));
		status[1] = new StatusComponent(getImage("icon_state_def.png", 6),
				getImage("word_state_def.png", 7));
		status[2] = new StatusComponent(getImage("icon_state_mag.png", 6),
				getImage("word_state_mag.png", 7));
		status[3] = new StatusComponent(getImage("icon_state_inv.png", 6),
				getImage("word_state_inv.png", 7));
		status[4] = new StatusComponent(getImage("icon_state_hit.png", 6),
				getImage("word_state_hit.png", 7));
		status[5] = new StatusComponent(getImage("icon_state_avo.png", 6),
				getImage("word_state_avo.png", 7));
		status[6] = new StatusComponent(getImage("icon_state_load.png", 6),
				getImage("word_state_load.png", 7));
		status[7] = new StatusComponent(getImage("icon_state_rat.png", 6),
				getImage("word_state_rat.png", 7));
		// Width and height follow bg, so changing its image or its 168 argument resizes the whole
		// panel. The rows keep their 33-pixel pitch either way.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setAtk(int value) {
		status[0].set(String.valueOf(value));
	}

	public void setDef(int value) {
		status[1].set(String.valueOf(value));
	}

	public void setMag(int value) {
		status[2].set(String.valueOf(value));
	}

	public void setInv(int value) {
		status[3].set(String.valueOf(value));
	}

	public void setHit(int value) {
		status[4].set(String.valueOf(value));
	}

	public void setAvo(int value) {
		status[5].set(String.valueOf(value));
	}

	public void setLoad(int value) {
		status[6].set(String.valueOf(value));
	}

	public void setRat(int value) {
		status[7].set(String.valueOf(value));
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT + TOP);
		bg.paint(g);
		for (int i = 0; i < status.length; i++) {
			// Rows are centred 4 pixels left of the panel's middle and start 5 below its top. Row
			// 7's top lands at getTop() + 5 + 7 × 33 = getTop() + 240.
			status[i].position(getMiddleX() - 4, getTop() + 5 + i * DELAY,
					HCENTER + TOP);
			status[i].paint(g);
		}
	}

	/**
	 * paint uses bg and every row, so call this only once the panel is no longer drawn.
	 */
	public void released() {
		bg.clear();
		for (int i = 0; i < status.length; i++) {
			status[i].clear();
		}
	}
}
