/*
 * Opens a text input dialog as soon as the module is created and draws nothing itself. Confirming
 * with non-empty text filters it through Shield, trims it and sends it with the megaphone prop's
 * code. Empty input or cancel just removes the module.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.content.DialogInterface;
import android.widget.EditText;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class MegaphoneInputScreen extends engineModule.Module {
	private Prop prop;//擴音器
	
	
	public MegaphoneInputScreen(Prop prop)
	{
		this.prop = prop;
		// Opened here, on the thread that takes the input, as PresentScreen opens its own: paint
		// runs on the game's frame thread, which can't make a dialog.
		new AndroidInput("输入你要发表的内容",35, new InputAction() {
					
			public void action(EditText ed)
			{
				String str = ed.getText().toString();
				if(str != null && !str.equals(""))
				{
					send(Shield.doFilter(str).trim());
				}
				else
				{
					GameManage.remove(MegaphoneInputScreen.this);
				}
				
				// Removes the last child of the activity's layout after the input is handled.
				GameActivity.removeView(GameActivity.fl.getChildCount() - 1);//再退出輸入
			}
		}, null, new DialogInterface.OnClickListener() {
					
			public void onClick(DialogInterface dialog, int which) {
				GameManage.remove(MegaphoneInputScreen.this);
			}
		});
	}
	
	@Override
	public void paint(Graphics g)
	{
	}
	
	//發送
	private void send(String content)
	{
		try
		{
			SendStream s = new SendStream();
			GameDataOutputStream out = s.getGdos();
			// Payload order: prop code, the int 1, then the text, sent as command -54. The module
			// is removed afterwards even if sending threw.
			out.writeInt(prop.getCode());
			out.writeInt(1);
			out.writeUTF(content);
			s.send((byte) -54);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		GameManage.remove(this);
	}
}
