/*
 * A TopBtn whose icon and word images both come from ImageReader with argument 53. Each tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built WorkshopBaseScreen to GameManage.loadModule.
 */
package HD.ui.map.topbutton;

import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the workshop (furnace, advance, ornament reset).
 */
public class TopButtonWorkshop extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_workshop.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_workshop.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new WorkshopBaseScreen());
	}
}
