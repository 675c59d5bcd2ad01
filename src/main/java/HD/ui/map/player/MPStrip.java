/*
 * Draws an MP bar the same way as the HP bar: background strip, fill image clipped to a
 * percentage, MP icon, optional bag plus marker and an mp/max label. setRatio sets the target
 * percentage, while runratio, the value actually drawn, is passed through Tool.wave on each paint
 * until the two match. reset zeroes both; released clears and nulls the images, so paint cannot be
 * used afterwards.
 */
package HD.ui.map.player;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MPStrip extends JObject{
	
	private boolean mpbag;				//判断是否是MP包
	private ImageObject imgjia;			//MP包上的加
	private int ratio;
	/**
	 * Drawn percentage; differs from ratio only while paint is still catching up.
	 */
	private int runratio;
	
	private ImageObject strip;			//hp_mp的背景
	private ImageObject mp;				//条
	private Image icon;					//图标
	private NumberH number;				//魔法值
	
	public MPStrip(){
		this(0, 0, TOP|LEFT);
	}
	
	public MPStrip(int x, int y, int anchor){
		strip = new ImageObject(getImage("strip.png", 5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		
		mp = new ImageObject(getImage("mp_strip.png", 5));
		icon = getImage("mp.png", 5);
		number = new NumberH();
	}
	
	@Override
	public void paint(Graphics g) {
		if(runratio != ratio){
			runratio = Tool.wave(ratio, runratio);
		}
		
		strip.position(getLeft(), getTop(), TOP|LEFT);
		strip.paint(g);
		
		mp.position(strip.getLeft()+1, strip.getMiddleY(), LEFT|VCENTER);
		// Clip width is the fill width scaled by runratio, e.g. 80 pixels at 50 shows 40;
		// Config.resetClip then restores full drawing.
		g.setClip(mp.getLeft()+1, mp.getTop(), (mp.getWidth()*runratio)/100, mp.getHeight());
		mp.paint(g);
		Config.resetClip(g);
		
		g.drawImage(icon, mp.getLeft(), mp.getBottom()-2, BOTTOM|HCENTER);
		if(mpbag){
			if(imgjia == null){
				imgjia = new ImageObject(getImage("bagjia.png",6));
			}
			imgjia.position(strip.getRight(), strip.getTop()+7, Graphics.VCENTER|Graphics.HCENTER);
			imgjia.paint(g);
		}
		number.position(strip.getMiddleX()+4, strip.getMiddleY()-1, Graphics.VCENTER|Graphics.HCENTER);
		number.paint(g);
	}
	
	public void setRatio(int mp, int maxMp){
		if(maxMp > 0){
			// e.g. mp 30 of 90 gives 3000/90 = 33; a maxMp of 0 or less yields 0 so no division by
			// zero occurs.
			ratio = (mp*100)/maxMp;
		}else{
			ratio = 0;
		}
		number.setNumber(mp+"/"+maxMp);
	}
	
	public void setMpBag(boolean addmp){
		mpbag = addmp;
	}
	
	public void reset(){
		// Clearing runratio too means the bar refills from empty on the next paints.
		ratio = 0;
		runratio = 0;
	}
	
	public void released(){
		if(strip != null){
			strip.clear();
			strip = null;
		}
		if(mp != null){
			mp.clear();
			mp = null;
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
