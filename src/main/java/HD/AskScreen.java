/*
 * Abstract ask frame that lays out a white, wrapped message in its upper area, adds a background
 * behind it, and draws the text over the frame.
 */
package HD;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.AskFrame;

import javax.microedition.lcdui.Graphics;

public abstract class AskScreen extends AskFrame {

	private CString message;

	public AskScreen(String msg, int anchor, int width, int height) {
		super(anchor, width, height);

		// The text starts one sixteenth of the width in from the left and spans fourteen
		// sixteenths, leaving equal side margins.
		message = new CString(Config.FONT_22, msg, (this.getLeft() + (this.getWidth() >> 4)), this.getOrigin() + 8, this.getWidth() * 14 / 16,
				6, 4);

		message.setInsideColor(0xffffff);

		this.createContextBg(this.getMiddleX(), message.getMiddleY(), message.getHeight() + 24, 3);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		message.paint(g);
	}

}
