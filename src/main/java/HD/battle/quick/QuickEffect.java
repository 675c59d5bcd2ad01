/*
 * Plays one animation at a point and starts the panel shake when it ends. On the run where the
 * picture first reaches state 2, QuickAuto gets a random mode and is started; start keeps this to
 * once. The next run clears the picture, releases it from PictureControl and removes this effect
 * from the shared vector.
 */
package HD.battle.quick;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Picture2;
import other.PictureControl;
import other.Tools;

public class QuickEffect implements QuickEffConnect{
	private int x;
	private int y;
	private Vector vec;
	private String path;
	private Picture2 pic;
	private byte move = 20;
	private QuickAuto quickauto;
	private byte start;
	private byte trans;
	public QuickEffect(int x,int y,Vector vec,String path,QuickAuto quickauto,int trans){
		this.x =x;
		this.y =y;
		this.vec = vec;
		this.path =path;
		pic = PictureControl.getPicture(path);
		this.quickauto=quickauto;
		this.trans=(byte)trans;
	}
    public void setPlayTime(int playtime){
    	pic.setPlayTime(playtime);
    }
	public void paint(Graphics g) {
	
		pic.paint(g, x, y, Graphics.VCENTER|Graphics.HCENTER,trans);
	}

	public void run() {
		if(pic.getState() == 2){
			pic.clear();
			PictureControl.delPicture(path);
			vec.removeElement(this);
		}
		
		pic.run();
		if(start==0)
			if(pic.getState()==2){
				start=1;
				// Tools.getRandom(8)+1 must land in 1 to 8, the only modes updataXY handles.
				quickauto.setMode((Tools.getRandom(8)+1));
				quickauto.setstart(true);
			}
	}

}
