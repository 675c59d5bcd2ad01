/*
 * Toggle that collapses or expands the top-bar grid: each tap plays a sound, flips its own flag
 * and passes it to TopButton.pullback, and the flag chooses which image is drawn.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TopButtonPullBack extends JButton
{
	private ImageObject on;
	private ImageObject off;
	private TopButton tb;
	private boolean pullback;
	public TopButtonPullBack(TopButton tb)
	{
		this.tb = tb;
		on = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_on.png",53));
		off = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_off.png",53));
		initialization(x, y, on.getWidth(), on.getHeight(), anchor);
	}
	@Override
	public void paint(Graphics g) 
	{
		if(!pullback)
		{
			if(ispush())
			{
				on.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			}else{
				on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			}
			on.paint(g);
		}else{
			if(ispush())
			{
				// The collapsed image is drawn 3 px down and right of centre, one more pixel when
				// pressed.
				off.position(getMiddleX()+4, getMiddleY()+4, Graphics.HCENTER|Graphics.VCENTER);
			}else{
				off.position(getMiddleX()+3, getMiddleY()+3, Graphics.HCENTER|Graphics.VCENTER);
			}
			off.paint(g);
		}
	}
	@Override
	public void action() 
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		pullback = !pullback;
		tb.pullback(pullback);
	}
}
