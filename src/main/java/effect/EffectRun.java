/*
 * Runs a looping frame animation. The frames are loaded as name plus frameid[i] plus ".png" for
 * the first n ids. paint draws the current frame, and run advances it every third call, wrapping
 * back to frame 0 after the last one.
 */
package effect;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EffectRun {
	private byte num;
	private byte frame;
	private byte time = 1;
	private Image[] img;
	public EffectRun(String name,int n,byte[] frameid){
		num = (byte)n;
		img = new Image[n];
		for(byte i=0;i<n;i++)
			img[i] = ImageReader.getImage(name + frameid[i] + ".png", 22);
	}
	public void paint(Graphics g,int x,int y,int angle){
		g.drawImage(img[frame], x, y, angle);
	}
	public void run(){
		// time starts at 1, so the first change comes on the third call, and every third call
		// after that.
		if(time++ % 3 == 0){
			if(frame < num - 1)
				frame ++;
			else frame = 0;
		}
	}
	public boolean LastFrame(){
		return frame == num-1;
	}
	public void setFrame(int i){
		frame = (byte)i;
	}
}
