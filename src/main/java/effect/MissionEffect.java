/*
 * Plays 12 mission light frames once. paint draws the current frame bottom-centred on the bounds
 * and then calls run. The frame moves forward every second paint. Once the last frame has been
 * shown, it stays on that frame and getfinish returns true.
 */
package effect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionEffect extends JObject{
	private Image[] img = new Image[12];
	private boolean isfinish;
	private byte index;
	private byte count;
	public MissionEffect(){
		for(int i=0;i<img.length;i++)
			img[i] = getImage("mislight"+(i+1)+".png",40);
		initialization(x,y,img[0].getWidth(),img[0].getHeight(),anchor);
	}
	public void paint(Graphics g){
		g.drawImage(img[index], this.getMiddleX(), this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		run();
	}
	public void run(){
		// count switches between 0 and 1, so each frame lasts two paints. The last frame, index
		// 11, is reached after 22 paints, and the next step sets isfinish.
		if(count < 1)
			count ++;
		else {
			count = 0;
			if(index < img.length - 1)
					index ++ ;
				else if(index >= img.length-1)
					isfinish = true;
		}
	}
	public boolean getfinish(){
		return isfinish;
	}
}
