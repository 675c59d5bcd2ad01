package HD.screen.newtype.vipfunction;

import HD.screen.shop.screen.ShopBaseScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * The SVIP function that opens the shop from anywhere (shop code 0, as the bank from anywhere has
 * bank code 0).
 */
public class ShopFunction extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_svip_shop.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_svip_shop.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ShopBaseScreen(0));
	}

}
