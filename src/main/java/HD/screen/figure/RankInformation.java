/*
 * Draws a text strip: a background image centred on this object's position, with the text given to
 * set drawn inside it.
 */
package HD.screen.figure;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class RankInformation  extends JObject{
	private ImageObject bg;
	private CString info;
	public RankInformation(){
		this.bg = new ImageObject(getImage("strip4.png", 5));
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		if (info != null) {
			info.position(bg.getLeft() + 32, bg.getMiddleY(), 6);
			info.paint(g);
		}
	}
	public void set(String info){
		// Text width is limited to the strip width minus 48, leaving room for the 32-pixel left
		// inset used by paint.
		this.info = new CString(Config.FONT_20, info, bg.getWidth()-48, 4);
		this.info.setInsideColor(0xffffff);
	}
	public void released(){
		bg.clear();
	}
}
