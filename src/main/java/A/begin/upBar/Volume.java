/*
 * Top-bar volume button: built like the other bar buttons, it attaches its own event that plays
 * the confirm sound and loads a MusicModule.
 */
package A.begin.upBar;

import A.begin.music.MusicModule;
import A.others.Button;
import A.others.Event;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 上部按钮 - 音量：打开音量设置
 */
public class Volume extends Button {

	public Volume() {
		button = getImage("bar_button.png", 36);
		btPressed = getImage("bar_button_light.png", 36);
		word = getImage("word_volume.png", 36);
		// 文字居中
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
		// The event is fixed at construction, so every Volume instance opens the volume settings.
		setEvent(new Event() {
			@Override
			public void event() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new MusicModule());
			}
		});
	}

	/**
	 * Reports the inherited VOLUME constant so code holding a plain Button can tell this one
	 * apart.
	 */
	@Override
	public byte getType() {
		return VOLUME;
	}
}
