/*
 * Draws a dark backdrop: a generated black strip stretched to the given width by LinearFrame, a
 * darker title band 24 px from the top, and the line image centred on the top and bottom edges.
 * Positions are fixed in the constructor and paint does not recompute them. The getTitle methods
 * report the band's edges so callers can place content on it.
 */
package HD.battle.ui.frame;

import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinPlate extends JObject 
{
	private LinearFrame bg;

	private ImageObject titleground;

	private Image upline;

	public WinPlate(int x,int y,int width,int height,int anchor) 
	{
		// A solid black strip 90 px wide and full height, shaded by Brush.shadeImage; the title
		// band uses a different level.
		Image bg_L= getcreateImage(90,height,0);
		bg_L=Brush.shadeImage(bg_L, 127, 0, 0, 0);
		
		// The plate's size comes from this frame's dimensions, not directly from the width and
		// height arguments.
		bg=new LinearFrame(bg_L, width);
		
		Image title_L= getcreateImage(width,74,0);
		title_L=Brush.shadeImage(title_L, 229, 0, 0, 0);
		
		titleground=new ImageObject(title_L);
		
		upline=getImage("r_upline.png",12);
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		// The title band sits 24 px below the plate's top edge, and paint draws it over the
		// background.
		titleground.position(getLeft(), getTop()+24, Graphics.TOP|Graphics.LEFT);
	}

	public void paint(Graphics g)
	{
		bg.paint(g);
		
		titleground.paint(g);
		
		g.drawImage(upline, bg.getMiddleX(), bg.getTop(), Graphics.TOP|Graphics.HCENTER);
		g.drawImage(upline, bg.getMiddleX(), bg.getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
	}
	
	public int getTitleLeft()
	{
		return titleground.getLeft();
	}
	
	public int getTitleTop()
	{
		return titleground.getTop();
	}
	
	public int getTitleRight()
	{
		return titleground.getRight();
	}
	
	public int getTitleBottom()
	{
		return titleground.getBottom();
	}
	
	public int getTitleMiddleX()
	{
		return titleground.getMiddleX();
	}
	
	public int getTitleMiddleY()
	{
		return titleground.getMiddleY();
	}	
	
	/**
	 * Image.createImage(w,h) returns a mutable image, so its Graphics can fill it with one colour.
	 */
	private Image getcreateImage(int w,int h,int rgb)
	{
		Image img = Image.createImage(w,h);
		Graphics g = img.getGraphics();
		g.setColor(rgb);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		return img;
	}

	public void released()
	{
	}
}
