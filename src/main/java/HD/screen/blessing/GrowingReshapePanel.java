package HD.screen.blessing;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.newhand.Arrow;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The six growths (str, con, spi, wis, agi, luk) of the mercenary chosen for reshaping. After a
 * reshape each row also shows the new growth behind an arrow, until the reshape is kept.
 */
public class GrowingReshapePanel extends JObject {
	private final byte DELAY = 28;
	private GrowingComponent[] status;
	private Mercenary reshaped;

	public GrowingReshapePanel() {
		status = new GrowingComponent[6];
		status[0] = new GrowingComponent(getImage("icon_state_str.png", 6), getImage("word_state_str.png", 7));
		status[1] = new GrowingComponent(getImage("icon_state_con.png", 6), getImage("word_state_con.png", 7));
		status[2] = new GrowingComponent(getImage("icon_state_spi.png", 6), getImage("word_state_spi.png", 7));
		status[3] = new GrowingComponent(getImage("icon_state_wis.png", 6), getImage("word_state_wis.png", 7));
		status[4] = new GrowingComponent(getImage("icon_state_agi.png", 6), getImage("word_state_agi.png", 7));
		status[5] = new GrowingComponent(getImage("icon_state_luk.png", 6), getImage("word_state_luk.png", 7));
		initialization(x, y, status[0].getWidth(), status.length * DELAY, anchor);
	}

	/**
	 * Shows the growths of the chosen role. Only a mercenary has growths; any other role shows 0.
	 */
	public void init(Player player) {
		reshaped = null;
		if (player instanceof Mercenary) {
			Mercenary m = (Mercenary) player;
			status[0].set(m.getGrowthStr());
			status[1].set(m.getGrowthCon());
			status[2].set(m.getGrowthSpi());
			status[3].set(m.getGrowthWis());
			status[4].set(m.getGrowthAgi());
			status[5].set(m.getGrowthLuk());
		} else {
			for (int i = 0; i < status.length; i++) {
				status[i].set(0);
			}
		}
	}

	/**
	 * Shows the growths the reshape gave, beside the current ones.
	 */
	public void reshape(Mercenary m) {
		reshaped = m;
		status[0].setReshape(m.getGrowthStr());
		status[1].setReshape(m.getGrowthCon());
		status[2].setReshape(m.getGrowthSpi());
		status[3].setReshape(m.getGrowthWis());
		status[4].setReshape(m.getGrowthAgi());
		status[5].setReshape(m.getGrowthLuk());
	}

	/**
	 * The reshape was kept: its growths become the current ones.
	 */
	public void reset() {
		if (reshaped != null) {
			init(reshaped);
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < status.length; i++) {
			status[i].position(getLeft(), getTop() + i * DELAY, LEFT | TOP);
			status[i].paint(g);
		}
	}

	/**
	 * One growth row: icon, word and value in percent, then the arrow and the new value.
	 */
	private class GrowingComponent extends JObject {
		private ImageObject icon;
		private ImageObject word;
		private NumberC value;
		private Arrow arrow;
		private NumberC reshapeValue;

		public GrowingComponent(Image img, Image bg) {
			initialization(x, y, 280, 24, anchor);
			this.icon = new ImageObject(img);
			this.word = new ImageObject(bg);
			this.value = new NumberC("0%");
		}

		public void set(int value) {
			this.value.setNumber(value + "%");
			this.arrow = null;
			this.reshapeValue = null;
		}

		public void setReshape(int value) {
			this.reshapeValue = new NumberC(value + "%");
			this.arrow = new Arrow();
		}

		public void paint(Graphics g) {
			this.icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			this.icon.paint(g);
			this.word.position(this.icon.getLeft() + 32, this.icon.getMiddleY(), LEFT | VCENTER);
			this.word.paint(g);
			this.value.position(this.icon.getLeft() + 128, this.icon.getMiddleY(), RIGHT | VCENTER);
			this.value.paint(g);
			if (this.arrow != null) {
				this.arrow.position(this.value.getRight() + 32, this.value.getMiddleY(), HCENTER | VCENTER);
				this.arrow.paint(g);
			}
			if (this.reshapeValue != null) {
				this.reshapeValue.position(this.value.getRight() + 64, this.value.getMiddleY(), LEFT | VCENTER);
				this.reshapeValue.paint(g);
			}
		}
	}
}
