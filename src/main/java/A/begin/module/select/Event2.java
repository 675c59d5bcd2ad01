/*
 * Handles the back button on the role selection screen by returning to the module entry screen, or
 * by reconnecting and logging in again when GameManage.net is null. Each nested reply class
 * handles one command key: 0 for the connect result, 1 for login and 4 for activation. The connect
 * reply sends a login with stored credentials, and a login reply of INACTIVE starts activation,
 * whose success sends the login again. Each sender registers its handler with
 * GameManage.net.addReply before data can come back, and readData unlocks the screen before it
 * parses anything.
 */
package A.begin.module.select;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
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

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event2 implements Event {

	private Begin begin;
	
	public Event2(Begin begin)
	{
		this.begin=begin;
	}
	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A non-null GameManage.net counts as an existing session, so no reconnect or login is
		// done here.
		if(GameManage.net != null){
			new ModuleEnter(begin).enter(begin.getPrevious());
		}
		else{
			// resetNet runs before GameManage.net is used below, because net was null when this
			// branch was entered.
			begin.resetNet();
			COM_CONNECT_SERVER s=new COM_CONNECT_SERVER();
			// The handler is registered before connecting, so the key 0 connect result always
			// finds a receiver.
			GameManage.net.addReply(s);
			GameManage.net.connection(Begin.ip,Begin.port);
		}
	}
	
	
	/**
	 * Receives the result of the connection attempt under key 0 and, on success, logs in with
	 * saved credentials.
	 */
	public class COM_CONNECT_SERVER implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// The screen is unlocked first, so it is released even if reading the status byte
			// fails.
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(data);
			try {
				byte state = dis.readByte();
				// Status 0 is success and status 1 shows a message; any other value is ignored
				// without feedback.
				switch(state){
				case 0:
					ConnectInfo.bool_off=false;
					// The "accountNormal" record is checked before "account". In both records,
					// field 1 holds the account and field 2 the password.
					if(Record.getRmsState("accountNormal")){
						String account = Record.loadDate("accountNormal", "", 1);
						String password = Record.loadDate("accountNormal", "", 2);
						new COM_ENTER(account,password).sendEnter(account,password);
					}
					else if(Record.getRmsState("account")){
						String account = Record.loadDate("account", "", 1);
						String password = Record.loadDate("account", "", 2);
						new COM_ENTER(account,password).sendEnter(account,password);
					}else{
						MessageBox.getInstance().sendMessage("账号密码错误，请重新登录");
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			// The handler is removed after every outcome, including an IOException, so a later
			// connect registers a fresh one.
			GameManage.net.removeReply(getKey());
		}
		
	}

	/**
	 * Sends the activation request under key 4 and, when the server accepts it, repeats the login.
	 */
	public class COM_ACTIVITY implements NetReply {

		private boolean isLocked;

		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				switch (dis.readByte()) {
				case 0:
					// Activation reuses Begin's stored name and password. If either is null, an
					// error board opens instead of a login.
					String account = Begin.getAccountName();
					String password = Begin.getAccountPassword();
					if (account != null && password != null) {
						new COM_ENTER(account, password).sendEnter(account, password);
					} 
					else {
						Manage.loadModule(new ErrorBoard("用户名错误，游戏激活失败"));
					}
					break;
				case 1:
					Tools.addInformAuto("游戏激活失败！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

		/**
		 * Registers this handler before sending, locks the screen, and sends one UTF string under
		 * command byte 4. If this throws, only the screen lock is undone.
		 */
		public void sendActivity() {
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF("");
				byte[] bs = baos.toByteArray();
				GameManage.net.sendData((byte) 4, bs);
				baos.close();
				dos.close();
				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
	}

	/**
	 * Sends the login request under key 1 and acts on the one status byte that the server replies
	 * with.
	 */
	public class COM_ENTER implements NetReply
	{
		private String account;
		
		private String password;
		
		/**
		 * Status codes 0 to 5 are named below. Code 6 is handled as a literal in readData.
		 */
		private final byte LOGIN=0;
		
		private final byte QUEUE=1;
		
		private final byte RELOAD=2;
		
		private final byte MISSACCOUNT=3;
		
		private final byte INVALIDPASSWORD=4;
		
		private final byte INACTIVE=5;
		
		private boolean isLocked;
		
		public COM_ENTER(String account,String password)
		{
			this.account=account;
			this.password=password;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(1);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			isLocked = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(data);
				byte state = dis.readByte();
				System.out.println("state:"+state);
				switch (state) {
				case LOGIN:
					// Math.min keeps substring valid for short names: for the account "ab" it
					// takes substring(0, 2), which is "ab", and so it does not equal "gs01".
					if(!(account.substring(0, Math.min(4, account.length())).equals("gs01"))){
						if(Record.getRmsState("account")){
							Record.loadDate("account", "", 1);
							Record.loadDate("account", "", 2);
						}
					}
					// The LOGIN, QUEUE and 6 branches leave this handler registered under key 1.
					// The error branches below remove it.
					new ModuleEnter(begin).enter(begin.getPrevious());
					break;
				case QUEUE:
					try
					{
					MessageBox.getInstance().sendMessage("进入等待队列！");
					GameManage.queueScreen = new GameQueue();
					GameManage.loadModule(GameManage.queueScreen);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case MISSACCOUNT:
					// Each error branch removes the handler, shows its notice, and then resets the
					// network so that the next attempt starts over.
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("账户不存在！");
					begin.resetNet();
					break;
				case RELOAD:
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("用户名重复！");
					begin.resetNet();
					break;
				case INVALIDPASSWORD:
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("密码错误！");
					begin.resetNet();
					break;
				case INACTIVE:
					GameManage.net.removeReply(getKey());
					// The login handler is dropped before activation starts. COM_ACTIVITY sends a
					// new COM_ENTER if activation succeeds.
					new COM_ACTIVITY().sendActivity();
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				}
				dis.close();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		/**
		 * Payload order is account UTF, password UTF, then an int channel id from the SDK, or 0
		 * when there is no SDK. The screen locks only after a successful send.
		 */
		public void sendEnter(String account,String password)
		{
			try {
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				dos.writeUTF(account);
				dos.writeUTF(password);
				if (GameActivity.getSDK() != null) 
					dos.writeInt(GameActivity.getSDK().getChannelID());
				else 
					dos.writeInt(0);
				byte[] b=baos.toByteArray();
				// The streams can be closed here because toByteArray has already returned its own
				// copy of the bytes.
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 1,b);
				isLocked = true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
