package HD.screen.newtype.vipfunction;

import HD.screen.newtype.SVIPDailyPropScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * The SVIP function that opens the props an SVIP may take each day.
 */
public class SVIPDailyPropsFunction extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_svip_dailyprops.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_svip_dailyprops.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new SVIPDailyPropScreen());
	}

}
