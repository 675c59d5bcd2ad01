/*
 * Composes a full-screen backdrop from three layers: a background image fitted to the screen
 * width, a screen-sized RgbObject overlay built with the given colour value, and a FlashStar
 * field. paint draws them back to front in that order.
 */
package A.begin.backdrop;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Backdrop extends JObject{
	private ImageObject bg;
	private FlashStar star;
	private RgbObject rgb;
	
	public Backdrop(){
		initialization(0, 0, GameCanvas.width, GameCanvas.height, Graphics.TOP|Graphics.LEFT);
		Image img = getImage("background.png",36);
		// Rescale only when the widths differ, using one factor for both axes so the aspect ratio
		// is kept. For example, a 400-wide image on an 800-wide screen gets rate 2.0 and its
		// height doubles too.
		if(img.getWidth() != GameCanvas.width){
			float rate = (float)GameCanvas.width/img.getWidth();
			img = Image.createImage(img, (int)(img.getWidth()*rate), (int)(img.getHeight()*rate));
		}
		bg = new ImageObject(img);
		star = new FlashStar(50,16,GameCanvas.width-100,200,Graphics.TOP|Graphics.LEFT);
		rgb = new RgbObject(GameCanvas.width, GameCanvas.height, 0x32000000);
	}
	
	public void paint(Graphics g){
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		rgb.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		rgb.paint(g);
		star.paint(g);
	}
	
	
}
