/*
 * Fills a one-pixel-wide bar during 10 of every 16 `run()` ticks, while the counter is positive.
 */
package cover2;

import javax.microedition.lcdui.Graphics;

/**
 * 线条闪烁
 *
 */
public class ShowLine{
	/**闪烁计时，大于0时显示线条*/
	private byte time=-5;
	
	public ShowLine() {
	}
	
	public void paint(Graphics g,int x,int y,int width,int height) {
		if(time>0){
			g.fillRect(x,y,1,height);
		}
	}
	
	public void run() {
		if(time<10){
			time+=1;	
		}else {
			time=-5;
		}
	}

}
