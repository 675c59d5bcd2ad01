/*
 * PK button whose tap opens a confirmation dialog centred on the canvas. The dialog offers to
 * close battle mode when the role is flagged as robber and to open it otherwise. Confirming
 * removes the dialog and sends a one-byte request; cancelling only removes the dialog.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.RequestScreen;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

/**
 * PK按钮
 */
public class BottomFunctionPK extends BottomMenuButton
{
	protected Image getIcon()
	{
		return ImageReader.getImage("menu_icon_pk.png", 49);
	}
	
	public void action()
	{
		GameManage.loadModule(new Request());
	}
	
	private class Request extends RequestScreen
	{
		public Request()
		{
			// The centre point is half the canvas width and height, computed by right shift.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		protected String getContext()
		{
			StringBuffer sb = new StringBuffer();
			if(MapManage.role.getisRobber())
			{
				sb.append("是否关闭¤e3170d对战模式¤ffffff？");
			}else{
				sb.append("是否开启¤e3170d对战模式¤ffffff？$对战模式：此模式下¤ffff00在交战区域¤ffffff与¤ffff00玩家间的交互会直接进入战斗¤ffffff！");
			}
			
			return sb.toString();
		}
		
		protected void confirm()
		{
			GameManage.remove(this);
			try
			{
				// An IOException is only printed, since the dialog has already been removed.
				GameManage.net.sendData((byte)(192 + 21));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		protected void cancel()
		{
			GameManage.remove(this);
		}
	}
}
