/*
 * Builds a panel six sevenths of the screen wide: a background, then a 74 px banner 10 px narrower
 * whose bottom strip is 160 px wide, and a line centred on the banner's lower edge. paint draws
 * them in that order, so later layers overlap earlier ones.
 */
package HD.screen.component;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class BannerPlate extends JObject {

	private Banner banner;
	private Background bg;
	private ImageObject line;

	public BannerPlate(int h){
		initialization(x, y, GameCanvas.width * 6 / 7, h, anchor);
		banner = new Banner(getWidth() - 10, 74, 160);
		bg = new Background(getWidth(), getHeight());
		line = new ImageObject(getImage("line8.png",5));
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		banner.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		banner.paint(g);
		line.position(banner.getMiddleX(), banner.getBottom(), Graphics.HCENTER | Graphics.VCENTER);
		line.paint(g);
	}
	
}
