/*
 * Background button for a function icon, sized from its first frame and drawn centred on its
 * middle point.
 */
package menu.list.function;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcFunctionBKIcon extends JButton
{
	private Image frame1;
	private Image frame2;
	

	public NpcFunctionBKIcon(int x,int y,int anchor)
	{
		frame1 = getImage("d_rect1.png", 35);
		frame2 = getImage("d_rect2.png", 35);
		initialization(x, y, frame1.getWidth(), frame1.getHeight(), anchor);
	}
	
	public void action()
	{
		
	}
	public void paint(Graphics g)
	{


		// The pushed state draws frame1 over frame2, while the unpushed state shows frame2 alone.
		if (ispush())
		{
			g.drawImage(frame2, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(frame1, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		
		}
		else
		{
			g.drawImage(frame2, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
	}

	public void released()
	{
		// After released() both frames are null, so a later paint would pass null images to
		// drawImage.
		frame1 =null;
		frame2 =null;
	}
}
