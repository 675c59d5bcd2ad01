/*
 * A BaseMenuButton whose icon and word images come from getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND, then loads a new ConfigScreenData through GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.data.ConfigScreenData;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * System menu: opens the settings.
 */
public class MenuBtn_System extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("gear1.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_7.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ConfigScreenData());
	}
}
