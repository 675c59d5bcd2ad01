/*
 * Handles the register button. It checks the inputs locally, then asks the server whether the
 * account name is free (message 6). If it is free, it sends the registration (message 5). On
 * success it saves the login in the record store and moves guest data into a merge store. Each
 * reply handler registers with GameManage.net under a key equal to its message id and unregisters
 * after reading.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

/**
 * 注册新帐号 - 注册按钮
 * 
 */
public class Event16 implements Event {

	/* 数据 */
	private AccountData accountData; // 全局数据：帐号、密码、密码确认、初始密码、新密码
	private Begin begin;
	/**
	 * This is the account frame; it is cleared when the server reports the name as taken.
	 */
	private DataFrame dataFrame;

	/* 构造函数 */
	public Event16(Begin begin, AccountData accountData, DataFrame dataFrame) {
		this.begin = begin;
		this.accountData = accountData;
		this.dataFrame = dataFrame;
	}

	@Override
	public void event() {
		/* 相关提示 */
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		/* 判断 */
		if (accountData.getAccount().equals("")) { // 未输入帐号
			Tools.addInformAuto("请正确输入帐号！");
			return;
		}
		if (accountData.getPassword().equals("")) { // 未输入密码
			Tools.addInformAuto("请正确输入密码！");
			return;
		}
		// Runs only after both earlier checks pass, so an empty confirmation fails here as a
		// mismatch.
		if (!accountData.getPassword().equals(accountData.getPasswordAffirm())) { // 密码不一致
			Tools.addInformAuto("两次密码不一致！");
			return;
		}
		/* 用户名验证 */
		COM_CHECKNAME comCheckname = new COM_CHECKNAME();
		comCheckname.sendCheckName();
	}

	/**
	 * 验证注册用户名
	 * 
	 */
	public class COM_CHECKNAME implements NetReply {
		@Override
		public String getKey() {
			// The key must match the id passed to sendData in sendCheckName (6).
			return String.valueOf(6);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Undoes the lockScreen from sendCheckName before the reply is handled.
			Config.UnlockScreen();
			try {
				// 数据读取
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte name = gdis.readByte();
				switch (name) { // 名称状态（0：可用；1：不可用）
				case 0:
					// The name is free, so registration starts straight from this reply; the
					// name-check handler is removed right after.
					COM_REGISTER comRegister = new COM_REGISTER();
					comRegister.sendRegister();
					break;
				case 1: // 用户名重复
					// Clears the account field and its data and marks the frame unwritten, so the
					// card's pen points back at it.
					dataFrame.setIsWrite(false);
					accountData.setAccount("");
					dataFrame.setText("");
					Tools.addInformAuto("用户名重复，请重新输入！");
					break;
				}
				GameManage.net.removeReply(getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 发送名称验证数据
		 * 
		 */
		public void sendCheckName() {
			try {
				Config.lockScreen();
				// The handler is registered before sending so it is in place when the reply
				// arrives.
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(accountData.getAccount());
				byte[] bs = baos.toByteArray();
				GameManage.net.sendData((byte) 6, bs);
				baos.close();
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Unlocks on failure so the screen is not left locked with no reply coming.
				Config.UnlockScreen();
			}
		}
	}

	/**
	 * 注册
	 * 
	 */
	public class COM_REGISTER implements NetReply {
		@Override
		public String getKey() {
			// Must match the id 5 used in sendRegister.
			return String.valueOf(5);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// 数据读取
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0: // 正常
					/* 存储用户名和密码 */
					Record.saveDate("accountNormal", accountData.getAccount(), 1); // 正常帐号登陆信息
					Record.saveDate("accountNormal", accountData.getPassword(), 2);
					// If a guest store "account" exists, its login goes into "accountMerger" slots
					// 1 and 2, the new login into slots 3 and 4, and the guest store is deleted.
					if (Record.getRmsState("account")) { // 游客数据合并
						String xAccount = Record.loadDate("account", "", 1);
						String xPassword = Record.loadDate("account", "", 2);
						Record.saveDate("accountMerger", xAccount, 1); // 游客帐号登陆信息
						Record.saveDate("accountMerger", xPassword, 2);
						Record.saveDate("accountMerger", accountData.getAccount(), 3); // 注册新账号登陆信息
						Record.saveDate("accountMerger", accountData.getPassword(), 4);
						RecordStore.deleteRecordStore("account");
					}
					// Enters the next account screen in mode 0, sliding in next to the module
					// Begin currently holds as previous.
					new ModuleAccount3(begin, accountData, 0).enter(begin.getPrevious());
					break;
				case 1: // 该账号已被注册
					Tools.addInformAuto("该账号已被注册。");
					break;
				case 2: // 信息包含非法字符
					Tools.addInformAuto("信息包含非法字符。");
					break;
				case 3: // 验证码错误
					Tools.addInformAuto("验证码错误。");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try, so the handler is removed even when reading fails.
			GameManage.net.removeReply(getKey());
		}

		public void sendRegister() {
			try {
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Payload is the account name then the password, as two UTF strings.
				gdos.writeUTF(accountData.getAccount());
				gdos.writeUTF(accountData.getPassword());
				byte[] bs = baos.toByteArray();
				GameManage.net.sendData((byte) 5, bs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
