/*
 * A TopBtn whose icon and word images both come from ImageReader with argument 53. Each tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built RebateScreen to GameManage.loadModule to load.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.rebate.RebateScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the rebates of the accumulated recharge.
 */
public class TopButtonCumulationReward extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_cumulationreward.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_cumulationreward.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new RebateScreen());
	}
}
