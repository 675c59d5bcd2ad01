/*
 * Draws one stat slot as an icon with its text value below and to the right, using its own font
 * while drawing.
 */
package A.begin.module.select;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PartDataShow
{
	public String value;
	
	public Image image;
	
	private Font font;
	
	public PartDataShow(Image image)
	{
		value = "";
		this.image = image;
		font = Font.getFont(0, 2, 24);
	}
	
	public PartDataShow(Image image,String value)
	{
		this.image = image;
		this.value = value;
		font = Font.getFont(0, 2, 24);
	}
	
	public void paint(Graphics g,int x0,int y0,int color)
	{
		// Anchor 20 is TOP|LEFT. The text sits 27 px right of and 38 px below the icon's corner,
		// and GameCanvas.font is restored afterwards so that later text is unaffected.
		g.drawImage(image, x0, y0, 20);
		g.setColor(color);
		g.setFont(font);
		g.drawString(value, x0+27, y0+32+6, 20);
		g.setFont(GameCanvas.font);
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
