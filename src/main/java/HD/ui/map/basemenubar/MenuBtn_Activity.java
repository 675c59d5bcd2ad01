/*
 * A BaseMenuButton whose icon and word images both come from getImage with argument 24; a tap
 * plays OutMedia.VOICE_DEFIND, then loads a newly built ActivityScreen through
 * GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.activity.screen.ActivityScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the activities.
 */
public class MenuBtn_Activity extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_action_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_1.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ActivityScreen());
	}
}
