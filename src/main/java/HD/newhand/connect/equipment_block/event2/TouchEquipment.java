/*
 * Guides the player to tap the starter clothing in the bag. init scans the active bag page for the
 * first item whose prop has that name, then builds a Shadow hint framing the item's bounds. A
 * press that lands on both the item and the shadow's hotspot is passed to the owning screen's
 * manager. A matching release removes this step from its screen and is then passed on the same
 * way. Every press and release also reaches the shadow itself.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**<p>Description 点击创建的新装备</p>
*/
public class TouchEquipment
	implements NewHandConnect
{
	/**
	 * Item found by init; it stays null when the page has no match, and then no hit test in this
	 * class can succeed.
	 */
	private JObject equipItem;

	private Shadow shadow;
	//初始化完毕
	private boolean ininfinish;
	private EquipmentTeachScreen2 manage;

	public TouchEquipment(EquipmentTeachScreen2 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		//通过背包的物品列表来查询
		Vector vector = manage.manage.bag.getActicePage().getVector();
		for (int i = 0; i < vector.size(); ++i)
		{
			ItemBlock itemBlock = (ItemBlock)vector.elementAt(i);
			CompItem compItem = itemBlock.getItem();
			if (compItem != null)
			{
				Prop prop = compItem.getProp();
				//判断条件为 道具的名字
				if (prop != null && prop.getName().equals("新手衣服"))
				{
					//记录下
					equipItem = compItem;
					// Stops at the first match, so a second item with the same name later on the
					// page is ignored.
					break;
				} 
			} 
		}
		//如果找到了
		if (equipItem != null)
		{
			int x = equipItem.getLeft();
			int y = equipItem.getTop();
			int width = equipItem.getWidth();
			int height = equipItem.getHeight();
			shadow = new Shadow("点击道具可查看物品的详细属性，让你更好的把握自身能力提升的方向。" +
								"物品都有装备的限制，只有达到了条件才可以装备，特定的物品只有特定的职业可以装备。",x,y,width,height,NewHandManage.BG_WIDTH,NewHandManage.BG_HEIGHT);
			ininfinish = true;
		}
		else
		{
			//背包里没有新手衣服，从队列中移除本步骤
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
		if(equipItem != null)
		{
			//只有点在装备上才有效
			if(equipItem.collideWish(x,y))
			{
				//在此再交给阴影处理
				if(shadow != null)
				{
					if(shadow.collideWish(x,y))
					{
						//传入给背包处理
						manage.manage.pointerPressed(x,y);
					}
				}
			}
		}
		
		if (shadow != null)
		{
			shadow.pointerPressed(x,y);
		}
	} 

	public void pointerReleased(int x, int y)
	{
		if(equipItem != null)
		{
			//只有点在装备上才有效
			if(equipItem.collideWish(x,y))
			{
				//在此再交给阴影处理
				if(shadow != null)
				{
					if(shadow.collideWish(x,y))
					{
						//从本管理器中移除该事件模块
						manage.remove(this);
						//传给管理器
						manage.manage.pointerReleased(x,y);
					}
				}
			}
		}
		
		if (shadow != null)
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
