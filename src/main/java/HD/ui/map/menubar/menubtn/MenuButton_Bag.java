/*
 * A GameMenuButton with an icon only, loaded by getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and loads a new item BaseScreen.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.item.screen.BaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the pack.
 */
public class MenuButton_Bag extends GameMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BaseScreen());
	}
}
