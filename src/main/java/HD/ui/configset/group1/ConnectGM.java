/*
 * Menu button that plays the confirm sound and constructs a CallGMMailScreen. Unlike its siblings,
 * it neither closes a ConfigStatus panel nor calls loadModule.
 */
package HD.ui.configset.group1;

import HD.screen.CallGMMailScreen;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class ConnectGM extends IconManageS1 {
	public ConnectGM(int x, int y, int achor) {
		super(x, y, achor);
		icon = new SetIcon("icon_gm.png", "",
				getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_gm.png", 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Only the constructor runs here. The instance is not stored or passed to GameManage.
		new CallGMMailScreen();
	}
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
