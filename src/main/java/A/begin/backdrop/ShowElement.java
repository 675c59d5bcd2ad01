/*
 * Holds an image enlarged to twice its source size and draws it centred on x, y with a
 * caller-supplied Paint, so that Paint's alpha applies. Light2 positions it using radioRate.
 */
package A.begin.backdrop;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowElement {
	public Image image;
	public int x,y,radioRate;
	public ShowElement(Image image){
		this.image = Image.createImage(image, image.getWidth()<<1, image.getHeight()<<1);
	}
	
	public void paint(Graphics g,Paint paint){
		Canvas c = g.getGraphics();
		c.save();
		c.translate(x, y);
		c.drawBitmap(image.getBitmap(), -(image.getWidth() >> 1), -(image.getHeight() >> 1), paint);
		c.restore();
	}
	
}
