/*
 * A dialog-style plate drawn above a map object. It shows the plant name coloured by level, the
 * owner name beside a head icon, and the remaining time beside a clock icon, each with an
 * underline. The countdown lives in cal and is advanced and re-read on every paint. move() acts as
 * a separate lifetime timer: more than 5 s after its first call, it sets isend and drops the frame
 * image from ImageReader. paint(Graphics) draws at an offset from sx, sy, which the owner supplies
 * through setsx and setsy.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import menu.list.function.dialog.NpcDialogConnect;

public class CropPlate extends JObject implements NpcDialogConnect,ShowConnect {
	private ImageObject frame,imgname,imgtime,line2,line1;
	private CString csname,cstime;
	private DesLine desline;
	private boolean isend,push;
	/**
	 * Here time is the start stamp for move(), not the crop time. The constructor's time argument
	 * goes only to cal.
	 */
	private long time,temptime;
	public int maxY,objrow,objcol,sx,sy;
	private CalTime cal;
	private int ww,hh,xx,yy;
	
	public CropPlate(String plantName,String name,int level,long time) {
		cal=new CalTime(time);
		frame=new ImageObject(
				getImage("d_dialogframe.png",35));
		imgname=new ImageObject(getImage("head.png", 6));
		imgtime=new ImageObject(getImage("clock.png", 6));
		line1=new ImageObject(getImage("line6.png", 5));
		line2=new ImageObject(getImage("line6.png", 5));
		cstime=new CString(Config.FONT_18, cal.getStringTime());
		cstime.setInsideColor(0xFFFFFF);
		csname=new CString(Config.FONT_18, name);
		csname.setInsideColor(0xFFFFFF);
		desline=new DesLine(plantName,level);
		ww=180;
		// The text block height is three rows of FONT_20 height plus 2 each; a 20 px font gives
		// 66. xx and yy centre a 180-wide block of that height inside the frame.
		hh=(Config.FONT_20.getHeight()+2)*2+(Config.FONT_20.getHeight()+2);
		xx=(frame.getWidth()-ww)/2;
		yy=((frame.getHeight())-hh)/2;
	}
	
	public CropPlate(int objrow,int objcol,String plantName,String name,int level,long time) {
		this(plantName,name,level,time);
		// maxY is set one row below the object's own row.
		this.maxY=objrow+1;
		this.objrow=objrow;
		this.objcol=objcol;
	}
	
	/**
	 * The frame is placed first, anchored at x, y. Each later item is placed from edges of items
	 * already positioned, so reordering these position calls shifts the layout.
	 */
	public void paint(Graphics g,int x,int y) {
		frame.position(x, y, 33);
		frame.paint(g);
		desline.position(frame.getMiddleX(),
				frame.getTop()+yy-5, 17);
		desline.paint(g);
		imgname.position(frame.getLeft()+xx+10, 
				desline.getBottom()+6, 20);
		line1.position(frame.getLeft()+xx +12,
				imgname.getBottom()+4, 36);
		csname.position(line1.getLeft()+43, 
				line1.getBottom()-4, 36);
		imgname.paint(g);
		line1.paint(g);
		csname.paint(g);
		imgtime.position(imgname.getLeft(), 
				line1.getBottom()+1, 20);
		line2.position(line1.getLeft(), 
				imgtime.getBottom()+4, 36);
		cstime.position(line2.getLeft()+43,
				line2.getBottom()-4, 36);
		imgtime.paint(g);
		line2.paint(g);
		cstime.paint(g);
		// The countdown advances only while the plate is being painted.
		if(cal != null){
			cal.reducetime();
			cstime.setString(cal.getStringTime());
		}
	}
	/**
	 * The first call only stamps the time. isend becomes true once more than 5000 ms have passed,
	 * and the frame image is released at that moment, once.
	 */
	public void move() {
		if(time == 0)
			time=System.currentTimeMillis();
		else if(!isend){
			if(System.currentTimeMillis() 
					- time > 5000){
				isend=true;
				ImageReader.removeImage(
						"d_dialogframe.png", 35);
			}
		}
	}
	public void pointerPressed(int x, int y) {
		push=true;
	}
	public void pointerReleased(int x, int y) {
		if(!push)
			return;
		// This pulls the start stamp back 5000 ms, so the next move() ends the plate almost at
		// once. If move() has not run yet, time becomes -5000 and is no longer treated as
		// unstarted.
		this.time-=5000;
	}
	public boolean isend() {
		return isend;
	}
	public boolean collidewish(int x, int y) {
		if(frame.collideWish(x, y))
			return true;
		return false;
	}
	public void willend() {
		isend=true;
	}

	public void paint(Graphics g) {
		// The plate is drawn 24 px right of and 63 px above the stored sx, sy point.
		paint(g, sx + 24,sy - 63);
	}

	public void run() {
		
	}

	public int getmaxy() {
		return maxY;
	}

	public int getObjCol() {
		return objcol;
	}

	public int getObjRow() {
		return objrow;
	}

	public void setsx(int x) {
		this.sx=x;
	}

	public void setsy(int y) {
		this.sy=y;
	}

	public String getKey() {
		return "";
	}

	public byte getOffcol() {
		return 0;
	}

	public byte getOffrow() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public short getCldCol() {
		return 0;
	}

	public short getCldRow() {
		return 0;
	}

	private class DesLine extends JObject{
		private CString cs;
		
		public DesLine(String name,int level) {
			cs=new CString(Config.FONT_20, name);
			cs.setInsideColor(
					ItemData.getLevelColorInt(
							0, level));
			initialization(x, y, cs.getWidth(), cs.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			cs.position(getLeft(), getTop(), 20);
			cs.paint(g);
		}
	}
	
	
}
