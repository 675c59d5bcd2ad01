/*
 * Base for the top-bar icon buttons: a subclass supplies an icon and a caption image, and this
 * class sizes the button to the shared block background and draws the three layered, shifting the
 * background 1 px when pressed.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TopBtn extends JButton implements UIConnect
{
	private ImageObject bg;
	private ImageObject icon;
	private ImageObject word;
	
	public TopBtn()
	{
		bg = new ImageObject(ImageReader.getImage("block.png",53));
		// These abstract getters run inside the superclass constructor, before subclass field
		// initializers, so overrides must not depend on the subclass's own instance fields.
		icon = new ImageObject(getIconImage());
		word = new ImageObject(getWordImage());
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	@Override
	public void paint(Graphics g) 
	{
		if(ispush())
		{
			bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		}else{
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		bg.paint(g);
		
		icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		icon.paint(g);
		
		word.position(bg.getMiddleX(), bg.getBottom()-12, Graphics.BOTTOM|Graphics.HCENTER);
		word.paint(g);
	}
	public abstract Image getIconImage();
	public abstract Image getWordImage();
}
