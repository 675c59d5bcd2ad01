/*
 * A TopBtn whose icon and word images both come from ImageReader with argument 53. A tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built RunRunHappyScreen to GameManage.loadModule.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.RunRunHappyScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the lucky draw.
 */
public class TopButtonRunRunHappy extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_runrunhappy.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_runrunhappy.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new RunRunHappyScreen());
	}
}
