/*
 * Handles the password-change submit. It plays a sound, rejects an empty new password or one that
 * differs from the confirmation with an on-screen message, and otherwise sends a request. The
 * inner reply class registers itself with GameManage.net, writes the account, initial password and
 * new password as UTF strings under command 14, and locks the screen. When the answer arrives,
 * readData unlocks the screen, acts on a one-byte status and unregisters itself.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

public class Event15 implements Event {

	private Begin begin;
	private AccountData accountData;
	
	public Event15(Begin begin, AccountData accountData) {
		this.begin = begin;
		this.accountData = accountData;
	}
	
	@Override
	public void event() {
		//音效
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		//判断
		if (accountData.getPasswordNew().equals("")) {
			Tools.addInformAuto("请正确输入密码！");
			return ;
		}
		if (!accountData.getPasswordNew().equals(accountData.getPasswordAffirm())) {
			Tools.addInformAuto("两次密码不一致！");
			return ;
		}
		//连接服务器
		COM_PASSWORD_MODIFICATION cmd = new COM_PASSWORD_MODIFICATION();
		cmd.sendPasswordModification();
		
	}
	
	private class COM_PASSWORD_MODIFICATION
	implements NetReply{

		@Override
		public String getKey() {
			// The same key registers and removes this handler, and it matches the command byte 14
			// used in sendData.
			return String.valueOf(14);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// Unlocking comes first, so the lock set in sendPasswordModification is released even
			// if reading the status throws.
			Config.UnlockScreen();//网络解锁
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				//判断数据
				byte state = dis.readByte();
				switch (state) {
				case 0://修改密码成功
					Tools.addInformAuto("修改密码成功！");
					// On success the new password is saved in the "accountNormal" record. Begin's
					// previous module, which ModuleAccount2.enter set to that module, is passed to
					// a new ModuleEnter.
					Record.saveDate("accountNormal", accountData.getPasswordNew(), 2);
					new ModuleEnter(begin).enter(begin.getPrevious());
					break;
				case 1://密码错误
					Tools.addInformAuto("密码错误！");
					break;
				case 2://该账号不存在
					Tools.addInformAuto("该账号不存在！");
					// When the server reports no such account, the stored "accountNormal" record
					// store is deleted.
					Record.deleteRecordStore("accountNormal");
					break;
				default:
					Tools.addInformAuto("账号异常！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try/catch, so the handler is unregistered whether parsing succeeded
			// or threw an Exception.
			GameManage.net.removeReply(getKey());//移除数据获取功能
		}
		
		public void sendPasswordModification(){
			try {
				// Registered before sending, so the handler is in place when the answer comes
				// back.
				GameManage.net.addReply(this);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);

				dos.writeUTF(accountData.getAccount());//帐号
				dos.writeUTF(accountData.getPasswordInit());//原密码
				dos.writeUTF(accountData.getPasswordNew());//新密码

				byte[] data = bos.toByteArray();

				GameManage.net.sendData((byte) 14, data);		
				//网络锁定
				Config.lockScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
