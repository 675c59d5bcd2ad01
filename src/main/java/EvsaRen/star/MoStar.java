/*
 * Plays a nine-frame star animation: each run call moves the frame index one step from 0 toward 8,
 * and the first call made at frame 8 marks the star finished.
 */
package EvsaRen.star;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MoStar extends JObject {

	private Image[] img = new Image[9];
	
	private byte frame;
	
	private byte count;
	
	private boolean finish;

	public int px, py;

	public MoStar(int x,int y,int anchor) {
		
		for (int i = 0; i < img.length; i++) {
			img[i]=getImage("star" + (i + 1) + ".png", 41);
		}
		
		// The size comes from the last frame, and px and py keep the centre from construction,
		// which MoStarControl adds as an offset when painting.
		initialization(x, y, img[8].getWidth(), img[8].getHeight(), anchor);
		
		px = getMiddleX();
		py = getMiddleY();
	}	

	@Override
	public void paint(Graphics g) {
		g.drawImage(img[frame], getMiddleX(),getMiddleY(), 3);
	}

	

	public void run() {
			
			if (frame<8) {
				frame=(byte) (frame+1);
			}else{
				finish = true;
			}
		
		
	}
	
	public boolean isend(){
		return finish;
	}
	
	public byte getFrame(){
		return frame;
	}

	

}
