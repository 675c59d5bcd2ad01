/*
 * Hides an NPC's animation under the log image, the reverse of the reveal in Data: the clip starts
 * 96 px tall and shrinks by 8 each run, and once the image (set to sequence 1) reaches state 2 the
 * panel closes at once and both isfinish and sunfinish turn true.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Logout {
	private Picture2 pic;
	private byte panelHeight;
	private int moveh;
	public boolean sunfinish;
	public boolean isfinish;
    public Logout(){
    	pic=PictureControl.getPicture("/res/source/log.img");
    	pic.setSequence((byte)1);
    	panelHeight=96;
    }
	public Logout(Npc npc) {
		pic=PictureControl.getPicture("/res/source/log.img");
		pic.setSequence((byte)1);
		panelHeight=96;
	}
	public void paint(Graphics g,Npc npc){
		// Clip and image are both shifted 10 px down, so the visible window runs from yiny-86 to
		// yiny+10-moveh and vanishes when moveh reaches 96.
		g.setClip(npc.yinx-pic.getWidthPic()/2, npc.yiny-panelHeight+10,pic.getWidthPic(), panelHeight-moveh);
		if (moveh<panelHeight) {
			if (npc.ac!=null) {
				npc.ac.paint(g);
			}
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		pic.paint(g, npc.yinx, npc.yiny+10, 33);
	}
	public void run(){
		pic.run();
		if (moveh<panelHeight) {
			moveh+=8;
			if (moveh>=panelHeight) {
				moveh=panelHeight;
			}
			if (pic.getState()==2) {
				moveh=panelHeight;
				isfinish=true;// 结束
				sunfinish=true;
			}
		}else {
			if (pic.getState()==2) {
				isfinish=true;// 结束
				sunfinish=true;
			}
		}
	}
	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}
}
