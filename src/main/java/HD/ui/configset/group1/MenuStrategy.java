/*
 * Menu button that closes the settings panel and opens BossInfoRaidersScreen. It shares the
 * strategy icon with FusionTable but shows the mercenary-illustrated word image.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class MenuStrategy extends IconManageS1 {
	private ConfigStatus status;
	public MenuStrategy(ConfigStatus status,int x, int y, int achor) {
		super(x, y, achor);
		this.status=status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(),
				getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_mercenary_illustrated.png", 7);
	}
	
	public void action() {
		status.closeReturnCity();
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// As in FusionTable, loadModule gets null first and then the new screen.
		GameManage.loadModule(null);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
