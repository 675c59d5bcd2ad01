/*
 * A BaseMenuButton whose icon and word images load through getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a newly built item BaseScreen as the module.
 */
package HD.ui.map.basemenubar;

import HD.screen.item.screen.BaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the pack (items, making, mall).
 */
public class MenuBtn_Pack extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_3.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BaseScreen());
	}
}
