/*
 * A BaseMenuButton whose icon and word images come from getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND, then loads a new GuildScreen through GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.guild.screen.GuildScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the guild.
 */
public class MenuBtn_Guild extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_guild_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_8.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new GuildScreen());
	}
}
