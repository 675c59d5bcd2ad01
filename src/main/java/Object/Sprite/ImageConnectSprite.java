/*
 * Draws a fixed group of image parts at their offsets and computes once, in the constructor, the
 * box covering them all; getWidth, getHeight, getMinX and getMinY report that box relative to the
 * draw point.
 */
package Object.Sprite;

import Object.ObjectS;

import android.util.Log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageConnectSprite extends ObjectS{

	short[][] array;
	byte len;
	int minx,miny;
	int maxx,maxy;
	
	public ImageConnectSprite(Image[] a_image,short[][] array){
		super();
		this.a_image = a_image;
		this.array = array;
		this.len = (byte)this.array.length;
		// bounding box of all parts
		if(this.a_image!=null && this.a_image.length>0){
			// Part 0 seeds the box and each later part widens it: part 0 at (0,0) sized 10x10 and
			// part 1 at (-5,4) sized 8x8 give minx -5, miny 0, maxx 10, maxy 12.
			this.minx = this.array[0][0];
			this.miny = this.array[0][1];
			this.maxx = this.minx+this.a_image[0].getWidth();
			this.maxy = this.miny+this.a_image[0].getHeight();
			// The loop runs over a_image.length, so array needs that many rows; with no images all
			// four bounds stay 0.
			for(int i=1;i<this.a_image.length;i++){
				if(this.minx>this.array[i][0]){
					this.minx = this.array[i][0];
				}
				if(this.miny>this.array[i][1]){
					this.miny = this.array[i][1];
				}
				if(this.maxx<this.array[i][0]+this.a_image[i].getWidth()){
					this.maxx = this.array[i][0]+this.a_image[i].getWidth();
				}
				if(this.maxy<this.array[i][1]+this.a_image[i].getHeight()){
					this.maxy = this.array[i][1]+this.a_image[i].getHeight();
				}
			}
		}
		Log.i("telderen", minx+","+miny+","+(maxx-minx)+","+(maxy-miny));
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle) {
		for(int i=0;i<len;i++){
			GameCanvas.flipConnect.drawImage(g, a_image[i],x + array[i][0], y + array[i][1],angle);
		}
	}

	@Override
	public void run() {
		
	}
	public int getMinX(){
		return minx;
	}
	public int getMinY(){
		return miny;
	}

	@Override	
	public void paint(Graphics g, int x, int y, int angle, int w, int h,int index) {
	}
	
	@Override
	public int getWidth()
	{
		// For the example above this gives width 15 and height 12.
		return (this.maxx-this.minx);
	}
	@Override
	public int getHeight()
	{
		return (this.maxy-this.miny);
	}
}
