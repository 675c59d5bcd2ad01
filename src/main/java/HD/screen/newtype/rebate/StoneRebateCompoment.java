package HD.screen.newtype.rebate;

import javax.microedition.lcdui.Image;

import main.GameManage;

import other.GameConfig;

import ui.OutMedia;

/**
 * The cell of the gem (stone) rebate. Tapping it claims today's rebate: request ACOM_REBATE with
 * sub-code 1, whose answer RebateScreen's reply shows.
 */
public class StoneRebateCompoment extends RebateCompoment {

	public Image getImage() {
		return getImage("rebate_stone.png", 5);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			GameManage.net.sendData(GameConfig.ACOM_REBATE, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
