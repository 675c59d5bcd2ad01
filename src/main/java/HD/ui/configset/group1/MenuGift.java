/*
 * Menu button that plays the confirm sound and constructs a PresentScreen. It keeps the
 * ConfigStatus passed in, but its action does not use it.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.PresentScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class MenuGift extends IconManageS1 {
	private ConfigStatus status;
	public MenuGift(ConfigStatus status,int x, int y, int achor) {
		super(x, y, achor);
		this.status=status;
		icon = new SetIcon("icon_liwu.png", "",
				getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_liwu.png", 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Only the constructor runs here; the instance is neither stored nor passed to loadModule.
		new PresentScreen();
	}
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
