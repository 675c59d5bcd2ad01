/*
 * Plays a twelve-image mission-complete animation once (misend0 to misend11) and sizes itself from
 * the first image. run holds each image for ten ticks; after the last one, run sets the finish
 * flag that getfinish reports.
 */
package ixrifen.endeffect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionComplete extends JObject {
	
	private byte count;
	private byte index;
	private boolean isfinish;
	
	private Image[] img;
	
	public MissionComplete() {
		
		img=new Image[12];
		for(int i=0;i<img.length;i++){
			img[i]=getImage("misend"+i+".png",40);
		}
		
		initialization(x, y,
				img[0].getWidth(), img[0].getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		
		g.drawImage(img[index], getMiddleX(), getBottom(), 33);
		
		// paint also advances the animation, so a caller that calls both paint and run speeds it
		// up.
		run();
	}

	public void run() {
		if(count<9){
			count++;
		}else{
			count=0;
			// The last image stays on screen, and after ten more ticks the flag is set instead of
			// the index advancing.
			if(index<img.length-1){
				index++;
			}else if(index>=img.length-1){
				isfinish=true;
			}
		}
	}
	
	public boolean getfinish(){
		return isfinish;
	}
	
}
