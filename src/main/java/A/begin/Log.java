/*
 * Fades a full-screen image: each run lowers alpha by 6, reaching 0 after 43 calls. paint honours
 * isShow while paint2 ignores it, and both restore the shared Paint's alpha to 255 after drawing.
 */
package A.begin;

import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Log extends JObject{
	private Image imgLog;
	private int alpha = 255;
	
	private boolean isShow = true;
	
	public Log(Image img){
		this.imgLog = img;
	}
	public void paint(Graphics g){
		if(!isShow)
			return;
		if(alpha>0){
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP|Graphics.LEFT);
			p.setAlpha(255);
		}
	}
	
	public void paint2(Graphics g){
		if(alpha>0){
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP|Graphics.LEFT);
			p.setAlpha(255);
		}
	}
	
	public void run(){
		alpha-=6;
		if(alpha<0){
			alpha = 0;
		}
	}
	public int getAlpha(){
		return alpha;
	}
	
	public void setShow(boolean b){
		this.isShow = b;
	}
}
