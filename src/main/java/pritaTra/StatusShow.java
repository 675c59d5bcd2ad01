/*
 * Holds a position for one Status_Base and forwards every call to it, passing x and y to the
 * drawing methods. A count of -1 in the constructor sets ishold instead of passing the count on to
 * setCount.
 */
package pritaTra;

import javax.microedition.lcdui.Graphics;

/**
 * 状态动画
 * 
 */
public class StatusShow{
	private Status_Base fb; // 弄状态图片
	public int x, y;
	public boolean ishold;
	public StatusShow(Status_Base fb) {
		this.fb = fb;
	}
	public StatusShow(Status_Base fb,byte count) {
		this.fb = fb;
		if(count==-1){
			ishold = true;	
		}else{
		fb.setCount(count);
		}
	}
public void paint(Graphics g) {
	fb.paint(g, x, y);
}
	public void render(Graphics g) {
		fb.render(g,x,y);
	}

	public void paintStatus(Graphics g) {
      fb.paintStatus(g,x,y);
	}
	public void run()
	{
		fb.run();
	}
	
	public Status_Base getsBase()
	{
		return fb;
	}
	public boolean getEnd()
	{
		return fb.getEnd();	
	}
	public void reset(){
	   fb.reset();
	}
	public void setXY(int x, int y)
	{
		this.x=x;
		this.y=y;
	}
	public byte getType()
	{
		return fb.getType();
	}
	public void clear()
	{
		fb.clear();
	}
	
}
