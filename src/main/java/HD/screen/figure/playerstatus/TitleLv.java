/*
 * Shows a job level through a LevelA, with 0 shown as "∞". The object resizes to the text on
 * construction and on each set, so callers should position it after calling set.
 */
package HD.screen.figure.playerstatus;

import HD.ui.object.lv.LevelA;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TitleLv extends JObject{
	private int lv;
	
	private LevelA lev;
	
	public TitleLv(int lv) {
		this.lv = lv;
		lev = new LevelA();
		if(lv == 0){
			lev.set("∞");
		} else {
			lev.set(String.valueOf(lv));
		}
		initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
	}
	
	public int getValue(){
		return this.lv;
	}
	
	public void set(int lv){
		this.lv = lv;
		if(lv == 0){
			lev.set("∞");
		} else {
			lev.set(String.valueOf(lv));
		}
		initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		lev.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		lev.paint(g);
	}
	
	public void released() {
		if (lev != null)
			lev.clear();
	}
}
