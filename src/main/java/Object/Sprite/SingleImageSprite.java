/*
 * Draws one image at the given point and angle through GameCanvas.flipConnect; width and height
 * are the image's own, and run does nothing.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SingleImageSprite extends ObjectS {
	
	public SingleImageSprite(Image image){
		this.image = image;
	}
	public void paint(Graphics g, int x, int y, int angle){
		GameCanvas.flipConnect.drawImage(g, image, x, y, angle);
	}
	
	@Override
	public void run() {
		
	}
	
	@Override
	public int getWidth()
	{
		return image.getWidth();
	}
	@Override
	public int getHeight()
	{
		return image.getHeight();
	}
	@Override
	public void paint(Graphics g, int x, int y, int angle,int w , int h,int index){
		
	}
}
