/*
 * Placeholder page that shows its title image and a "not yet open" tip centred in its area and
 * ignores all pointer input. It reports finish() true after its first paint, which lets
 * FigureScreen drop its loading overlay.
 */
package HD.screen.figure.screen;

import HD.screen.connect.Screen;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoulScreen extends JObject implements Screen {
	private FigureScreen fs;
	private Image title;
	private CString tip;
	/**
	 * Stays false until the first paint, so finish() returns false for any earlier call.
	 */
	private boolean allfinish;

	public SoulScreen(FigureScreen fs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.fs = fs;
		this.title = getImage("screen_title_soul_larger.png", 5);
		tip = new CString(Config.FONT_24, "功能暂未开放，敬请期待");
		tip.setInsideColor(0xCCCCCC);
	}

	public boolean finish() {
		return allfinish;
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		tip.paint(g);
		logic();
	}

	private void logic() {
		if (!allfinish) {
			allfinish = true;
		}
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}
}
