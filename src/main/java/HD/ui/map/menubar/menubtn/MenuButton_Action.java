/*
 * A GameMenuButton with an icon only, loaded by getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a new ActivityScreen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.activity.screen.ActivityScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the activities.
 */
public class MenuButton_Action extends GameMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_action_big.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ActivityScreen());
	}
}
