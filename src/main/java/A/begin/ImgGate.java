/*
 * Draws findServer.png in the lower third through a clip whose width grows by 22 px every sixth
 * frame, stepping through 220, 242, 264 and 286, then resets to 220.
 */
package A.begin;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImgGate extends JObject {
	private Image image;
	
	private int delay;
	private int delayMax = 5;
	
	int clipWidth = 0;
	
	public ImgGate(){
		image = getImage("findServer.png", 36);
		x = GameCanvas.width>>1;
		y = (GameCanvas.height/3)*2 +25;
		
		this.w = image.getWidth();
		this.h = image.getHeight();
		anchor = 17;
	}
	
	public void paint(Graphics g){
		int px = ((GameCanvas.width-image.getWidth())>>1)+66;
		int py = (GameCanvas.height/3)*2 +50;
		
		delay++;
		if(delay>delayMax){
			delay=0;
			clipWidth+=22;
			if(clipWidth>66)
				clipWidth =0;
		}
		
		g.setClip(px, py, 220+clipWidth, image.getHeight());
		g.drawImage(image, px, py, 20);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	
	
}
