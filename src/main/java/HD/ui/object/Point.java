/*
 * A white circular marker that is drawn as an outline normally and filled while pushed.
 */
package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

/**
 * 此东西只是个圆圈，按下时填充
 */
public class Point extends Component {

	/**
	 * The default is an 8×8 circle at (0,0), anchored top-left.
	 */
	public Point() {this(0, 0, Graphics.LEFT | Graphics.TOP);}
	
	public Point(int w, int h) {
		initialization(x, y, w, h, anchor);
	}
	
	public Point(int x, int y, int anchor) {
		initialization(x, y, 8, 8, anchor);
	}
	
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		if(ispush()) {
			// A start angle of 360 with an arc of 360 covers the whole circle.
			g.fillArc(getLeft(), getTop(), getWidth(), getHeight(), 360, 360);
		} else {
			g.drawArc(getLeft(), getTop(), getWidth(), getHeight(), 360, 360);
		}
	}
}
