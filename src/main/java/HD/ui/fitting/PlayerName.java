/*
 * Name plate that draws a player's name centred on a fixed background. The name is coloured by job
 * and switches to a highlight colour while selected.
 */
package HD.ui.fitting;

import HD.data.JobData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerName extends JObject {

	private Image bg;
	private CString context;
	private int defaultColor;

	public PlayerName(String name, int job) {

		bg = getImage("rect11.png", 5);
		// Names whose Tool.getLength exceeds 10 use the 12-size font. Shorter names use the
		// 16-size font.
		if (Tool.getLength(name) > 10) {
			context = new CString(Config.FONT_12, name);

		} else {
			context = new CString(Config.FONT_16, name);

		}
		// The job colour is kept so that selected(false) can restore it after the 0xffcc33
		// highlight.
		defaultColor = JobData.getJobColorInt(job);
		context.setInsideColor(defaultColor);

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {

		g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
		context.position(getMiddleX(), getMiddleY(), 3);
		context.paint(g);

	}

	public void selected(boolean b) {
		context.setInsideColor(b ? 0xffcc33 : defaultColor);
	}

}
