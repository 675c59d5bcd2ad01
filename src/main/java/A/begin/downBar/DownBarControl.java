/*
 * Owns a DownBar and slides it up from below the screen. resetSite places the bar at the screen
 * height and starts state 1. Each run then raises it 6 pixels until it rests at height minus bar
 * height, and state 2 stops the motion.
 */
package A.begin.downBar;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class DownBarControl {
	private DownBar downBar;
	private byte state;
	
	public DownBarControl() {
		// Until resetSite is called, the bar sits 68 pixels above the bottom.
		downBar = new DownBar(0, GameCanvas.height - 68);
	}
	public void run() {
		switch (state) {
		case 1:
			// With a height of 800 and a 48-pixel bar, the target is 752; the final step snaps to
			// it rather than overshooting.
			if (downBar.getPositionY() - 6 > GameCanvas.height - downBar.getHeight()) {
				downBar.setY(downBar.getPositionY() - 6);
			} else {
				downBar.setY(GameCanvas.height - downBar.getHeight());
				state = 2;
			}
			break;
		}
	}
	public void paint(Graphics g) {
		downBar.paint(g);
	}
	public void paint2(Graphics g) {
		downBar.paint2(g);
	}
	public void resetSite() {
		downBar.setY(GameCanvas.height);
		state = 1;
	}
	public void setText(String pString) {
		downBar.setText(pString);
	}
	public void setShow(boolean flag) {
		downBar.setShow(flag);
	}
}
