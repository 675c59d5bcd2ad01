/*
 * Draws a message panel: a BPlateFrame background with the text laid out inside it by DrawString.
 */
package npc.touch;

import HD.ui.object.viewframe.BPlateFrame;

import JObject.JObject;

import SMG.DrawString;

import javax.microedition.lcdui.Graphics;

public class MessageFrame extends JObject {

	protected BPlateFrame background;
	protected DrawString ds;
	protected String strtext;

	public MessageFrame(String strtext, int x, int y, int width, int height,
			int anchor) {
		initialization(x, y, width, height, anchor);
		background = new BPlateFrame(x, y, width, height, anchor);
		this.strtext = strtext;
		// The text area is inset 8 pixels on each side and 20 pixels at the top and bottom of the
		// background.
		ds = new DrawString(strtext, background.getLeft() + 8,
				background.getTop() + 20, background.getWidth() - 16,
				background.getHeight() - 40);
	}

	public void paint(Graphics g) {
		background.paint(g);
		paintString(g, 16777215);
	}

	/**
	 * Subclasses can override this to change how the text is drawn.
	 */
	protected void paintString(Graphics g, int color) {
		ds.paint(g, color, 1);
	}
}
