/*
 * A BottomMenuButton with an icon only, read through ImageReader with argument 49; a tap plays
 * OutMedia.VOICE_DEFIND and loads a newly built ChatScreen.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.ChatScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 聊天入口
 */
public class BottomFunctionChat extends BottomMenuButton
{
	protected Image getIcon()
	{
		return ImageReader.getImage("menu_icon_chat.png", 49);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ChatScreen());
	}
}
