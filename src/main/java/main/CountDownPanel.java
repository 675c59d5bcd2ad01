/*
 * Draws a centred banner counting down the seconds until the server shuts down, and reports when
 * the count reaches zero.
 */
package main;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class CountDownPanel extends JObject{
	private RgbObject background;
	private CString caption;
	private int countdown;
	private long lasttime;
	private long lastTick;
	
	public CountDownPanel(int second){
		countdown = second;
		background = new RgbObject(400, 48, 0x7f000000);
		caption = new CString(Config.FONT_18, "");
		caption.setInsideColor(0xffffff);
		lasttime = second*1000;
		lastTick = System.currentTimeMillis();
	}
	
	public void reset(int second){
		countdown = second;
		lasttime = second*1000;
		lastTick = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		// Time only runs down inside paint: the wall time since the last paint is subtracted, then
		// truncated to whole seconds, so 4,500 ms left shows 4.
		lasttime -= System.currentTimeMillis()-lastTick;
		lastTick = System.currentTimeMillis();
		countdown = (int) (lasttime/1000);
		// Above 90 seconds nothing is drawn, though the count keeps updating.
		if(countdown>90) return ;
		background.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		background.paint(g);
		
		String word = "服务器将于"+countdown+"秒后关闭";
		caption.setString(word);
		caption.position(background.getMiddleX(), background.getMiddleY(), 3);
		caption.paint(g);
	}
	
	public boolean finish(){
		return countdown<=0;
	}
}
