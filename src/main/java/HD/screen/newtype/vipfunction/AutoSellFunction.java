package HD.screen.newtype.vipfunction;

import HD.InherentOrder;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * The SVIP function that switches the auto-sell of crystals on or off; InherentOrder's reply tells
 * which.
 */
public class AutoSellFunction extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_svip_autosell.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_svip_autosell.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		InherentOrder.sendAutoSell();
	}

}
