/*
 * Leave-team button drawn as a background image with an on or off word image centred on it, both
 * shifted one pixel down and right while pushed. A tap plays the default sound. If the role is out
 * of battle it opens a confirmation dialog; during battle it shows a message instead. Confirming
 * removes the dialog and sends a packet made of a 0 byte followed by the role's code.
 */
package HD.ui.map.bottomfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class BottomFunctionTeam extends JButton implements UIConnect
{
	private ImageObject on, off;
	private ImageObject bg;
	
	public BottomFunctionTeam()
	{
		bg = new ImageObject(getImage("small_ui_menu_bg.png", 5));
		on = new ImageObject(getImage("ui_menu_word_leaveteam_on.png", 5));
		off = new ImageObject(getImage("ui_menu_word_leaveteam_off.png", 5));
		
		// The size comes from the background image; x, y and anchor are the inherited current
		// values, and BottomFunctionBar repositions this button on every paint.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void paint(Graphics g)
	{
		if(ispush())
		{
			bg.position(getLeft() + 1, getTop() + 1, 20);
			bg.paint(g);
			
			off.position(bg.getMiddleX(), bg.getMiddleY() + 1, 3);
			off.paint(g);
		}else
		{
			bg.position(getLeft(), getTop(), 20);
			bg.paint(g);
			
			on.position(bg.getMiddleX(), bg.getMiddleY() + 1, 3);
			on.paint(g);
		}
	}
	
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		
		if(MapManage.role.getoutBattle())
			GameManage.loadModule(new Request());
		else
			MessageBox.getInstance().sendMessage("战斗中无法退出队伍");
	}

	private class Request extends RequestScreen
	{
		public Request()
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		protected void confirm()
		{
			GameManage.remove(this);
			
			// Any failure while building or sending the packet is only printed, since the dialog
			// has already been removed.
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// 退出队伍
				gdos.writeByte(0);
				// 自身角色编号
				gdos.writeInt(MapManage.role.getCode());
				
				ss.send((byte) 81);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		protected void cancel()
		{
			GameManage.remove(this);
		}

		protected String getContext()
		{
			return "是否退出队伍？";
		}
	}
}
