/*
 * Prompts the player to tap the NPC with ID 54. init frames that NPC's position and animation size
 * with a Shadow hint, or removes the step if the NPC is not found. A press on the shadow's hotspot
 * removes the step and passes the press to the role manager. Every press and release also reaches
 * the shadow.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

/**<p>Description 点击大祭司</p>
*/
public class TouchPriest
	implements NewHandConnect
{
	private Npc npc;

	private Shadow shadow;
	//初始化完毕
	private boolean ininfinish;
	private NewHandEventScreen0 manage;

	public TouchPriest(NewHandEventScreen0 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		//通过ID得到NPC
		Npc npc = manage.mapMange.rolemg.getNpcFromID(54);
		this.npc = npc;
		//如果不为空
		if (npc != null)
		{
			// The NPC's posx and posy become the hotspot origin, with the animation's width and
			// height as its size.
			int x = npc.posx;
			int y = npc.posy;
			int width = npc.ac.getWidth();
			int height = npc.ac.getHeight();
			shadow = new Shadow("请点击屏幕中的“大祭司”，弹出“人物功能选项”后点击“对话”功能进入任务信息面板。", x, y, width, height, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);

			ininfinish = true;
		}
		else
		{
			//获取不到NPC时从队列中移除本步骤
			manage.remove(this);
		}
	} 

	public boolean initFinish()
	{
		return ininfinish;
	} 

	public void paint(Graphics g)
	{
		if (shadow != null)
		{
			shadow.paint(g);
		}
	} 

	public void pointerDragged(int x, int y)
	{} 

	public void pointerPressed(int x, int y)
	{
		if (shadow != null)
		{
			if (shadow.collideWish(x, y))
			{
				//从本管理器中移除该事件模块
				manage.remove(this);
				
				//转发事件给角色管理器
				manage.mapMange.rolemg.pointerPressed(x,y);
			}
		}
		
		if(shadow != null)
		{
			shadow.pointerPressed(x,y);
		}
		
	} 

	public void pointerReleased(int x, int y)
	{
		if(shadow != null)
		{
			shadow.pointerReleased(x,y);
		}
	} 

	public void clear()
	{
		if (shadow != null)
		{
			shadow.clear();
		}
	}
}
