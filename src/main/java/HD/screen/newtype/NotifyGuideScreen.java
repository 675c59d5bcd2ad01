/*
 * Shows a full-screen guide image with one button, which closes this screen and opens the daily
 * mission screen. A touch that both starts and ends outside the image dismisses the guide without
 * opening anything.
 */
package HD.screen.newtype;

import HD.screen.newtype.daymission.DayMissionScreen;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class NotifyGuideScreen extends engineModule.Module {

	
	private boolean push;
	
	private ImageObject bg = new ImageObject(ImageReader.getImage("guide_background.png", 21));
	
	
	private Btn btn = new Btn();
	
	
	@Override
	public void paint(Graphics g) 
	{
		
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);

		btn.position(bg.getMiddleX(), bg.getBottom()-28, Graphics.BOTTOM|Graphics.HCENTER);
		btn.paint(g);
		
	}
	
	@Override
	public void pointerPressed(int x, int y) 
	{
		// Inside the image only the button reacts. Outside it, push records that the touch began
		// outside, so a touch that starts inside and ends outside does not dismiss.
		if(bg.collideWish(x, y))
		{
			if(btn.collideWish(x, y))
			{btn.push(true);}
		}else
		{push = true;}
		
	}
	
	@Override
	public void pointerReleased(int x, int y) 
	{
		if(bg.collideWish(x, y))
		{
			if(btn.ispush() && btn.collideWish(x, y))
			{btn.action();}
		}else if(push)
		{GameManage.remove(this);}
		// Both flags are reset on every release, so each touch starts from a clear state.
		btn.push(false);
		push = false;
	}
	
	
	
	private class Btn extends JButton
	{
		public Btn()
		{
			
			// Size follows the "on" image, which field initialisers have already loaded before
			// this body runs.
			initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			
		}
		
		@Override
		public void paint(Graphics g) 
		{
			
			// The pressed state draws the "off" image and shifts the word 2 px down and right.
			if(ispush())
			{
				off.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				off.paint(g);
				
				word.position(getMiddleX()+2, getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
				
			}else
			{
				
				word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				on.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				on.paint(g);
			}
			word.paint(g);
			
		}
		
		
		@Override
		public void action() 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.remove(NotifyGuideScreen.this);
			GameManage.loadModule(new DayMissionScreen());
			
		}
		
		
		private ImageObject on = new ImageObject(getImage("guide_button_on.png", 21));
		
		private ImageObject off = new ImageObject(getImage("guide_button_off.png", 21));
		
		private ImageObject word = new ImageObject(getImage("guide_word_goto.png", 21));
		
	}
	
	
	
	
	
	
	
	
	
	
}
