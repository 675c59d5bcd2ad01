package HD.screen.figure.area;

import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * The fight point of a role: its title word with the number 16 px to the right of it.
 */
public class FightPoint extends JObject {
	private ImageObject word;
	private NumberC number;

	public FightPoint() {
		word = new ImageObject(getImage("word_title_fightpoint.png", 7));
		number = new NumberC("0");
		initialization(x, y, 192, word.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), LEFT | VCENTER);
		word.paint(g);
		number.position(word.getRight() + 16, word.getMiddleY(), LEFT | VCENTER);
		number.paint(g);
	}

	public void set(int value) {
		number.setNumber(String.valueOf(value));
	}
}
