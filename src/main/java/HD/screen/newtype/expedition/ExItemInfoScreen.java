/*
 * Shows an icon, a name and an explanation in a 480 by 120 frame centred on screen, and closes
 * when the player taps outside it. The icon sits in a 72 px box on the left. A divider line on the
 * right anchors the name above it and the explanation below.
 */
package HD.screen.newtype.expedition;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ExItemInfoScreen extends engineModule.Module {
	
	/**
	 * Armed only by a press outside the frame; closing also needs the release to land outside.
	 */
	private boolean touch;

	private ImageObject bg;

	private ImageObject icon;

	private CString name;

	private CString explain;

	private RgbObject iconBg;

	private ImageObject line;

	public ExItemInfoScreen(Image icon, String name, String explain) {
		Image buildImage = new ViewFrame(ImageReader.getImage("rect5.png", 5),
				480, 120).getImage();
		this.bg = new ImageObject(buildImage);
		this.icon = new ImageObject(icon);
		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xffffff);
		this.explain = new CString(Config.FONT_18, explain, 344, 4);
		this.explain.setInsideColor(0xffffff);
		this.iconBg = new RgbObject(72, 72, 0x59000000);
		line = new ImageObject(ImageReader.getImage("line13.png", 5));
	}

	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		// Every part is placed from the frame's position on each paint, with the icon box 24 px in
		// from the left edge.
		iconBg.position(bg.getLeft() + 24, bg.getMiddleY() - 2,
				Graphics.LEFT | Graphics.VCENTER);
		iconBg.paint(g);
		iconBg.drawRect(g, 0xffffff);
		
		icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		icon.paint(g);
		
		line.position(bg.getRight() - 24, bg.getMiddleY() - 10,
				Graphics.RIGHT | Graphics.VCENTER);
		line.paint(g);
		
		name.position(line.getLeft(), line.getTop() - 8, Graphics.LEFT
				| Graphics.BOTTOM);
		name.paint(g);
		explain.position(line.getLeft(), line.getBottom() + 8, Graphics.LEFT
				| Graphics.TOP);
		explain.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press inside the frame never arms closing, and it clears any earlier arming.
		touch = !bg.collideWish(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Example: a press outside and a release inside keep the popup; a press and a release both
		// outside close it.
		if (touch && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
	}

}
