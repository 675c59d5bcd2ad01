/*
 * Draws a grid of 24-pixel tiles from one tileset image: each cell holds a 1-based tile number,
 * and the whole tileset is drawn under a one-cell clip, shifted so that tile lands in place.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapConnectSprite extends ObjectS {
	private byte num;
	private byte[][] array;
	
	public MapConnectSprite(Image image,byte[][] array){
		this.image = image;
		// num is the number of tiles in one tileset row.
		num = (byte)(this.image.getWidth()/24);
		this.array = array;
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle)
	{
		int temp;
		for(int i = 0;i < array.length;i++){
			for(int j=0;j<array[i].length;j++){
				temp = array[i][j] - 1;
				int w = j*24;
				int h = i*24;
				g.setClip(x + w, y + h, 24, 24);
				// With num 4 and cell value 6, temp 5 is column 1, row 1, so the tileset shifts 24
				// left and 24 up; anchor 20 is TOP|LEFT.
				g.drawImage(image, x + j*24 - (temp%num)*24, y + i*24 - (temp/num)*24, 20);
			}
		}
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
	}
	@Override
	public void run()
	{
		
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int angle,int w , int h,int index){
		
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
