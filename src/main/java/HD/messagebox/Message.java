/*
 * A single toast shows white text on a rounded translucent box, with an image on each side and an
 * optional icon. It fades over successive paints and then reports finish.
 */
package HD.messagebox;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Message extends JObject{
	private int alpha = 400;
	
	private boolean finish;
	
	private CString text;
	
	private ImageObject icon;
	
	private static Image timg;
	
	private RgbObject bg;
	
	public Message(Image img, String text){
		if(img != null){
			// Keeps the larger factor, so the shorter side becomes 28 pixels: a 56x40 image gives
			// 0.5 and 0.7, keeps 0.7 and becomes 39x28.
			float scale = 28f / img.getWidth();
			float temp = 28f / img.getHeight();
			if(scale < temp){
				scale = temp;
			}
			
			this.icon = new ImageObject(Image.createImage(img, 
					(int)(img.getWidth() * scale), (int)(img.getHeight() * scale)));
		}
		
		if(timg == null || timg.getBitmap() == null){
			timg = getImage("ui_timg.png", 5);
		}
		
		this.text = new CString(Config.FONT_18, text);
		this.text.setInsideColor(0xFFFFFF);
		
		// The box is at least 28 tall, otherwise 6 taller than the text, and 96 wider than the
		// text to leave room for icon and side images.
		int bgHeight = this.text.getHeight() > 28 ? this.text.getHeight() + 6 : 28;
		this.bg = new RgbObject(this.text.getWidth() + 96, bgHeight, 0x99000000);
		this.bg.setRoundValue(3, 3);
		this.bg.setStyle((byte) 1);
		
		initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		g.setAlphaValue(Math.min(255, alpha));
		
		bg.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		bg.paint(g);
		
		g.drawImage(timg, bg.getRight() + 8, bg.getBottom(), BOTTOM | LEFT);
		
		// Transform 2 is the MIDP mirror, so the same side image appears flipped at the left edge.
		g.drawRegion(timg, 0, 0, timg.getWidth(), timg.getHeight(), 2, 
				bg.getLeft() - 8, bg.getBottom(), BOTTOM | RIGHT);
		
		text.setAlpha(Math.min(255, alpha));
		text.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		text.paint(g);
		
		if(icon != null){
			icon.position(text.getLeft() - 4, bg.getMiddleY(), RIGHT | VCENTER);
			icon.paint(g);
		}
		
		g.setAlphaValue(255);
		
		// Drawn clamped to 255, so paints 1 to 15 are opaque, then it fades, and after 40 paints
		// alpha is 0 and finish turns true.
		alpha = Math.max(0, alpha - 10);
		
		if(alpha <= 0){
			finish = true;
		}
	}
	
	public boolean finish(){
		return finish;
	}

}
