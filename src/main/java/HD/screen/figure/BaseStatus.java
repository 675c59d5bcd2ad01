/*
 * Shows six attribute rows, each a StatusComponent built from an icon image and a label image. The
 * rows are stacked DELAY pixels apart from the component's top-left. Each setter turns its int
 * into text for one fixed row, from str at index 0 to luk at index 5.
 */
package HD.screen.figure;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatus extends JObject {
	/**
	 * This is the row pitch. The component's height is 6 × 34 = 204, and its width is taken from
	 * the first row.
	 */
	private final byte DELAY = 34;
	private StatusComponent[] status;

	public BaseStatus() {
		status = new StatusComponent[6];
		status[0] = new StatusComponent(getImage("icon_state_str.png", 6),
				getImage("word_state_str.png", 7));
		status[1] = new StatusComponent(getImage("icon_state_con.png", 6),
				getImage("word_state_con.png", 7));
		status[2] = new StatusComponent(getImage("icon_state_spi.png", 6),
				getImage("word_state_spi.png", 7));
		status[3] = new StatusComponent(getImage("icon_state_wis.png", 6),
				getImage("word_state_wis.png", 7));
		status[4] = new StatusComponent(getImage("icon_state_agi.png", 6),
				getImage("word_state_agi.png", 7));
		status[5] = new StatusComponent(getImage("icon_state_luk.png", 6),
				getImage("word_state_luk.png", 7));
		initialization(x, y, status[0].getWidth(), status.length * DELAY,
				anchor);
	}

	public void setStr(int value) {
		status[0].set(String.valueOf(value));
	}

	public void setCon(int value) {
		status[1].set(String.valueOf(value));
	}

	public void setSpi(int value) {
		status[2].set(String.valueOf(value));
	}

	public void setWis(int value) {
		status[3].set(String.valueOf(value));
	}

	public void setAgi(int value) {
		status[4].set(String.valueOf(value));
	}

	public void setLuk(int value) {
		status[5].set(String.valueOf(value));
	}

	public void paint(Graphics g) {
		for (int i = 0; i < status.length; i++) {
			// Row i's top is getTop() + i × 34, so the last row starts 170 pixels below the top.
			status[i].position(getLeft(), getTop() + i * DELAY, LEFT + TOP);
			status[i].paint(g);
		}
	}
}
