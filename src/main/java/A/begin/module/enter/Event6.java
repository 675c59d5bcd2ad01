/*
 * Asks the player to type DELETE into an input box before deleting the named role. A match sends a
 * deletion request with an empty password and registers a one-shot reply handler under key 11. The
 * isSendState flag blocks a second request until that reply arrives. The reply either re-enters
 * the role screen through ModuleEnter or reports a password error.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.others.Event;
import A.others.Tools;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 删除角色
 */
public class Event6 implements Event{
	private String name;
	private Begin begin;
	/**
	 * True from a successful send until the reply is read, so repeated taps while waiting send
	 * nothing.
	 */
	private boolean isSendState;
	
	public Event6(String name, Begin begin, int roleSum, int oldSum){
		this.name = name;
		this.begin = begin;
	}
	
	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new AndroidInput("正确输入\"DELETE\"即可删除角色", 6, new InputAction() {
			@Override
			public void action(EditText edit) {
				// The match is exact and case-sensitive, so "delete" or " DELETE" shows the error
				// message instead.
				if(edit.getText().toString().equals("DELETE")) sendDelete("");
				else MessageBox.getInstance().sendMessage("输入错误");
			}
		});
	}
	
	/**
	 * 删除事件
	 */
	private void sendDelete(String pass){
		if(isSendState) return;
		Config.lockScreen("删除角色");
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			// The handler is registered before the send so that a fast reply still finds it.
			GameManage.net.addReply(new DeletePlayerReply());
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream data = new GameDataOutputStream(bo);
			data.writeUTF(name);
			data.writeUTF(pass);
			byte[] data2 = bo.toByteArray();
			// The byte array is taken before the streams are closed, so closing cannot change what
			// is sent.
			data.close();
			bo.close();
			GameManage.net.sendData((byte) 11, data2);
			isSendState = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the handler is removed and the screen unlocked; isSendState stays false,
			// so the player can try again.
			GameManage.net.removeReply(String.valueOf(11));
			Config.UnlockScreen();
		}
	}

	/**
	 * 回应
	 */
	public class DeletePlayerReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(11);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// The flag is cleared and the screen unlocked before parsing, so a malformed reply
			// cannot leave input blocked.
			isSendState = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(data);
				byte code = dis.readByte();
				// Code 0 re-enters the role screen from the previous module and code 1 shows a
				// password error; any other code only unlocks.
				if(code==0) new ModuleEnter(begin).enter(begin.getPrevious());
				else if(code==1){
					Tools.addInformAuto("删除密码错误，请重新输入！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when parsing throws, so each request gets exactly one handler call.
			GameManage.net.removeReply(getKey());
		}
		
		public void sendDelete(String pass){
			Event6.this.sendDelete(pass);
		}
	}
}
