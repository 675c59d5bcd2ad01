/*
 * System channel tab: when pressed it marks itself selected, clears the panel and rebuilds it with
 * code 64; unlike the other channel tabs, it plays no sound.
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

/**
 * 聊天界面 系统频道标签
 */
public class ChatLabel_System extends ChatLabel {
	public ChatLabel_System(ChatPanel cp) {
		super(cp);
	}

	// 标签选中时图标icon
	@Override
	protected Image getWordOn() {
		return getImage("chat_icon_type_7.png", 30);
	}

	// 标签未中时图标icon
	@Override
	protected Image getWordOff() {
		return null;
	}

	public void action() {
		select(true);
		cp.clean();
		cp.createChat(64);
	}
}
