/*
 * Draws a word image and, once play is set, lays a MoStarControl star sequence over it at a fixed
 * offset; completion checks and cleanup are passed through to that star control.
 */
package EvsaRen.star;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class MoControl extends JObject{
	private boolean music;
	private MoStarControl starcontrol;
	private boolean play;
	private ImageObject imgword=new ImageObject(getImage("telderen.png", 41));

	public MoControl() {
		initialization(x, y, imgword.getWidth(),  imgword.getHeight(), anchor);
		// The star strip spans this object's width, and 32 becomes the horizontal spacing between
		// successive stars.
		starcontrol=new MoStarControl(x, y, getWidth(), 32, anchor);
	}

	public void run() {
		
	}

	@Override
	public void paint(Graphics g) {
		imgword.position(getLeft(),getTop(), 20);
		if (GameActivity.getSDK().getChannelID()==0) {
			imgword.paint(g);
		}
		if (play) {
			// Stars sit 2 pixels right and 13 down from the word image's top-left, so they follow
			// the image wherever it is positioned.
			starcontrol.position(imgword.getLeft()+2,imgword.getTop()+13, 20);
			starcontrol.paint(g);

		}
	}
	
	public void setplay(boolean play) {
		this.play = play;
	}
	
	public void released(){
		starcontrol.clear();
	}
	
	public boolean isfinish(){
		return starcontrol.isfinish();
	}
}
