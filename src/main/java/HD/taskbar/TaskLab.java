/*
 * Draws a task's finished badge: the frame and then the finish image, both anchored at the
 * bottom-right corner. Nothing is drawn while the task is unfinished. The finish image is loaded
 * on the first setfinish(true) and kept afterward.
 */
package HD.taskbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TaskLab extends JObject 
{
	private Image img_lab;
	private Image img_finish;
	private boolean isfinish;
	public TaskLab(boolean isfinish)
	{
		// setfinish runs before initialization and needs only getImage, so the badge image can
		// load before bounds are set.
		setfinish(isfinish);
		img_lab = getImage("task_state_frame.png", 5);
		initialization(0, 0, img_lab.getWidth(), img_lab.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	public void paint(Graphics g) 
	{
		if(isfinish){
			if(img_finish!=null)
			{
				g.drawImage(img_lab, getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				g.drawImage(img_finish, getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			}
		}
	}
	public void setfinish(boolean b)
	{
		isfinish=b;
		if(b)
		{
			if(img_finish==null)
				img_finish = getImage("taskfinish.png", 5);
		}
	}
	public void released()
	{
		
	}
}
