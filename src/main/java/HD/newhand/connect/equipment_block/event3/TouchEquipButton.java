/*
 * Points the player at the "装备" button. init scans the button area of the owning screen's manager
 * for the first BlackButton with that text and frames its bounds with a Shadow hint. A press
 * inside both the button and the shadow's hotspot is forwarded to the manager. A matching release
 * removes this step from its screen first, then forwards the release. Both events reach the shadow
 * in every case.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**<p>Description 点击装备按钮</p>
*/
public class TouchEquipButton
	implements NewHandConnect
{
	private JObject equipButton;

	private Shadow shadow;
	//初始化完毕
	private boolean ininfinish;
	private EquipmentTeachScreen3 manage;

	public TouchEquipButton(EquipmentTeachScreen3 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		//通过按钮区来查找按钮
		Vector vector = manage.manage.btnArea.getVector();
		for (int i = 0; i < vector.size(); ++i)
		{
			// Every element of the button area is cast to BlackButton, so the area must hold only
			// that type.
			BlackButton blackBtn = (BlackButton)vector.elementAt(i);
			//找到按钮
			if (blackBtn.getContext().equals("装备"))
			{
				equipButton = blackBtn;
				break;
			} 
		} 

		//获取按钮的属性
		int x = equipButton.getLeft();
		int y = equipButton.getTop();
		int width = equipButton.getWidth();
		int height = equipButton.getHeight();
		shadow = new Shadow("点击上方“装备”按钮，将物品装备到人物身上。", x, y, width, height, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);

		//设置完毕
		ininfinish = true;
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
		// Two checks must pass: the button's own bounds and the shadow's hit test.
		if (equipButton != null)
		{
			//只有点在按钮上才有效
			if (equipButton.collideWish(x, y))
			{
				//在此再交给阴影处理
				if (shadow != null)
				{
					if (shadow.collideWish(x, y))
					{
						//传给管理器处理
						manage.manage.pointerPressed(x, y);
					}
				}
			}
		}

		if (shadow != null)
		{
			shadow.pointerPressed(x, y);
		}
	} 

	public void pointerReleased(int x, int y)
	{
		if (equipButton != null)
		{
			//只有点在按钮上才有效
			if (equipButton.collideWish(x, y))
			{
				//在此再交给阴影处理
				if (shadow != null)
				{
					if (shadow.collideWish(x, y))
					{
						//从本管理器中移除该事件模块
						manage.remove(this);
						//传给管理器
						manage.manage.pointerReleased(x, y);
					}
				}
			}
		}

		if (shadow != null)
		{
			shadow.pointerReleased(x, y);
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
