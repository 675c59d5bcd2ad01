/*
 * Pairs one MissionNpcStatus with a screen position: callers set x,y, call run each tick to
 * animate it and call paint to draw it there. After clean the status is gone, so paint, run and
 * getMissionType must not be called again.
 */
package ixrifen;

import javax.microedition.lcdui.Graphics;

public class MissionNpcShow{
	
	private MissionNpcStatus ms;
	
	public int x,y;
	
	public boolean ishold;
	
	public MissionNpcShow(MissionNpcStatus ms){
		this.ms=ms;
	}
	
	public void paint(Graphics g){
		
		ms.paint(g,x,y);
		
	}
	
	public void run(){
		ms.run();
	}
	
	public void setXY(int x,int y){
		this.x=x;
		this.y=y;
	}
	
	public byte getMissionType(){
		return ms.getMissionType();
	}
	
	//释放资源
	public void clean(){
		if(ms!=null){
			ms.clear();
			ms=null;
		}
	}
	
}
