/*
 * Spawns up to seven MoStar animations, one per paint call, at evenly spaced x offsets. It steps
 * and draws each live star and removes a star once it ends. finish turns true only after all seven
 * have been spawned and the list has emptied, so isfinish reports the whole sequence done.
 */
package EvsaRen.star;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MoStarControl extends JObject{
	
	private Vector vec=new Vector();
	private Vector vec2=new Vector();
	private byte num=7;
	private byte index;
	private boolean finish;
	private byte count;
	public MoStarControl(int x,int y, int width, int px, int anchor) {
		
		// With the spacing of 32 passed by MoControl, the start points are x = 0, 32, 64 and so on
		// up to 192, all at y 0.
		for (int i = 0; i < num; i++) {
			vec2.addElement(new Data(px*i, 0));
		}
		
		initialization(x, y, width, 58, anchor);
	}

	public void run() {
		
	}

	@Override
	public void paint(Graphics g) {
		//画精灵
				for (Enumeration e = vec.elements(); e.hasMoreElements();) {
					MoStar o = (MoStar) e.nextElement();
					// Positions are the star's stored centre plus this control's top-left, so
					// moving the control moves every star with it.
					o.position(o.px+getLeft(), o.py+getTop(), 3);
					o.paint(g);
					o.run();

				}
				count=0;
				// Only one star is added per paint call, which staggers the spawns by one frame
				// each; a new star is first drawn on the following call.
				if (index<num) {
					Data data=(Data)vec2.elementAt(index);
					MoStar star=new MoStar(data.getx(), data.gety(), 3);
					vec.addElement(star);
					index ++;
				}else
					if (vec.isEmpty()&&!finish) {
						finish = true;
					}

				for (Enumeration e = vec.elements(); e.hasMoreElements();) {
					MoStar o = (MoStar) e.nextElement();
					if (o.isend()) {
						o.clear();
						vec.removeElement(o);
					}
				}
	}

	@Override
	public void released() {
		if (vec != null) {
			for (int i = vec.size() - 1; i >= 0; i--) {
				MoStar o = (MoStar) vec.elementAt(i);
				o.clear();
				vec.removeElement(o);
			}
		}
	}
	
	public boolean isfinish(){
		return finish;
	}

	private class Data{
		private int x,y;
		public Data(int x, int y) {
			this.x=x;
			this.y=y;
		}
		public int getx(){
			return x;
		}
		public int gety(){
			return y;
		}
	}
}
