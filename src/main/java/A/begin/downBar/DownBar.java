/*
 * Bottom bar that shows the version string. When Begin.isShowBottom is set, it also draws a
 * background, a dragon line graphic and the status text. paint draws only after setShow(true),
 * while paint2 ignores that flag and draws the version with a border when the bottom is hidden.
 * text is static, so every DownBar shares the last value given to setText.
 */
package A.begin.downBar;

import A.begin.Begin;
import A.others.ImagePart;
import A.others.LineDraw;

import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class DownBar extends JObject{
	private String version;
	private RgbObject bg;
	private LineDraw dragon;
	public static String text = "";
	private boolean isShow;
	
	public DownBar(int pX, int pY) {
		version = "Ver " + GameActivity.versionName;
		initialization(pX, pY, GameCanvas.width, 48, 20);
		bg = new RgbObject(getWidth(), getHeight(), 0xD8000000);
		ImagePart i1 = new ImagePart(getImage("dragonBar.png", 36));
		i1.setTurn(5);
		ImagePart i2 = new ImagePart(getImage("line3.png", 36));
		i2.setTurn(5);
		ImagePart i3 = new ImagePart(getImage("dragonBar.png", 36));
		// Both ends of the line reuse dragonBar.png with different setTurn values, and line3.png
		// spans the screen width between them.
		i3.setTurn(4);
		dragon = new LineDraw(i1, i2, i3, GameCanvas.width);
	}
	
	public void paint(Graphics g) {
		if (isShow) {
			if (Begin.isShowBottom) {
				bg.position(0, GameCanvas.height, 33);
				bg.paint(g);
				dragon.paint(g, x, y);
				g.setColor(0xFFFFFF);
				g.setFont(Config.FONT_24);
				// Anchor 24 (RIGHT|TOP) right-aligns the status text 48 pixels from the screen
				// edge, and anchor 20 (LEFT|TOP) starts the version 55 pixels in.
				g.drawString(text, GameCanvas.width - 48, getTop() + 32, 24);
				g.drawString(version, getLeft()+55, getTop() + 32, 20);
			} else {
				g.setColor(0xFFFFFF);
				g.setFont(Config.FONT_24);
				g.drawString(version, getLeft()+55, getTop() + 32, 20);
			}
			// Restores the canvas default font so later drawing is not left in FONT_24.
			g.setFont(GameCanvas.font);
		}
	}
	public void paint2(Graphics g) {
		if (Begin.isShowBottom) {
			bg.position(0, GameCanvas.height, 33);
			bg.paint(g);
			dragon.paint(g, x, y);
			g.setColor(0xFFFFFF);
			g.setFont(Config.FONT_24);
			// Same as paint except the status text ends 80 pixels from the right edge instead of
			// 48.
			g.drawString(text, GameCanvas.width - 80, getTop() + 32, 24);
			g.drawString(version, getLeft()+55, getTop() + 32, 20);
		} else {
			Tool.borderString(g, Config.FONT_24, version, getLeft()+55, getTop() + 32, 20, 0xFFFFFF, 0);
		}
		g.setFont(GameCanvas.font);
	}
	public void setY(int pY) {
		y = pY;
	}
	public void setText(String pString) {
		text = pString;
	}
	public void setShow(boolean flag) {
		isShow = flag;
	}
}
