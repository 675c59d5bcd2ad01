/*
 * Renders a text label, centred in white, onto a frame image in an off-screen buffer once. It then
 * paints that buffer centred on its own position with adjustable transparency.
 */
package A.others;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Frame extends JObject{
	private int alpha=255;
	
	private Image buffer;

	public Frame(String str){
		ImageObject img=new ImageObject(getImage("frame2.png", 36));
		
		CString cs=new CString(Config.FONT_24, str);
		cs.setInsideColor(0xffffff);
		
		buffer=GameManage.shadeImage(img.getWidth(), img.getHeight());
		
		Graphics g=buffer.getGraphics();
		
		img.position(0, 0, Graphics.TOP | Graphics.LEFT);			//frame
		img.paint(g);
		cs.position(img.getMiddleX(), img.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);			//文字
		cs.paint(g);
		
		// The size is taken from the frame image, while x, y and anchor are the object's current
		// fields.
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
	
	public void setAlpha(int alpha){
		this.alpha=alpha;
	}

	@Override
	public void paint(Graphics g) {
		g.setAlphaValue(alpha);
		
		g.drawImage(buffer, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		
		// Resetting alpha to fully opaque keeps later drawing on the same Graphics from inheriting
		// the transparency.
		g.setAlphaValue(255);
	}
}
