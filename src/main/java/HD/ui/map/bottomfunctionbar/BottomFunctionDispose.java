/*
 * A bottom-bar button that plays the default sound and toggles the chat window open or closed on
 * each tap. While the window is open its icon is drawn plainly at the button's centre. While the
 * window is closed the icon goes through GameCanvas.flipConnect, placed by subtracting half its
 * width and height from the centre.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class BottomFunctionDispose extends BottomMenuButton
{
	private int iconfh;
	private int iconfw;
	
	private Image iconclose;
	
	public void paint(Graphics g)
	{
		if(ispush())
		{
			button_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			button_off.paint(g);
		}
		else
		{
			button_on.position(getMiddleX(), getMiddleY(), 3);
			button_on.paint(g);
		}
		
		if(MapScreenUI.chatWindow.isopen())
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		else
		{
			// The half sizes are computed lazily by whichever call needs them first; zero means
			// "not yet computed".
			if(iconfw == 0)
				iconfw = icon.getWidth() / 2;
			
			if(iconfh == 0)
				iconfh = icon.getHeight() / 2;
			
			GameCanvas.flipConnect.drawImage(g, icon, getMiddleX() - iconfw, getMiddleY() - iconfh, 4);
		}
	}
	
	protected Image getIcon()
	{
		return ImageReader.getImage("menu_icon_downarrow.png", 49);
	}
	
	public void action()
	{
		if(iconfw == 0)
			iconfw = icon.getWidth() / 2;
		
		if(iconfh == 0)
			iconfh = icon.getHeight() / 2;
		
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		
		// This flips the current state, so successive taps alternate between opening and closing.
		MapScreenUI.chatWindow.open(!MapScreenUI.chatWindow.isopen());
	}
}
