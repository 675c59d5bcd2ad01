/*
 * Online-reward button whose countdown comes from the server. The constructor registers a handler
 * for reply key 156 and then sends request -100. The reply sets the remaining milliseconds and, if
 * the reward cannot be claimed, removes this button from its TopButton. paint both draws the
 * countdown and advances it, with count holding the time of the previous update.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.OnlineRewardScreen;
import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class TopButtonOnlineReward extends JButton implements UIConnect
{
	private ImageObject bg;
	private ImageObject onIcon;
	private ImageObject offIcon;
	private NumberH time;
	private ImageObject word;
	private TopButton manage;
	/**
	 * Remaining milliseconds; public, written by the reply handler and reduced in paint.
	 */
	public long timeleft;
	private long count;

	public TopButtonOnlineReward(TopButton manage)
	{
		this.manage = manage;
		time = new NumberH();
		bg = new ImageObject(ImageReader.getImage("block.png",53));
		onIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_on.png", 53));
		offIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_off.png", 53));
		word = new ImageObject(ImageReader.getImage("topmenu_word_onlinereward.png",53));
		GameManage.net.addReply(new RewardTimeReply());
		send();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public void reset()
	{
		send();
	}
	private void send()
	{
		try {
			GameManage.net.sendData((byte)-100);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		if(timeleft > 0)
		{
			offIcon.position(bg.getMiddleX(),bg.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			offIcon.paint(g);
			time.setNumber(getLastTime(timeleft));
			// The countdown is TOP-anchored on the line where the caption is BOTTOM-anchored, so
			// it sits just below the caption.
			time.position(bg.getMiddleX(), bg.getBottom()-12, Graphics.TOP | Graphics.HCENTER);
			time.paint(g);
			// Subtracts the wall-clock time since the last update and clamps at zero, so gaps
			// between frames still count; the text drawn above shows the value before this step.
			timeleft = Math.max(0, timeleft - (System.currentTimeMillis()-count));
			count = System.currentTimeMillis();
		}else{
			onIcon.position(bg.getMiddleX(),bg.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			onIcon.paint(g);
		}
		word.position(bg.getMiddleX(), bg.getBottom()-12, Graphics.BOTTOM|Graphics.HCENTER);
		word.paint(g);
	}
	@Override
	public void action() 
	{
		GameManage.loadModule(new OnlineRewardScreen(this));
	}
	private String getLastTime(long millisecond)
	{
		// Example: 125000 ms is 125 s, giving "02:05". Minutes are not capped at 59, so 3700 s
		// gives "61:40"; under one second gives "00:00".
		long seconds = millisecond / 1000;
		if(seconds > 0)
		{
			int minute = (int) (seconds / 60);
			int second = (int) (seconds % 60);
			return (minute<10?("0"+minute):minute)+":"+(second<10?("0"+second):second);
		}else{
			return "00:00";
		}
	}
	
	private class RewardTimeReply implements NetReply
	{
		@Override
		public String getKey() 
		{
			return String.valueOf(156);
		}
		@Override
		public void readData(ByteArrayInputStream dataInput) 
		{
			try {
				GameDataInputStream inputStream = new GameDataInputStream(dataInput);
				timeleft = inputStream.readLong();
				boolean canReceive = (inputStream.readByte() == 1);
				// Resetting the reference time here makes paint's next subtraction measure from
				// this reply.
				count = System.currentTimeMillis();
				if(!canReceive)
				{
					manage.remove(TopButtonOnlineReward.this);
				}
				inputStream.close();
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
