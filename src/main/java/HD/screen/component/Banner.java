/*
 * Draws a layered translucent bar: a full 0x99-alpha rectangle, a darker full-width top half and a
 * darker, narrower bottom half. A corner image sits just past the right end of the bottom half.
 */
package HD.screen.component;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banner extends JObject{

	private RgbObject bg;
	private RgbObject top;
	private RgbObject bottom;
	private Image angle;
	
	/**
	 * Without a third argument, the bottom half is 264 px wide.
	 */
	public Banner(int w,int h){
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png",5);
		bg = new RgbObject(w, h, 0x99000000);
		top = new RgbObject(w,h >> 1,0xe5000000);
		bottom = new RgbObject(264,h >> 1,0xe5000000);
	}
	
	public Banner(int w, int h, int w2) {
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png",5);
		bg = new RgbObject(w, h, 0x99000000);
		top = new RgbObject(w, h >> 1, 0xe5000000);
		bottom = new RgbObject(w2, h >> 1, 0xe5000000);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		top.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		top.paint(g);
		bottom.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
		bottom.paint(g);
		// The corner is left-anchored at the bottom strip's right end, so it extends past that
		// strip.
		g.drawImage(angle, bottom.getRight(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
	}
	
	/**
	 * Frees the three rectangles, skipping any that is null.
	 */
	@Override
	public void released() {
		if(bg != null){
			bg.clear();
		}
		if(top != null){
			top.clear();
		}
		if(bottom != null){
			bottom.clear();
		}
	}
	
}
