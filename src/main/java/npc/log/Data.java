/*
 * Reveals an NPC's animation under the log image: run grows the clip height moveh by 15 up to the
 * image height, and isfinish is set once moveh is full and the image is in state 2.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Data {
	private Picture2 pic;
	private int moveh;
	public boolean isfinish;
	public Data() {
		pic=PictureControl.getPicture("/res/source/log.img");
	}
	public void paint(Graphics g,Npc npc){
		g.setClip(npc.yinx-pic.getWidthPic()/2, npc.yiny-pic.getHeightPic(), pic.getWidthPic(), moveh);
		if (npc.ac!=null) {
			npc.ac.paint(g);
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		// Anchor 33 is HCENTER|BOTTOM, so the image sits centred on the NPC's foot point.
		pic.paint(g, npc.yinx, npc.yiny, 33);
	}
	public void run(){
		pic.run();
		if (moveh<pic.getHeightPic()) {
			moveh+=15;
			if (moveh>=pic.getHeightPic()) {
				moveh=pic.getHeightPic();
				if (pic.getState()==2) {
					isfinish=true;
				}
			}
		}else {
			if (pic.getState()==2) {
				isfinish=true;
			}
		}
	}
	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}
}
