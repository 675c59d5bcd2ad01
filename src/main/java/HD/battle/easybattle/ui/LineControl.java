package HD.battle.easybattle.ui;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

/**
 * 直线控制器
 */
public class LineControl extends JObject {
	private Vector lines;// 直线容器
	
	private Image[] imgLine;
	
	private final int SPEED = -60;

	public LineControl(int renderWidth, int renderHeight) {
		initialization(x, y, renderWidth, renderHeight, anchor);

		lines = new Vector();

		this.imgLine = new Image[3];
		for (int i = 0; i < imgLine.length; i++) {
			imgLine[i] = ImageReader.getImage("line" + i + ".png", 12);
		}
	}

	private void RandomLine() {
		int px = getWidth() + Tools.getRandom(20);
		int py = getTop() + Tools.getRandom(getHeight() - 10);

		// 随机添加
		ImageObject line = new ImageObject(imgLine[Tools.getRandom(imgLine.length)]);
		
		line.position(px, py, Graphics.TOP | Graphics.LEFT);
		lines.addElement(line); 
	}

	/**
	 * Each paint moves and draws every line, drops lines that have left the area on the left, and
	 * then adds one more.
	 */
	public void paint(Graphics g) {

		Enumeration hm = lines.elements();
		while (hm.hasMoreElements()) {
			ImageObject mr = (ImageObject) hm.nextElement();
			mr.position(mr.getLeft()+SPEED, mr.getTop(), Graphics.TOP | Graphics.LEFT);
			mr.paint(g);
		}
		
		// The removal pass runs backwards so that removing an element does not shift the ones
		// still to be checked.
		for (int i = lines.size() - 1; i >= 0; i--) {
			ImageObject mr = (ImageObject) lines.elementAt(i);
			if (mr.getLeft() + mr.getWidth() < 0) {
				lines.removeElementAt(i);
			}
		}
		
		RandomLine();
	}

}
