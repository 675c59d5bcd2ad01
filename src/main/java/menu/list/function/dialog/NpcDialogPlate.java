/*
 * Shows an NPC's text in a framed bubble, scrolls it up through a clipped window, then closes. The
 * frame sits above the NPC, and the text starts at the frame's bottom edge. move raises the text
 * by speed pixels per paint until a stop offset, then mode 2 waits three seconds. After the wait
 * it marks the dialog ended, releases the frame image and fires the optional event once. A release
 * after a press skips the scroll or cuts the wait short.
 */
package menu.list.function.dialog;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

//对话框
public class NpcDialogPlate implements NpcDialogConnect{

	private ImageObject frame;//框
	private int ww,hh;
	private int xx,yy; //起点坐标
	private int my; //行数循环
	private long time;
	private boolean push=false; //是否点过框
	private boolean isend;
	private byte mode; //模式
	
	private byte speed=3;
	
	private NpcFunctionDailog nd;
	
	private EventConnect event;
	
	public NpcDialogPlate(String text,Npc npc){
		
		frame = new ImageObject(ImageReader.getImage("d_dialogframe.png",35),
				npc.yinx,npc.posy-20,33);
		//固定宽度
		ww=285;	
		// The window is three lines high, each line being the font height plus 2 pixels.
		hh= (Config.FONT_20.getHeight()+2)*3; //最多显示三行字
		
		// xx and yy centre the text window inside the frame.
		xx=(frame.getWidth()-ww)/2;
		
		yy=(frame.getHeight()-hh)/2;
		
		nd = new NpcFunctionDailog(text,Config.FONT_20,ww);
		
		if(nd.getcs().getHeight()>hh){ //如果字串行数过多
			// Mode 1 scrolls until the last line reaches the window bottom instead of the first
			// line reaching its top.
			mode=1;
		}
		
		//位置摆放在框子的下面
		nd.getcs().position(frame.getMiddleX(), frame.getBottom(), 17);
	}

	public NpcDialogPlate(String text,Npc npc,EventConnect event){
		this(text, npc);
		this.event=event;
	}
	
	public void paint(Graphics g, int width, int height) {
		
		// The frame is re-anchored on every paint, so move places the text relative to the frame's
		// new position.
		frame.position(width, height, 33);
		
		frame.paint(g);
		
		//所有剪切都统一设置,防止受其他渲染，剪切参数混乱
		g.setClip(frame.getLeft()+xx,frame.getTop()+yy,ww,hh+1);	
		
		move();
		
		nd.paint(g);
		
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);	
		
	}

	public void move() {
		
		switch(mode){
		case 0: //显示框子全貌
			
			// my is how far the text has risen above the frame bottom. For example, with a frame
			// height of 100 and hh of 66, yy is 17, so the scroll stops at my 83 with the text top
			// at the window top.
			if(my<frame.getHeight()-yy){ //可以继续向上
				my += speed;
				if(my>=frame.getHeight()-yy){ //移动到头
					my=frame.getHeight()-yy;
					mode=2;
				}
			}
			
			break;
		case 1: //字符比较多
			if(my<nd.getcs().getHeight()+yy){
				my += speed;
				if(my>=nd.getcs().getHeight()+yy){ //移动到头
					my=nd.getcs().getHeight()+yy;
					mode=2;
				}
			}
			break;
		case 2: //等待3秒关闭
			// time 0 means the wait has not started, so the first mode-2 call records when it
			// begins.
			if(time==0){
				time=System.currentTimeMillis();
			}else if(!isend && System.currentTimeMillis()-time >= 3000){ //点击关闭，或者3秒关闭
				isend=true;
				ImageReader.removeImage("d_dialogframe.png",35);	
				if(event!=null){
					event.action();
					event=null;
				}
			}
			
			break;
		}
		
		nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
		
	}

	public void pointerPressed(int x, int y) {
		push=true;
	}

	public void pointerReleased(int x, int y) {
		// Ignores a release that had no press on this plate before it.
		if(!push){
			return;
		}
		switch(mode){
		case 0:
			my=frame.getHeight()-yy;
			nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
			mode=2;
			break;
		case 1:
			my=nd.getcs().getHeight()+yy;
			nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
			mode=2;
			break;
		case 2:
			// Moving the start back 3000 ms makes the next move close the dialog; if the wait had
			// not started, time becomes -3000, which also closes it.
			time-=3000;
			break;	
		}	
		
	}

	public void end() {
		ImageReader.removeImage("d_dialogframe.png",35);	
	}

	public boolean isend() {
		return isend;
	}

	public boolean collidewish(int x, int y) {
		if (frame.collideWish(x, y)) {
			return true;
		} else {
			return false;
		}
	}

	public void willend() {
		// Marks the dialog ended without releasing the image or firing the event.
		isend=true;
	}
	
}
