package HD.ui.map.topbutton;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Asks the server to show an advertisement. Its answer (order -42, type 12) is handled in
 * InherentOrder, which also keeps the cool-down.
 */
public class TopButtonAd extends TopBtn
{
	@Override
	public Image getIconImage()
	{
		return ImageReader.getImage("topmenu_icon_ad.png", 53);
	}

	@Override
	public Image getWordImage()
	{
		return ImageReader.getImage("topmenu_word_ad.png", 53);
	}

	@Override
	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			GameManage.net.sendData((byte) -42, (byte) 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
