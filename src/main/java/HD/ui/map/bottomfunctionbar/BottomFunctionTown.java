/*
 * A BottomMenuButton with an icon only, read through ImageReader with argument 49; a tap plays
 * OutMedia.VOICE_DEFIND, then loads a new MainRequestToTown as the next module.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.configset.group1.MainRequestToTown;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 城镇传送: asks whether to go back to town.
 */
public class BottomFunctionTown extends BottomMenuButton
{
	protected Image getIcon()
	{
		return ImageReader.getImage("menu_icon_town.png", 49);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MainRequestToTown());
	}
}
