/*
 * A panel that draws a plant name coloured by its level, an owner line and a remaining-time
 * countdown, stacked top-down inside a 220x110 clipped background. run() advances the countdown
 * and rewrites the time label. paint() positions each line from the bottom edge of the one above
 * it.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;

public class CropInfoFrame extends JObject{
	private DesLine desline;
	private ViewClipObject bg;
	private CString csname,cstime;
	/**
	 * time is the remaining milliseconds. temptime stamps the last tick; 0 means no tick has
	 * started yet.
	 */
	private long time,temptime;
	
	public CropInfoFrame(String plantName,String playerName,int level,long time) {
		// The label reads all zeros until the first full second has passed, because the first run
		// only records temptime.
		cstime=new CString(Config.FONT_18, "剩余时间：00:00:00");
		cstime.setInsideColor(0xFFFFFF);
		csname=new CString(Config.FONT_18,"所属："+playerName);
		csname.setInsideColor(0xFFFFFF);
		desline=new DesLine(plantName,level);
		this.time=time;
		bg=new ViewClipObject(
				getImage("rect5.png", 5),
				x,y, 220, 110, anchor);
		initialization(x, y,
				bg.getWidth(),
				bg.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		bg.position(getLeft(), 
				getTop(), 20);
		bg.paint(g);
		desline.position(bg.getMiddleX(), 
				bg.getTop()+12, 17);
		desline.paint(g);
		csname.position(bg.getLeft()+20,
				desline.getBottom()+8, 20);
		csname.paint(g);
		cstime.position(csname.getLeft(), 
				csname.getBottom()+8, 20);
		cstime.paint(g);
	}
	public void run() {
		reducetime();
	}
	/**
	 * At most 1000 ms is subtracted per call, however long the gap was. A 2.5 s stall therefore
	 * counts as one second. The value is clamped at 0, and once time is 0 the label stops
	 * updating.
	 */
	private void reducetime() {
		if(temptime == 0)
			temptime=
				System.currentTimeMillis();
		else if(time > 0) {
			if(System.currentTimeMillis() 
					- temptime >= 1000){
				time-=1000;
				temptime=
					System.currentTimeMillis();
				if(time <= 0) {
					time=0;
				}
				cstime.setString("剩余时间："+
						getStringTime(
						time/1000));
			}
		}
	}
	/**
	 * For example, 3725 s gives h=1, m=2, s=5, which prints as "01:02:05". Each part is
	 * zero-padded to two digits, but hours of 100 or more print in full.
	 */
	public String getStringTime(long seconds) {
		int h=(int)(seconds/3600);
		int m=(int)((seconds%3600)/60);
		int s=(int)(seconds%60);
		String st="";
		st+=(h>=10?
				(h+":"):
				("0"+h+":"));
		st+=(m>=10?
				(m+":"):
				("0"+m+":"));
		st+=(s>=10?
				(s+""):
				("0"+s));
		return st;
	}
	protected void released() {
		bg.clear();
	}
	
	private class DesLine extends JObject{
		private CString cs;
		
		public DesLine(String name,int level) {
			cs=new CString(Config.FONT_20, name);
			cs.setInsideColor(
					ItemData.getLevelColorInt(
							0, level));
			// The extra 5 px of height spaces the name from the owner line below it.
			initialization(x, y, cs.getWidth(), 
					cs.getHeight()+5, anchor);
		}
		public void paint(Graphics g) {
			cs.position(getLeft(), getTop(), 20);
			cs.paint(g);
		}
	}
}
