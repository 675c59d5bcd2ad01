/*
 * Binds one Face_Base animation to a screen position and forwards painting, stepping, reset and
 * settings to it, while keeping the x and y where it is drawn and a hold flag.
 */
package face;

import javax.microedition.lcdui.Graphics;

public class FaceShow {
	/**跟对象绑定的表情*/
	private Face_Base fb;
	/**差表情的瞬间xy*/
	public int x,y;
	/**表情是不是悬停在面板上的*/
	public boolean ishold;
	
	public FaceShow(Face_Base fb)
	{
		this.fb=fb;
	}
	
	public FaceShow(Face_Base fb,boolean ishold)
	{
		this.fb=fb;
		this.ishold=ishold;
	}
	
	public void paint(Graphics g)
	{
		// Both paint and render draw at the stored x and y, which stay 0,0 until setXY runs.
		fb.paint(g,x, y);	
	}
	
	public void render(Graphics g)
	{
		fb.render(g,x,y);
	}
	
	public void run(){
		fb.run();
	}
	
	public boolean getEnd(){
		return fb.getEnd();
	}
	
	public void reset(){
		fb.reset();
	}
	
	public void setXY(int x,int y)
	{
		this.x=x;
		this.y=y;
	}
	
	public void setCount(int count)
	{
		fb.setCount(count);
	}
	
	public void setStable(boolean isstable)
	{
		fb.setstable(isstable);
	}
	
	public byte getindex()
	{
		return fb.getindex();
	}

}
