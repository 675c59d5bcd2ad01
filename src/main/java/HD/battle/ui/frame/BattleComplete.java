/*
 * Shows the post-match countdown strip. While not finished, paint draws the remaining seconds
 * between two label images, and each WaitTime call lowers the count by one until it reaches zero
 * and sets finish. Once finished, paint shows the completion image instead and counts painted
 * frames. It raises countfinish on the fourth such frame (count goes 0→1→2→3, then the flag is
 * set). Callers tick WaitTime on their own clock and poll getfinish and getcountfinish.
 */
package HD.battle.ui.frame;

import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *		比赛结束后等待时间
 *
 */
public class BattleComplete extends JObject
{
	private byte waitTime=30;
	
	//获取图片
	private ImageObject imgstrip = new ImageObject(getImage("strip7.png",12));	
	private Image wordfinish = getImage("r_wancheng.png",12);
	private ImageObject word = new ImageObject(getImage("sec.png",12));
	private ImageObject wordtime = new ImageObject(getImage("time.png",12));
	/**
	 * Declared after waitTime, so the number image starts out showing 30.
	 */
	private NumberF number = new NumberF(String.valueOf(waitTime));

	private byte count;
	private boolean finish;
	
	private boolean countfinish;

	public BattleComplete()
	{					
		initialization(0,0,imgstrip.getWidth(),imgstrip.getHeight(),Graphics.TOP|Graphics.LEFT);
	}
	
	public void paint(Graphics g)
	{			
		imgstrip.position(getRight(), getTop(), Graphics.TOP|Graphics.RIGHT);
		imgstrip.paint(g);
		
		if(finish)
		{
			// Forcing zero here keeps getWaitTime at 0 even when finish was set through setfinish
			// before the countdown ran out.
			waitTime=0;
			
			if(count<3)
				count++;
			else
				countfinish=true;
			
			g.drawImage(wordfinish, imgstrip.getRight()-15, imgstrip.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		}
		else
		{
			wordtime.position(imgstrip.getLeft()+100, imgstrip.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			wordtime.paint(g);
			
			word.position(imgstrip.getRight()-55, imgstrip.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			word.paint(g);
			
			number.position(word.getLeft()-10, imgstrip.getMiddleY()-2, Graphics.RIGHT | Graphics.VCENTER);
			number.paint(g);
		}
		
	} 
	
	public void WaitTime()
	{
		// Clamped at zero; a call after zero still rewrites the number and sets finish again.
		if(waitTime>0)
			waitTime--;
		
		number.setNumber(String.valueOf(waitTime));
		
		if(waitTime<=0)
			finish=true;
	}
	
	public int getWaitTime()
	{
		return waitTime;
	}
	
	public void setfinish(boolean finish)
	{
		this.finish=finish;
	}
	
	public boolean getfinish()
	{
		return finish;
	}
	
	public boolean getcountfinish()
	{
		return countfinish;
	}
	
	public void setcountfinish(boolean finish)
	{
		countfinish=finish;
	}
}
