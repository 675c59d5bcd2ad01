/*
 * Extends IconManage with empty render, close and action methods, so it draws nothing and reacts
 * to nothing.
 */
package HD.battle.ui.frame;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class RewardIcon extends IconManage
{
	protected void render(Graphics g)
	{	
	}

	public void close()
	{
	}

	public void action()
	{
	}
}
