/*
 * Draws a fixed set of image parts, each at its array offset with its own stored angle; the
 * caller's angle is ignored and run changes nothing.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlipImageConnectSprite extends ObjectS {

	byte[][] array;
	byte[] _angle;
	byte len;
	
	public FlipImageConnectSprite(Image[] a_image, byte[][] array, byte[] a_angle){
		super();
		this.a_image = a_image;
		this.array = array;
		_angle = a_angle;
		// The part count comes from array, so a_image and a_angle need at least as many entries.
		len = (byte)this.array.length;
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle) {
		for(int i=0;i<len;i++){
			GameCanvas.flipConnect.drawImage(g, a_image[i],
					x + array[i][0], y + array[i][1],
					_angle[i]);
		}
	}
	
	@Override
	public void run() {

	}

	@Override
	public void paint(Graphics g, int x, int y, int angle, int w, int h,
			int index) {
	}
	@Override
	public int getWidth()
	{
		return 0;
	}
	@Override
	public int getHeight()
	{
		return 0;
	}
}
