/*
 * A BaseMenuButton whose icon and word images come from getImage with argument 24; each tap plays
 * OutMedia.VOICE_DEFIND, then hands a newly built FigureScreen to GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.figure.screen.FigureScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the figure screens of the role and its mercenaries.
 */
public class MenuBtn_Figure extends BaseMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_figure_big.png", 24);
	}

	protected Image getWord() {
		return getImage("map_word_menubar_4.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new FigureScreen());
	}
}
