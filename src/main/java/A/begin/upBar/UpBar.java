/*
 * Draws a top bar 115 pixels tall and as wide as the screen. It holds a board image, a line made
 * of a dragon-bar end image, a middle image and a turned copy of the end, and the gear logo. run
 * only animates the logo, and setY lets a controller slide the bar.
 */
package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: 上部</p>
 */
public class UpBar extends JObject implements UpBarConnect{
	private LineDraw dragonLine;//龙形线条
	private Title2 title2;//logo
	private Image board;
	
	public UpBar(int x, int y) {
		ImagePart left = new ImagePart(getImage("dragonBar.png", 36));
		ImagePart middle = new ImagePart(getImage("line3.png", 36));
		ImagePart right = new ImagePart(getImage("dragonBar.png", 36));
		right.setTurn(1);
		dragonLine = new LineDraw(left, middle, right, GameCanvas.width);
		title2 = new Title2();
		board = getImage("board1.png", 36);
		initialization(x, y, GameCanvas.width, 115, Graphics.TOP | Graphics.LEFT);
	}

	//绘制主题
	public void paint(Graphics g) {
		g.drawImage(board, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		// The line uses the raw x and y fields and sits 71 pixels below the top.
		dragonLine.paint(g, x, y + 71);
		title2.paint(g, getLeft() + 8, getTop() + 7);
	}
	
	//事件处理
	public void run() {
		title2.run();
	}
	
	public void setY(int y) {
		this.y = y;
	}
}
