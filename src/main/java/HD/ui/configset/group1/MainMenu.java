/*
 * Menu button that returns to the main menu. If an SDK is present and supplies its own
 * back-to-menu screen, that screen is loaded. Otherwise the button opens the MainRequestToMainMenu
 * confirmation dialog.
 */
package HD.ui.configset.group1;

import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class MainMenu extends IconManageS1 {
	public MainMenu(int x, int y, int achor) {
		super(x, y, achor);
		icon = new SetIcon("icon_zhucaidan.png", "",
				getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_zhucaidan.png", 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// an SDK may supply its own screen for returning to the main menu
		if(GameActivity.getSDK()!=null){
			engineModule.Module re=GameActivity.getSDK().getBackMainMenuScreen();
			if(re!=null){
				// The return skips the default dialog once the SDK screen is loaded.
				GameManage.loadModule(re);
				return;
			}
		}
		// Reached when there is no SDK, or when the SDK returns null for its screen.
		GameManage.loadModule(new MainRequestToMainMenu());
	}
	
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
