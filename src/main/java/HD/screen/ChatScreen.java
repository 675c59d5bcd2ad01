/*
 * Wraps a JChat panel as a module. The static ischatopen and ischatname fields are shared across
 * instances. The name constructor stores the private-chat target there, the int constructor clears
 * it, and the no-arg constructor reuses whatever name was left. createRes builds the chat, hands
 * its panel to the chat reply handler, and opens the private conversation when a name is set.
 */
package HD.screen;

import HD.InherentOrder;
import HD.tool.Config;
import HD.ui.chat.JChat;

import javax.microedition.lcdui.Graphics;

/**
 * 聊天模块
 */
public class ChatScreen extends engineModule.Module{
	private JChat chat;
	private String privatename;//私聊原始名字
	public static byte type;
	public static String ischatname;
	public static boolean ischatopen;

	/**
	 * 私聊
	 */
	public ChatScreen(String name) {
		ischatopen=true;
		ischatname=name;
		privatename=name;
	}
	
	/**
	 * 聊天
	 */
	public ChatScreen(int type) {
		ischatopen=true;
		ischatname=null;
	}

	
	/**
	 * 直接打开时
	 */
	public ChatScreen() {
		// Reopening without arguments resumes the last private chat, because ischatname is static.
		if(ischatname!=null){
			privatename=ischatname;
		}
	}
	 
	@Override
	public void createRes() {
		 this.chat=new JChat();
		 // Registering the panel lets incoming chat replies reach this screen's panel.
		 InherentOrder.chatReply.addScreenPanel(chat.getChatPanel());
		 if(privatename!=null){
			chat.friendchat(privatename);
		 }
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		chat.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		chat.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		chat.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		chat.pointerDragged(x, y);
	}
	
	@Override
	public void end() {
		chat.clear();
	}
}
