/*
 * Runs the login exchange for the enter button. event() resets the network, registers
 * COM_CONNECT_SERVER and connects to Begin.ip/port. A connect reply of 0 makes COM_ENTER send the
 * account, the password and a channel id as command 1. The reply byte of that command decides the
 * outcome: a login saves the credentials and enters the next module, a queue loads the waiting
 * screen, an inactive account runs COM_ACTIVITY (which retries the login on success), and the
 * other codes show a message. The inner reply classes share begin and accountData, and each is
 * matched to its answer by the key that getKey returns.
 */
package A.begin.module.account3;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import SMG.ConnectInfo;

import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event13 implements Event {

	/**
	 * The key "1" matches the command byte 1 sent by sendEnter.
	 */
	public class COM_ENTER implements NetReply{
		private boolean isLocked;
		private final byte LOGIN=0;// 直接登入游戏
		private final byte QUEUE=1;// 进入等待队列
		private final byte RELOAD=2;// 不能重复登入
		private final byte MISSACCOUNT=3;// 账号不存在
		private final byte INVALIDPASSWORD=4;// 密码错误
		private final byte INACTIVE=5;// 账号未激活
		@Override
		public String getKey() {
			return String.valueOf(1);
		}

		@Override
		public void readData(ByteArrayInputStream dataBuffer) {
			// The unlock comes before parsing, so even a read failure releases the screen lock set
			// by sendEnter.
			isLocked=false;
			Config.UnlockScreen();
			try {
				GameDataInputStream in=new GameDataInputStream(dataBuffer);
				byte state=in.readByte();
				String itemCodeTmp=null;
				switch (state) {
				// Saves the account and password to slots 1 and 2 of "accountNormal" and also
				// hands them to Begin.
				case LOGIN:
					Record.saveDate("accountNormal", accountData.getAccount(), 1);
					Record.saveDate("accountNormal", accountData.getPassword(), 2);
					Begin.setAccountName(accountData.getAccount());
					Begin.setAccountPassword(accountData.getPassword());
					
					//读取转换记录
					String accoutTmp=null;
					String passwordTmp=null;
					boolean isAccountMerger=false;
					// A stored merge record applies only when its slot 3 equals the account just
					// logged in. Its slots 1 and 2 are then submitted and the store is deleted, so
					// the next login finds no record.
					if(Record.getRmsState("accountMerger")){
						try {
							accoutTmp=Record.loadDate("accountMerger", "", 1);
							passwordTmp=Record.loadDate("accountMerger", "", 2);
							itemCodeTmp=Record.loadDate("accountMerger", "", 3);
							Record.loadDate("accountMerger", "", 4);
							isAccountMerger=accountData.getAccount().equals(itemCodeTmp);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(isAccountMerger){
						 // 提交转换记录
						new COM_MERGER_RECORD().sendMerger(accoutTmp, passwordTmp);
						//移除转换记录
						RecordStore.deleteRecordStore("accountMerger");
					}
					// Math.min keeps substring from throwing on short accounts; for example, "abc"
					// is compared whole against "gs01".
					if (!accountData.getAccount().substring(0, Math.min(4, accountData.getAccount().length())).equals("gs01")&&Record.getRmsState("account")) {
						Record.loadDate("account",  "", 1);
						Record.loadDate("account",  "", 2);
					}
					
					// Passes the current module as previous so the new module can slide in from
					// it.
					new ModuleEnter(begin).enter(begin.getPrevious());
					GameManage.net.removeReply(getKey());
					break;
				// Unlike the other outcomes, the queue case leaves this reply registered under key
				// 1.
				case QUEUE:
					try {
						MessageBox.getInstance().sendMessage("进入等待队列！");
						GameManage.queueScreen=new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("用户名重复！");
					begin.cleareNet();
					break;
				case MISSACCOUNT:
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("账户不存在！");
					begin.cleareNet();
					break;
				case INVALIDPASSWORD:
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("密码错误！");
					begin.cleareNet();
					break;
				// The reply is removed before activation is sent; a successful activation creates
				// a fresh COM_ENTER.
				case INACTIVE://激活账号
					GameManage.net.removeReply(getKey());
					new COM_ACTIVITY().sendActivity();
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				default:
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Registers before sending so the answer has a receiver. The payload is UTF account, UTF
		 * password, then an int channel id, which is 0 when no SDK is present. If any write
		 * throws, the screen is not locked.
		 */
		public void sendEnter(String account,String password){
			try {
				GameManage.net.addReply(this);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream outTmp = new GameDataOutputStream(out);
				outTmp.writeUTF(account);
				outTmp.writeUTF(password);
				if (GameActivity.getSDK() != null) {
					outTmp.writeInt(GameActivity.getSDK().getChannelID());
				}else{
					outTmp.writeInt(0);
				}
				byte[] b = out.toByteArray();
				out.close();
				outTmp.close();
				GameManage.net.sendData((byte) 1,b);
				isLocked=true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//合并转换记录
	public class COM_MERGER_RECORD implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(246);
		}

		@Override
		public void readData(ByteArrayInputStream dataBuffer) {
		}
		/**
		 * Sends two UTF strings under command -10. This object is not registered as a reply here.
		 */
		public void sendMerger(String account, String pasword){
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream outTmp = new GameDataOutputStream(out);
				outTmp.writeUTF(account);
				outTmp.writeUTF(pasword);
				byte[] b = out.toByteArray();
				out.close();
				outTmp.close();
				GameManage.net.sendData((byte) -10,b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The key "4" matches the command 4 sent by sendActivity.
	 */
	public class COM_ACTIVITY implements NetReply{
		private boolean isLocked;
		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream dataBuffer) {
			// State 0 retries the login with the current credentials and state 1 reports failure.
			// Removal happens after every outcome, including parse errors.
			isLocked=false;
			Config.UnlockScreen();
			try {
				GameDataInputStream in=new GameDataInputStream(dataBuffer);
				byte state=in.readByte();
				switch (state) {
				case 0:
					new COM_ENTER().sendEnter(accountData.getAccount(), accountData.getPassword());
					break;
				case 1:
					Tools.addInformAuto("游戏激活失败！");
					break;
				default:
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	
		/**
		 * The screen is locked before sending, and the catch unlocks it so a failed send does not
		 * leave it locked.
		 */
		public void sendActivity(){
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream outStream=new GameDataOutputStream(out);
				outStream.writeUTF("");
				byte[] b=out.toByteArray();
				GameManage.net.sendData((byte) 4, b);
				out.close();
				outStream.close();
				isLocked=true;
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
	}
	/**
	 * The key "0" matches the connection answer. Code 0 clears ConnectInfo.bool_off and starts the
	 * login, code 1 reports an overflow, and a read error loads an ErrorBoard. The reply is
	 * removed in every case.
	 */
	public class COM_CONNECT_SERVER implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream dataBuffer) {
			Config.UnlockScreen();
			GameDataInputStream in=new GameDataInputStream(dataBuffer);
			try {
				byte code=in.readByte();
				if(code==0){
					ConnectInfo.bool_off=false;
					COM_ENTER com_ENTER=new COM_ENTER();
					com_ENTER.sendEnter(accountData.getAccount(), accountData.getPassword());
				}else if(code==1){
					MessageBox.getInstance().sendMessage("连接溢出");
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			GameManage.net.removeReply(getKey());
		}
		
	}
	private Begin begin;
	private AccountData accountData;
	/**
	 * The inner classes read accountData when they send, so edits made to it after construction
	 * are what get submitted.
	 */
	public Event13(Begin begin,AccountData accountData) {
		this.begin=begin;
		this.accountData=accountData;
	}

	@Override
	public void event() {
		//播放语音
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The reply is registered before connecting so that the connection's answer finds it.
		begin.resetNet();
		COM_CONNECT_SERVER server=new COM_CONNECT_SERVER();
		GameManage.net.addReply(server);
		GameManage.net.connection(Begin.ip, Begin.port);
	}
}
