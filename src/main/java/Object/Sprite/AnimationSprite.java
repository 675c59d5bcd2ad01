/*
 * Plays one frame sequence in which each frame entry selects both the image and its array offset;
 * run advances on every fifth call and wraps after the last frame, and getWidth reports the first
 * image's width.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationSprite extends ObjectS{
	
	private byte[] frame;
	private byte index;
	private byte count;
	private byte arraylen;
	private byte[][] array;

	public AnimationSprite(Image[] a_image,byte[] frame,byte[][] array){
		this.a_image = a_image;
		this.frame = frame;
		this.arraylen = (byte)frame.length;
		this.array = array;
	}
	
	public void paint(Graphics g, int x, int y,int angle){
		GameCanvas.flipConnect.drawImage(g, a_image[frame[index]], x + array[frame[index]][0], y + array[frame[index]][1], angle);
	}
	
	public void run(){

		// The post-increment makes calls 1, 6 and 11 step index.
		if(count++ % 5 == 0){
			index++;
		}
		if(index >= arraylen){
			index = 0;
		}
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle,int w , int h
			,int index){
		
	}
	@Override
	public int getWidth()
	{
		return a_image[0].getWidth();
	}
	@Override
	public int getHeight()
	{
		return 0;
	}
}
