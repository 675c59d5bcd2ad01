/*
 * A BaseMenuButton whose icon and word images load through getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a newly built FriendScreen as the module.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.FriendScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the friends and players around.
 */
public class MenuBtn_Friend extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_friend_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_5.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new FriendScreen());
	}
}
