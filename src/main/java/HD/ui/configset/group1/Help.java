/*
 * Menu button whose action matches GameHelp's: it closes the settings panel through ConfigStatus
 * and loads GameGuide. It differs from GameHelp only in its "related" icon and word image.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class Help extends IconManageS1 {
	private ConfigStatus status;
	public Help(ConfigStatus status,int x, int y, int achor) {
		super(x, y, achor);
		icon = new SetIcon("icon_related.png","",getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_related.png", 20);
		this.status=status;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The panel is shut before the guide module is loaded.
		status.closeReturnCity();
		GameManage.loadModule(new GameGuide());
	}

	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
