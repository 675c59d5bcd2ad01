/*
 * Bottom panel for the sports screens: draws the panel image, a SportsStatus at its top-right, and
 * the SportsFunctionBar centred in the space left of the status, and passes touches to the bar.
 */
package HD.screen.sports;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SportsButtonBar extends JObject {
	private Image bg;
	public SportsFunctionBar bar;
	public SportsStatus status;
	public SportsButtonBar(SportsFunctionBar bar) {
		bg = getImage("bottom_area.png",5);
		this.bar = bar;
		status = new SportsStatus();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		g.drawImage(bg, getLeft(), getTop(), TOP|LEFT);
		status.position(getRight()-8, getTop()+10, RIGHT|TOP);
		status.paint(g);
		// Subtraction binds before >>, so this halves the gap left of the status, e.g. left 0 and
		// status left 400 give x = 200 - 24 = 176.
		bar.position(getLeft()+(status.getLeft()-getLeft()>>1)-24, getBottom()-28, BOTTOM|HCENTER);
		bar.paint(g);
	}
	public void pointerPressed(int x, int y) {
		// Presses only reach the bar when they hit it, while releases always go through so a
		// pushed button can reset.
		if (bar.collideWish(x, y))
			bar.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		bar.pointerReleased(x, y);
	}
	public void released() {
		if (bar != null)
			bar.clear();
	}
}
