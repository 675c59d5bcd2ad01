/*
 * Shows a shortage notice whose text depends on a type code, with buttons to open the recharge
 * screen or to close. AskFrame computes its layout once, in its constructor, from a centred
 * Background. The two buttons hang off the background's bottom, and the message and its dark
 * backing strip are centred midway between the frame top and the recharge button top. A press
 * marks a button, and a release over a marked button runs its action; both actions remove this
 * screen first.
 */
package HD.screen.newtype;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class NotEnoughGemScreen extends engineModule.Module {

	public NotEnoughGemScreen(int type)
	{
		this.type = type;
		ask = new AskFrame(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
	}
	
	private int type;
	/**禁止支付*/
	public static final byte STATE_NO_PAY = -1;
	
	
	/**
	 * Types other than -1, 0, 1 and 5 give an empty message, and for them RechargeButton only
	 * closes the screen.
	 */
	private String getContext()
	{
		switch (type) 
		{
			case STATE_NO_PAY: return "您的钱不够哦，充值即刻获取！";
			case 0: return "您的¤FFD700金币¤FFFFFF不足，充值即刻获取金币！";
			case 1: return "您的¤6666CC宝石¤FFFFFF不足，充值即刻获取宝石！";
			case 5: return "您的¤FF6103时装券¤FFFFFF不足，是否前往获取？";
			
			default: return "";
		}
	}
	
	
	
	
	private AskFrame ask;
	
	
	@Override
	public void paint(Graphics g) 
	{
		
		Config.renderBackGround(g);
		
		ask.paint(g);
		

	}
	
	@Override
	public void pointerPressed(int x, int y) 
	{
		// Presses outside the frame are ignored. Releases are always forwarded, but a button fires
		// only if it was also pressed.
		if(ask.collideWish(x, y))
		{ask.pointerPressed(x, y);}
	}
	
	@Override
	public void pointerReleased(int x, int y) 
	{ask.pointerReleased(x, y);}
	
	private void exit()
	{GameManage.remove(this);}
	
	
	public 
	class AskFrame extends JObject
	{
		public AskFrame(int x,int y,int anchor)
		{
			// Order matters: the background must be positioned before the buttons are placed from
			// its edges. recharge must also exist before message, because getOrigin reads its top.
			background.position(x, y, anchor);
			
			recharge = new RechargeButton(background.getMiddleX()-16, background.getBottom()-8, Graphics.RIGHT | Graphics.BOTTOM);
			
			close = new CloseButton(background.getMiddleX()+16, background.getBottom()-8, Graphics.LEFT | Graphics.BOTTOM);
			
			initialization(x, y, background.getWidth(), background.getHeight(), anchor);
			
			// The message box starts 1/16 of the frame width in from the left and is 14/16 of it
			// wide, e.g. 20 and 280 px for a 320 px frame. Its top is 8 px below the origin.
			message = new CString(Config.FONT_22,NotEnoughGemScreen.this.getContext(),
					(getLeft()+(getWidth()>>4)),(getOrigin())+8,(getWidth()*14/16),6
					,4);
			
			message.setInsideColor(0xFFFFFF);
			
			// The strip is 24 px taller than the text and as wide as the background. Its x, y and
			// anchor arguments go unused, since paint positions it at the origin.
			createContextBg(getMiddleX(), message.getMiddleY(),(message.getHeight()+24),Graphics.HCENTER|Graphics.VCENTER);
			
		}
		
		/**宽高参数不使用*/
		public AskFrame(int x,int y,int width,int height,int anchor)
		{this(x, y, anchor);}
		
		protected void createContextBg(int x,int y,int height,int anchor)
		{bg = new RgbObject(
				background.getWidth(),height, 0xE5000000);}
		
		
		@Override
		public void paint(Graphics g) 
		{
			
			background.paint(g);
			
			recharge.paint(g);
			close.paint(g);
			
			if(bg != null)
			{
				bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
			}
			
			message.paint(g);
			
		}
		
		
		@Override
		public void pointerPressed(int x, int y) 
		{if(recharge.collideWish(x, y))
		{recharge.push(true);}
		else if(close.collideWish(x, y))
		{close.push(true);}
	}	
		@Override
		public void pointerReleased(int x, int y) 
		{
			if(recharge.ispush() && recharge.collideWish(x, y))
			{recharge.action();}
			else if(close.ispush() && close.collideWish(x, y))
			{close.action();}
			
			recharge.push(false);
			close.push(false);
		}
		
		
		@Override
		protected void released() 
		{
			
			if(background != null)
			{background.clear();}
			
			if(recharge != null)
			{recharge.clear();}
			
			if(close != null)
			{close.clear();}
			
		}
		
		/***背景*/
		private Background background = new Background(168);
		
		/***提示消息背景*/
		private RgbObject bg;
		
		/***消息*/
		private CString message;

		
		/***充值按钮*/
		private JButton recharge;
		/***取消按钮*/
		private JButton close;
		
		private class RechargeButton extends GlassButton
		{
			public RechargeButton(int x, int y, int anchor)
			{position(x, y, anchor);}
			
			@Override
			public Image getWordImage() {return getConfirmWord();}

			@Override
			public void action() 
			{
				
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				exit();
				
				// Types 0, 1 and -1 open the default recharge screen, and type 5 opens it with
				// argument 2.
				switch (type) 
				{
					case 0:
					case 1: 
					case STATE_NO_PAY:
					{GameManage.loadModule(new RechargeBaseScreen());}break;

				
					case 5:
					{GameManage.loadModule(new RechargeBaseScreen(2));}
					break;
					
				}
				
			}
			
		}
		
		
		private class CloseButton extends GlassButton
		{
			public CloseButton(int x, int y, int anchor)
			{position(x, y, anchor);}
			
			@Override
			public Image getWordImage() {return getCancelWord();}

			@Override
			public void action() 
			{
				
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				exit();
			}
			
		}
		
		
		
		/**确定*/
		public Image getConfirmWord()
		{return getImage("word_recharge.png",7);}
		/**取消*/
		public Image getCancelWord()
		{return getImage("word_close.png",7);}
		
		
		
		
		/***获取框顶部与按钮顶部之间的中点纵坐标*/
		public int getOrigin()
		{return (recharge.getTop()-getTop()>>1)+getTop();}
		
		
	}
	
	
	
	

}
