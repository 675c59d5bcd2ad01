/*
 * Draws a grey prompt ("complete your details to make them safer — do it now?") with the line5
 * image 25 pixels below it and the text indented 35 pixels. paint(g, sx, sy) places it at a parent
 * origin plus the stored offsets, and paint(g) uses the object's own x and y.
 */
package A.begin.module.account2;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hint extends JObject{
	private int pixelX, pixelY;
	private Font font;
	private String text;
	private Image imgLine;
	
	public Hint(int pixelX, int pixelY) {
		text = "完善信息使你的信息更安全！现在完善？";
		this.pixelX = pixelX;
		this.pixelY = pixelY;
		imgLine = getImage("line5.png", 36);
		font = Font.getFont(0, 2, 20);
	}
	
	public void paint(Graphics g, int sx, int sy) {
		// 0x0a0a0a0 has the value 0xA0A0A0, a mid grey.
		int color = 0x0a0a0a0;
		//输入文字
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, pixelX + sx  + 35, pixelY + sy, 20);
		//画线
		g.drawImage(imgLine, sx + pixelX, sy + pixelY + 25, 20);
	}
	
	@Override
	public void paint(Graphics g) {
		int color = 0x0a0a0a0;
		//输入文字
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x  + 35, y, 20);
		//画线
		g.drawImage(imgLine, x, y + 25, 20);
	}

}
