/*
 * Draws a logo with two gear images turning in opposite directions about fixed points, then the
 * title image over them. Each run call moves one angle up and the other down by a degree, each
 * wrapping within 0 to 360.
 */
package A.begin.upBar;

import JObject.JObject;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: 左处齿轮logo</p>
 */
public class Title2 extends JObject{
	private int angle;//齿轮1角度；
	private int angle2 = 360;//齿轮2角度；
	
	private Image imgTitle2 = getImage("title2.png", 36);
	private Image imgGear3 = getImage("gear3.png", 36);
	private Image imgGear4 = getImage("gear4.png", 36);
	
	public Title2() {

	}
	
	public void paint(Graphics g) {
	}
	
	public void paint(Graphics g, int x, int y) {
		try{
			Paint paint = g.getPaint();
			Canvas canvas = g.getGraphics();

			canvas.save();
			// Each gear is centred on its pivot by translating there, rotating, and drawing offset
			// by half its size; save and restore keep the rotation from reaching later drawing.
			canvas.translate(x + 105, y + 63);
			canvas.rotate(angle);
			canvas.drawBitmap(imgGear3.getBitmap(), -(imgGear3.getWidth() / 2), -(imgGear3.getHeight() / 2), paint);
			canvas.restore();
			
			canvas.save();
			canvas.translate(x + 165, y + 43);
			canvas.rotate(angle2);
			canvas.drawBitmap(imgGear4.getBitmap(), -(imgGear4.getWidth() / 2), -(imgGear4.getHeight() / 2), paint);
			canvas.restore();
			
			g.drawImage(imgTitle2, x, y, Graphics.TOP | Graphics.LEFT);
		} catch(Exception e) {
		}
	}
	
	public void run() {
		angle++;
		if(angle > 360) {
			angle = 0;
		}
		angle2--;
		if(angle2 < 0) {
			angle2 = 360;
		}
	}
}
