/*
 * A TopBtn whose icon and word images both come from ImageReader with argument 53. Each tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built BlessingBaseScreen to GameManage.loadModule to
 * load.
 */
package HD.ui.map.topbutton;

import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the laboratory: reshaping and the role's appearance.
 */
public class TopButtonLaboratory extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_laboratory.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_laboratory.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BlessingBaseScreen());
	}
}
