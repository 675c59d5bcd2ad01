/*
 * Glass cancel button for the volume screen: its label is word_cancel.png, and pressing it plays
 * the back sound before loading null.
 */
package A.begin.music;

import HD.screen.component.GlassButton;

import engineModule.Manage;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 音量设置 - 取消：关闭音量设置
 */
public class ButtonCancel extends GlassButton {

	@Override
	public Image getWordImage() {
		return getImage("word_cancel.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		Manage.loadModule(null);
	}
}
