/*
 * A GameMenuButton with an icon only, loaded by getImage with argument 24; a tap plays
 * OutMedia.VOICE_DEFIND and then loads a new FigureScreen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.figure.screen.FigureScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the figure screens.
 */
public class MenuButton_Figure extends GameMenuButton {

	protected Image getIcon() {
		return getImage("menu_icon_figure_big.png", 24);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new FigureScreen());
	}
}
