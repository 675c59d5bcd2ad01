/*
 * A GameMenuButton with an icon only, loaded by getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a new SportsBaseScreen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.sports.screen.SportsBaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the arena (sports).
 */
public class MenuButton_Pk extends GameMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_pk_big.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new SportsBaseScreen());
	}
}
