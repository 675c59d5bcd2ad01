/*
 * World channel tab: it shows chat_icon_type_6, and when pressed it plays the default sound, marks
 * itself selected, clears the panel and rebuilds it with channel code 32.
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 聊天界面 世界频道标签
 */
public class ChatLabel_World extends ChatLabel {
	public ChatLabel_World(ChatPanel cp) {
		super(cp);
	}

	// 标签选中时图标icon
	@Override
	protected Image getWordOn() {
		return getImage("chat_icon_type_6.png", 30);
	}

	// 标签未中时图标icon
	@Override
	protected Image getWordOff() {
		return null;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		select(true);
		cp.clean();
		cp.createChat(32);
	}
}
