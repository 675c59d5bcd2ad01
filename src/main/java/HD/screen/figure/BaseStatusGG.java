/*
 * Draws eight further stat rows, from par at index 0 to eve at index 7, over a background panel.
 * Each setter writes its int as text into one fixed row. The component takes its size from the
 * background. paint places the rows on a 33-pixel pitch inside that area, and released clears the
 * background and all rows.
 */
package HD.screen.figure;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusGG extends JObject {
	private final byte DELAY = 33;
	private LinearClipObject bg;
	private StatusComponent[] status;

	public BaseStatusGG() {
		// Built the same way as the other stat panel, so both panels come out the same size.
		bg = new LinearClipObject(getImage("rect2.png", 5), 168);
		status = new StatusComponent[8];
		status[0] = new StatusComponent(getImage("icon_state_par.png", 6),
				getImage("word_state_par.png", 7));
		status[1] = new StatusComponent(getImage("icon_state_ctk.png", 6),
				getImage("word_state_ctk.png", 7));
		status[2] = new StatusComponent(getImage("icon_state_swi.png", 6),
				getImage("word_state_swi.png", 7));
		status[3] = new StatusComponent(getImage("icon_state_foc.png", 6),
				getImage("word_state_foc.png", 7));
		status[4] = new StatusComponent(getImage("icon_state_med.png", 6),
				getImage("word_state_med.png", 7));
		status[5] = new StatusComponent(getImage("icon_state_sna.png", 6),
				getImage("word_state_sna.png", 7));
		status[6] = new StatusComponent(getImage("icon_state_com.png", 6),
				getImage("word_state_com.png", 7));
		status[7] = new StatusComponent(getImage("icon_state_eve.png", 6),
				getImage("word_state_eve.png", 7));
		// The bounds come from bg, not from the rows. Eight rows at 33 pixels, starting 5 down,
		// put the last row's top 240 below the panel top.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setPar(int value) {
		status[0].set(String.valueOf(value));
	}

	public void setCtk(int value) {
		status[1].set(String.valueOf(value));
	}

	public void setSwi(int value) {
		status[2].set(String.valueOf(value));
	}

	public void setFoc(int value) {
		status[3].set(String.valueOf(value));
	}

	public void setMed(int value) {
		status[4].set(String.valueOf(value));
	}

	public void setSna(int value) {
		status[5].set(String.valueOf(value));
	}

	public void setCom(int value) {
		status[6].set(String.valueOf(value));
	}

	public void setEve(int value) {
		status[7].set(String.valueOf(value));
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT + TOP);
		bg.paint(g);
		for (int i = 0; i < status.length; i++) {
			// Each row is centred 4 pixels left of the middle. Row i's top is getTop() + 5 + i ×
			// 33.
			status[i].position(getMiddleX() - 4, getTop() + 5 + i * DELAY,
					HCENTER + TOP);
			status[i].paint(g);
		}
	}

	/**
	 * Both bg and the rows are used by paint, so release only after the panel stops being drawn.
	 */
	public void released() {
		bg.clear();
		for (int i = 0; i < status.length; i++) {
			status[i].clear();
		}
	}
}
