/*
 * A TopBtn whose icon and word images both come from ImageReader with argument 53. A tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built MineScreen to loadModule.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.MineScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the list of mines.
 */
public class TopButtonMine extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_mine.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_mine.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MineScreen());
	}
}
