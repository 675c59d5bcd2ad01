/*
 * Lays out a horizontal strip of menu buttons plus an optional team button, and routes pointer
 * presses and releases to them. The constructor fills the button list in order (chat, random reel,
 * auto, PK, mail, town), and paint places each one 63 pixels further right, so list order is
 * screen order. A press marks only the first button hit as pushed. A release fires action only on
 * a button that is still pushed and under the pointer, then clears every pushed flag. The team
 * button lives in a static field, so all bars share it.
 */
package HD.ui.map.bottomfunctionbar;

import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BottomFunctionBar extends JObject implements UIConnect
{
	private BottomFunctionMail mailFunction;
	private BottomFunctionRandomReel randomReel;
	
	// 链接按键
	private Vector buttons;
	
	// 上自动按钮
	public TopFunctionAuto autoBtn;
	
	// 组队
	private static JButton team;
	
	public BottomFunctionBar(int x, int y, int anchor)
	{
		// The bar's size is fixed at 378 by 36 no matter how many buttons it holds.
		initialization(x, y, 378, 36, anchor);
		
		mailFunction = new BottomFunctionMail();
		randomReel = new BottomFunctionRandomReel();
		buttons = new Vector();
		
		// 添加聊天入口
		addElement(new BottomFunctionChat());
		// 添加随机传送卷轴
		addElement(randomReel);
		// 自动按钮
		addElement(autoBtn = new TopFunctionAuto());
		// PK 按钮
		addElement(new BottomFunctionPK());
		// 添加邮件按钮
		addElement(mailFunction);
		// 添加城镇传送
		addElement(new BottomFunctionTown());
	}
	
	public void paint(Graphics g)
	{
		// 显示基础功能条
		JButton button;
		Enumeration e = buttons.elements();
		
		// Positions are recomputed on every paint: the i-th button goes to left + i*63, so the
		// fifth button (i = 4) sits at left + 252, aligned to the bar's bottom.
		for(int i = 0; e.hasMoreElements(); i++)
		{
			button = (JButton) e.nextElement();
			button.position(getLeft() + i * 63, getBottom(), 36);
			button.paint(g);
		}
		
		if(team != null)
		{
			team.position(196, 88, 20);
			team.paint(g);
		}
	}
	
	public boolean collideWish(int px, int py)
	{
		// The team button is checked first because it is painted at a fixed screen position
		// outside the strip itself.
		if(team != null)
			if(team.collideWish(px, py))
				return true;
		return super.collideWish(px, py);
	}
	
	public void pointerPressed(int px, int py)
	{
		// The team button takes priority; only when it is absent or missed are the strip buttons
		// tested, and the loop stops at the first hit, so at most one of them is pushed.
		if(team == null || !team.collideWish(px, py))
		{
			JButton button;
			int size = buttons.size();
			
			for(int i = 0; i < size; i++)
			{
				button = (JButton) buttons.elementAt(i);
				
				if(button.collideWish(px, py))
				{
					button.push(true);
					return;
				}
			}
		}
		else
			team.push(true);
	}
	
	public void pointerReleased(int px, int py)
	{
		if(team != null)
		{
			if(team.ispush() && team.collideWish(px, py))
				team.action();
			
			team.push(false);
		}
		
		JButton button;
		int size = buttons.size();
		
		for(int i = 0; i < size; i++)
		{
			button = (JButton) buttons.elementAt(i);
			
			// A button fires only if the press started on it and the release lands on it; sliding
			// off before releasing cancels the tap.
			if(button.ispush() && button.collideWish(px, py))
				button.action();
			button.push(false);
		}
	}

	
	/**
	 * 添加按钮
	 */
	public void addElement(JButton button)
	{
		buttons.addElement(button);
	}
	
	/**
	 * 移除按钮
	 */
	public void removeElement(JButton button)
	{
		// Removal shrinks the bar's width by the removed button's width.
		w -= button.getWidth();
		buttons.remove(button);
	}
	
	/**
	 * 添加队伍按钮
	 */
	public void addTeamBtn()
	{
		if(team != null)
			return ;
		// Only one team button is ever created; repeated calls keep the existing instance.
		team = new BottomFunctionTeam();
	}
	
	/**
	 * 移除队伍按钮
	 */
	public void removeTeamBtn()
	{
		if(team == null) // 如果为空
			return ;
		team = null;
	}
}
