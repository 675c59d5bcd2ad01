package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Title: 上部</p>
 */
public class UpBar2 extends JObject implements UpBarConnect {
	private LineDraw bar;//线条
	private Title2 title2;//logo
	
	public UpBar2(int x, int y) {
		ImagePart left = new ImagePart(getImage("bar2.png", 36));
		// The same image part serves as left, middle and right.
		bar = new LineDraw(left, left, left, GameCanvas.width);
		title2 = new Title2();
		initialization(x, y, GameCanvas.width, 115, Graphics.TOP | Graphics.LEFT);
	}

	//事件处理
	public void run() {
		title2.run();
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	//绘制主题
	public void paint(Graphics g) {
		bar.paint(g, x, y + 25);
		title2.paint(g, getLeft() + 8, getTop() + 1);
	}
}
