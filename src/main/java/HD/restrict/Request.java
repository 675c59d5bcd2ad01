/*
 * Draws a banner: a Background panel with a dark 40-pixel strip across its centre, a yellow title
 * just above the strip's middle and a blinking white line just below it.
 */
package HD.restrict;

import HD.screen.component.Background;
import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Request extends JObject {

	private int frame;
	private String title, context;
	private Background bg;
	private RgbObject strip;

	public Request(String title, String context) {
		this.title = title;
		this.context = context;
		bg = new Background(180);
		strip = new RgbObject(bg.getWidth(), 40, 0xE5000000);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		strip.paint(g);
		g.setFont(Config.FONT_24);
		g.setColor(0xFFFF00);
		g.drawString(title, strip.getMiddleX(), strip.getMiddleY() - 4,
				Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		// frame counts paints, so the line shows for 20 paints out of every 40: frames 0 to 19
		// visible, 20 to 39 hidden.
		if ((frame % 40) < 20) {
			g.drawString(context, strip.getMiddleX(), strip.getMiddleY() + 4,
					Graphics.TOP | Graphics.HCENTER);
		}
		g.setFont(GameCanvas.font);
		frame++;
	}
}
