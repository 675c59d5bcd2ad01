/*
 * Menu button that closes the settings panel and opens FusionCombinationTableScreen. It reuses the
 * strategy icon but has its own word image.
 */
package HD.ui.configset.group1;

import HD.screen.fashion.screen.FusionCombinationTableScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FusionTable extends IconManageS1 {
	private ConfigStatus status;
	public FusionTable(ConfigStatus status, int x, int y, int achor) {
		super(x, y, achor);
		this.status=status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(),
				getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_fusion_table.png", 7);
	}
	
	public void action() {
		// Here the panel is closed before the sound plays, which is the reverse of the order in
		// ChongZhi and GameHelp.
		status.closeReturnCity();
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// loadModule is called with null first and then with the new screen. MenuStrategy uses the
		// same two-step call.
		GameManage.loadModule(null);
		GameManage.loadModule(new FusionCombinationTableScreen());
	}
	
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
