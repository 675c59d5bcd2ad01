/*
 * Top-bar help button: built like the other bar buttons, it attaches its own event that plays the
 * confirm sound and loads a GameGuide.
 */
package A.begin.upBar;

import A.others.Button;
import A.others.Event;

import HD.screen.newtype.GameGuide;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 上部按钮 - 帮助：打开游戏指南
 */
public class Help extends Button {

	public Help() {
		button = getImage("bar_button.png", 36);
		btPressed = getImage("bar_button_light.png", 36);
		word = getImage("word_help.png", 36);
		// 文字居中
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
		// The event is fixed at construction, so every Help instance opens the guide.
		setEvent(new Event() {
			@Override
			public void event() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new GameGuide());
			}
		});
	}

	/**
	 * Reports the inherited HELP constant so code holding a plain Button can tell this one apart.
	 */
	@Override
	public byte getType() {
		return HELP;
	}
}
