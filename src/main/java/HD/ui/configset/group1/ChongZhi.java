/*
 * Menu button that opens the recharge screen. It closes the settings panel through the shared
 * ConfigStatus, then loads RechargeBaseScreen as the active module. released frees the icon's
 * resources.
 */
package HD.ui.configset.group1;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ChongZhi extends IconManageS1 {
	private ConfigStatus status;
	public ChongZhi(ConfigStatus status,int x, int y, int achor) {
		super(x, y, achor);
		this.status=status;
		icon = new SetIcon("icon_chongzhi.png", "",
				getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_chongzhi.png", 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The panel is closed before loadModule runs, so the recharge screen opens with the
		// settings panel already shut.
		status.closeReturnCity();
		GameManage.loadModule(new RechargeBaseScreen());
	}
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
