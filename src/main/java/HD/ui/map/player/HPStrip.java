/*
 * Draws an HP bar: background strip, a fill image clipped to the current percentage, an HP icon,
 * an optional bag plus marker and an hp/max label. setRatio stores the target percentage; each
 * paint passes the drawn percentage runratio through Tool.wave until it equals the target, so the
 * fill changes over several frames. reset zeroes both values, and released clears and nulls the
 * images, after which paint can no longer run.
 */
package HD.ui.map.player;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HPStrip extends JObject{
	
	private boolean hpbag;				//判断是否是HP包
	private ImageObject imgjia;			//HP包上的加
	/**
	 * Target fill percentage, 0 to 100 while hp stays within 0..maxHp.
	 */
	private int ratio;
	/**
	 * Percentage actually drawn; it lags behind ratio until paint brings it level.
	 */
	private int runratio;
	
	private ImageObject strip;			//hp_mp的背景
	private ImageObject hp;				//条
	private Image icon;					//图标
	private int vHp;
	private int vMaxHp;
	private NumberH number;				//血量
	
	public HPStrip(){
		this(0, 0, TOP|LEFT);
	}
	
	public HPStrip(int x, int y, int anchor){
		strip = new ImageObject(getImage("strip.png", 5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		
		hp = new ImageObject(getImage("hp_strip.png", 5));
		icon = getImage("hp.png", 5);
		number = new NumberH();
	}
	
	@Override
	public void paint(Graphics g) {
		if(runratio != ratio){
			runratio = Tool.wave(ratio, runratio);
		}
		
		strip.position(getLeft(), getTop(), TOP|LEFT);
		strip.paint(g);
		
		hp.position(strip.getLeft()+1, strip.getMiddleY(), LEFT|VCENTER);
		// Only the clipped width of the fill shows: a fill 80 pixels wide at runratio 37 exposes
		// 80*37/100 = 29 pixels. The clip is reset right after so later drawing is not cut.
		g.setClip(hp.getLeft()+1, hp.getTop(), (hp.getWidth()*runratio)/100, hp.getHeight());
		hp.paint(g);
		Config.resetClip(g);
		
		g.drawImage(icon, hp.getLeft(), hp.getBottom()-2, BOTTOM|HCENTER);
		if(hpbag){
			if(imgjia == null){
				imgjia = new ImageObject(getImage("bagjia.png",6));
			}
			imgjia.position(strip.getRight(), strip.getTop()+7, Graphics.VCENTER|Graphics.HCENTER);
			imgjia.paint(g);
		}
		number.position(strip.getMiddleX()+4, strip.getMiddleY()-1, Graphics.VCENTER|Graphics.HCENTER);
		number.paint(g);
	}
	
	public void setRatio(int hp, int maxHp){
		number.setNumber(hp+"/"+maxHp);
		vHp = hp;
		vMaxHp = maxHp;
		if(maxHp > 0){
			// Integer percentage, e.g. hp 45 of 120 gives 4500/120 = 37. A maxHp of 0 or less
			// gives 0 instead of dividing by zero.
			ratio = (hp*100)/maxHp;
		}else{
			ratio = 0;
		}
	}
	
	public void setHpBag(boolean addhp){
		hpbag = addhp;
	}
	
	public void reset(){
		// Zeroing runratio as well makes the next paint start from an empty bar rather than from
		// the old fill.
		ratio = 0;
		runratio = 0;
	}
	
	public void released(){
		if(strip != null){
			strip.clear();
			strip = null;
		}
		if(hp != null){
			hp.clear();
			hp = null;
		}
		icon = null;
		if(number != null){
			number.clear();
			number = null;
		}
		if(imgjia != null){
			imgjia.clear();
			imgjia = null;
		}
	}

}
