/*
 * Paints a panel that is either a 0xbf-alpha black rectangle or a clipped image, shifted 1 px
 * left, with a line image centred on its top and bottom edges.
 */
package HD.screen.component;

import JObject.JObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background extends JObject {

	private JObject bg;
	private Image line;

	/**
	 * The default width is 670 px.
	 */
	public Background(int h) {
		bg = new RgbObject(670, h, 0xbf000000);
		line = getImage("line8.png",5);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public Background(Image back,int h) {
		bg = new RgbObject(670, h, 0xbf000000);
		line = getImage("line8.png",5);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public Background(int w, int h) {
		bg = new RgbObject(w, h, 0xbf000000);
		line = getImage("line8.png",5);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public Background(Image back, int w, int h) {
		bg = new ViewClipObject(back,w, h);
		line = getImage("line8.png",5);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * Replaces the image drawn on both edges.
	 */
	public void setLine(Image line) {
		this.line = line;
	}
	
	public void paint(Graphics g) {
		// Anchor 20 is TOP|LEFT, and anchor 3 on the lines is HCENTER|VCENTER.
		bg.position(getLeft() - 1, getTop(), 20);
		bg.paint(g);
		g.drawImage(line, getMiddleX(), getTop(), 3);
		g.drawImage(line, getMiddleX(), getBottom(), 3);
	}

}
