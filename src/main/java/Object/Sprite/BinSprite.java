/*
 * Wraps a Picture2, passing paint to it with a top-left anchor and the given angle and forwarding
 * run; size queries return 0.
 */
package Object.Sprite;

import Object.ObjectS;

import javax.microedition.lcdui.Graphics;

import other.Picture2;

public class BinSprite extends ObjectS{
	private Picture2 pic;
	public BinSprite(Picture2 pic){
		this.pic = pic;
	}
	
	public void paint(Graphics g, int x, int y, int angle){
		pic.paint(g, x, y,Graphics.TOP|Graphics.LEFT, angle);
	}
	
	public void run(){
		pic.run();
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle,int w , int h
			,int index){
		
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
