/*
 * A sparkle animation that cycles four images through a fixed 15-entry frame sequence. It flags
 * finish once the sequence reaches its last entry.
 */
package map.cellobj;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiStar extends JObject {
	private Image img[] ;
	private byte frame;
	private byte array[] ;
	private byte count;
	private boolean finish;
	private byte length;
	public CaiStar(){
		// Each entry is an index into img, so the values must stay within 0 to 3.
		array =  new byte[]{0,3,0,0,3,3,2,2,2,1,1,1,1,0,0};
		img = new Image[4 ];
		for(int i = 0 ; i < img.length;i++){
			img[i] = getImage("zhuanzhu"+i+".png",29);
		}
		length = (byte)array.length;
		initialization(x, y, img[1].getWidth(), img[1].getHeight(), anchor);
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(img[array[frame]], getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	}
	public void run(){
		// frame runs from 0 to 14 and then wraps to 0. finish becomes true at 14 and stays true
		// after wrapping until reset().
		if(frame <length-1)frame++;
		else frame = 0;
		if(frame == length-1) finish = true;
	}
	public boolean isfinish(){
		return finish;
	}
	public void reset(){
		frame = 0;
		finish = false;
	}
}
