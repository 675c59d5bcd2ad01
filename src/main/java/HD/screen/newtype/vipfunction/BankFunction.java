package HD.screen.newtype.vipfunction;

import HD.screen.bank.screen.BankBaseScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * The VIP function that opens the bank from anywhere (the bank screen without its warehouse tab).
 */
public class BankFunction extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_svip_bank.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_svip_bank.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BankBaseScreen());
	}

}
