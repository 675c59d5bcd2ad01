/*
 * Base for the square bottom-bar buttons. It loads the on and off frame images, asks the subclass
 * for its icon and sizes itself from the on frame.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BottomMenuButton extends JButton
{
	protected ImageObject button_on;
	protected ImageObject button_off;
	
	protected Image icon;
	
	public BottomMenuButton()
	{
		button_on = new ImageObject(ImageReader.getImage("bottom_function_rect_on.png", 49));
		button_off = new ImageObject(ImageReader.getImage("bottom_function_rect_off.png", 49));
		
		// 获得图标
		icon = getIcon();
		
		// 初始化数据
		initialization(x, y, button_on.getWidth(), button_on.getHeight(), anchor);
	}
	
	/**
	 * 获得图标
	 */
	protected abstract Image getIcon();
	
	public void paint(Graphics g)
	{
		// While pushed, the frame and icon are drawn one pixel down and right to look pressed; a
		// null icon leaves only the frame.
		if(ispush())
		{
			button_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			button_off.paint(g);
			if(icon != null)
				g.drawImage(icon, getMiddleX() + 1, getMiddleY() + 1, 3);
		}else
		{
			button_on.position(getMiddleX(), getMiddleY(), 3);
			button_on.paint(g);
			if(icon != null)
				g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
}
