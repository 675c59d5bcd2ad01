/*
 * Declares an image field and empty paint and run methods, so it draws and updates nothing.
 */
package npc.touch;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Round {
	private Image img;

	public void paint(Graphics g) {

	}

	public void run() {
	}
}
