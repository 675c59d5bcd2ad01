/*
 * A BaseMenuButton whose icon and word images load through getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a new DungeonScreen as the module.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.DungeonScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the dungeons.
 */
public class MenuBtn_Dungoen extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_dun_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_6.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new DungeonScreen());
	}
}
