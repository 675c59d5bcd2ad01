/*
 * Exit tab: it shows button_tuichu and, unlike the channel tabs, never selects itself or rebuilds
 * the panel. When pressed it plays the back sound, removes the chat reply panel from its screen,
 * clears ChatScreen's open flag and calls GameManage.loadModule with null.
 */
package HD.ui.chat.componemt;

import HD.InherentOrder;
import HD.screen.ChatScreen;
import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 聊天界面 退出按钮标签
 */
public class ChatLabel_Exit extends ChatLabel {
	public ChatLabel_Exit(ChatPanel cp) {
		super(cp);
	}

	// 标签选中时图标icon
	@Override
	protected Image getWordOn() {
		return getImage("button_tuichu.png", 30);
	}

	// 标签未中时图标icon
	@Override
	protected Image getWordOff() {
		return null;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		InherentOrder.chatReply.removeScreenPanel();
		ChatScreen.ischatopen = false;
		GameManage.loadModule(null);
	}

}
