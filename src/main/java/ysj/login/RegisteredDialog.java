/*
 * Drives account registration from a modal dialog. The register button validates the three fields,
 * then reconnects the shared GameManage.net client to Begin.ip and Begin.port. Once connected, it
 * sends a name check under order 6, and a free name triggers the register request under order 5. A
 * successful register stores the credentials, fills the login dialog and returns to it. The
 * network reply classes report back only through handlerMessage, whose Bundle keys "state" and
 * "message" MyHandler turns into progress dialogs, toasts and dialog switches. A reply keyed 214
 * also records a certification result in ok.
 */
package ysj.login;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.Config;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;
import main.LinkInfo;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

/***
 * 注册
 */
public class RegisteredDialog implements View.OnClickListener {

	private EditText etAccount;// 账号编辑框
	private EditText etPassword,etPasswordagain;// 编辑框、密码
	private Button btnRegistered;// 注册
	private Button btnReturn;// 返回

	private View view;// 视图
	private Dialog loadingDialog;// 模态对话框

	private LoginDialog loginDialog;// 登录对话框

	private Activity mContext;// 当前的activity
	private LayoutInflater layoutInflater;

	private Handler handler;// 消息处理
	private ProgressDialog pd;// 进度条信息；
	private boolean isSend;// 开始发送；
	/**
	 * Set by CertificationReply: true when a type-4 result byte is 0, false for any other value,
	 * and false until such a reply arrives.
	 */
	public boolean ok;// 认证结果

	public RegisteredDialog(Activity context, LoginDialog login) {
		
		this.mContext = context;// 当前activity
		this.loginDialog = login;// 登录Dialog
		layoutInflater = LayoutInflater.from(context);// 导入
		// The handler is built before anything is registered on the network, since every reply
		// reports through handlerMessage.
		handler = new MyHandler();// 处理
	
		// 接收认证反馈
		GameManage.net.addReply(new CertificationReply());
		onCreateView();// 创建视图；

	}

	/**
	 *　实名认证
	 */
	private void certification(){
		// Starts CertificationActivity from GameActivity.activity rather than mContext. The extra
		// "certification" set to true is what that activity's onCreate stores in its static
		// certification flag. Reached only through the "shiming" state.
		Intent intent = new Intent(GameActivity.activity, CertificationActivity.class);
		intent.putExtra("certification", true);
		GameActivity.activity.startActivity(intent);
	}
	
	/**
	 * 传递消息
	 * 
	 * @param key
	 *            键-类型
	 * @param msg
	 *            消息
	 */
	public void handlerMessage(String key, String msg) {
		// Each call posts a Message carrying exactly one key, so MyHandler acts on either its
		// state branch or its message branch. Posting instead of touching views directly lets
		// network callbacks drive the UI on the looper of the thread that constructed this object.
		Message m = new Message();// 创建消息
		Bundle b = new Bundle();// 键－值
		b.putString(key, msg);// 存储键-值
		m.setData(b);// 存储数据
		handler.sendMessage(m);
	}

	/**
	 * 初始化View
	 */
	public void onCreateView() {
		// 注册试图导入
		view = layoutInflater.inflate(R.layout.registered, null);

		// 账号、密码编辑框
		etAccount = (EditText) view.findViewById(R.id.registered_et_username);
		etPassword = (EditText) view.findViewById(R.id.registered_et_password);
		etPasswordagain = (EditText) view.findViewById(R.id.registered_et_password_again);

		// 注册功能按钮及监听
		btnRegistered = (Button) view.findViewById(R.id.registered_btn_registered);
		// Both buttons share this object as listener; onClick tells them apart by reference.
		btnRegistered.setOnClickListener(this);
		
		// 返回按钮
		btnReturn = (Button) view.findViewById(R.id.registered_btn_return);
		btnReturn.setOnClickListener(this);

		/* 创建模态对话框 */
		loadingDialog = new Dialog(mContext, R.style.mydialog);

		// Because it cannot be cancelled, the dialog closes only through the return button or the
		// "exit" state, and both reopen the login dialog.
		loadingDialog.setCancelable(false);// 不以返回键关闭
		loadingDialog.setContentView(view);// 添加视图
		loadingDialog.show();// 显示
	}

	@Override
	public void onClick(View view) {

		// 注册按钮
		if (view == btnRegistered) {
			// Values are trimmed, so input made only of spaces counts as empty below.
			String account = etAccount.getText().toString().trim();// 注册账号
			String password = etPassword.getText().toString().trim();//注册密码
			String passwordagain =etPasswordagain.getText().toString().trim();
			
			
			
			if(account==null||account.equals("")){
				handlerMessage("message","账号不能为空");
				return;
			}
			if(password==null||password.equals("")||passwordagain==null||passwordagain.equals("")){
				handlerMessage("message","密码不能为空");
				return;
			}
			
			// Reached only when both passwords are non-empty. For example "abc" and "abd" stop
			// here, while "abc" and " abc " pass after trimming.
			if (password!=null&&passwordagain!=null&&!password.equals(passwordagain)) {
				handlerMessage("message", "两次密码不一致");
				return;
			}
			
			// registered() reads the fields again, so the values sent are those on screen when the
			// connection completes.
			connect();
			
		}

		// 返回按钮
		else if (view == btnReturn) {
			loadingDialog.dismiss();// 取消模态对话
			loginDialog.show();// 显示登陆
		}
	}

	/**
	 * 连接服务器
	 */
	private void connect() {
		// The progress dialog goes up before reconnecting and stays until a later reply posts
		// "unlock".
		handlerMessage("state", "lock");// 提示发送
		// The current client is closed and cleared first. The connected listener is added after
		// new LinkInfo(), on whatever GameManage.net then refers to.
		if (GameManage.net != null) {
			GameManage.net.close();// 关闭
			GameManage.net.clear();// 清一次
		}
		new LinkInfo();// 连接
		// registered() is called only from this callback, so the name check is sent only after the
		// connection reports success.
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {// 网络监听（连接成功）
					@Override
					public void action() {
						registered();// 开始注册
					}
				}));
		GameManage.net.connection(Begin.ip,Begin.port);// 连接服务器
	}

	/**
	 * 注册
	 */
	private void registered() {
		String name = etAccount.getText().toString().trim();// 账号
		String password = etPassword.getText().toString().trim();// 密码

		handlerMessage("state", "lock");// 锁屏
		// Starts the two-step exchange: the COM_CHECKNAME reply decides whether COM_REGISTER is
		// sent.
		new COM_CHECKNAME(name, password).sendCheckName();// 发送查询账号

	}

	/**
	 * 邀请码
	 * 
	 * @param name
	 *            账号
	 * @param testCode
	 *            邀请码/手机验证码
	 */
	private void inviteCode(String name, String testCode) {
		Log.i("telderen", "发送！！！");
		try {
			SendStream ss = new SendStream();// 发送流
			GameDataOutputStream gdos = ss.getGdos();
			// Packet under order -42: sub-type byte 5, then name and code as UTF strings. A
			// sub-type 5 answer lands in CertificationReply, which only logs when its result byte
			// is 0.
			gdos.writeByte((byte) 5);
			gdos.writeUTF(name);// 名称
			gdos.writeUTF(testCode);// 邀请码/验证码
			ss.send((byte)-42);// 发送
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息处理类
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			/** 状态 */
			String state = b.getString("state");
			// lock shows or reuses the single progress dialog, unlock hides it, and login hides it
			// and rebuilds the registration dialog. exit returns to the login dialog and shiming
			// opens certification; any other state is ignored.
			if (state != null) {
				// 锁屏等待
				if (state.equals("lock")) {
					if (pd == null)
						pd = ProgressDialog.show(mContext, "", "请稍后…");
					else
						pd.show();
				}
				// 解锁屏幕
				else if (state.equals("unlock")) {
					if (pd != null)
						pd.dismiss();
				}
				// 登录游戏
				else if (state.equals("login")) {
					
					
					// onCreateView reruns only if a progress dialog was ever created, and it
					// inflates a new view and shows a new dialog rather than reusing the old ones.
					if (pd != null) {
						pd.dismiss();// 取消进度
						onCreateView();
					}
				} 
				//返回
				else if(state.equals("exit")){
					loadingDialog.dismiss();// 取消模态对话
					loginDialog.show();// 显示登陆
				}
				else if(state.equals("shiming")){
					certification();
				}
			}
			/** 消息 */
			String message = b.getString("message");
			if (message != null)
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	/***
	 * 注册前检查
	 * 
	 */
	public class COM_CHECKNAME implements NetReply {
		private String name;
		private String password;

		public COM_CHECKNAME(String name, String password) {
			this.name = name;
			this.password = password;
			
		}

		@Override
		public String getKey() {
			// Same value as the order byte sent by sendCheckName.
			return String.valueOf(6);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// The reply is removed as soon as an answer arrives, before parsing.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();

			// 获得数据
			try {
				GameDataInputStream dis = new GameDataInputStream(in);// 接收流
				// 0 means the name is free, and the register request follows with the same name
				// and password. 1 means it is taken, which shows a toast and unlocks. Any other
				// byte posts nothing, leaving the progress dialog shown.
				switch (dis.readByte()) {
				case 0:// 没有重复(继续发送注册)
					// 锁定屏幕
					Config.lockScreen();
					new COM_REGISTER(name, password).sendRegister();// 发送注册
					break;

				case 1:// 重复
					handlerMessage("message", "该账号已经存在");
					handlerMessage("state", "unlock");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 发送查询账号
		 */
		public void sendCheckName() {
			try {
				Config.lockScreen();// 锁屏
				// The reply is added before the packet goes out, so an answer cannot arrive before
				// its listener exists. The packet carries only the account name.
				GameManage.net.addReply(this);// 添加接收
				SendStream ss = new SendStream();
				ss.getGdos().writeUTF(name);
				ss.send((byte)6);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 注册！－－－！！
	 */
	public class COM_REGISTER implements NetReply {

		private String name;
		private String password;

		/**
		 * 
		 * @param name
		 *            账号
		 * @param password
		 *            密码
		 */
		public COM_REGISTER(String name, String password) {
			this.name = name;
			this.password = password;
		}

		@Override
		public String getKey() {
			return String.valueOf(5);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// Both the Config lock and the progress dialog are released before the result byte is
			// read, so every outcome, including a parse error, unlocks.
			Config.UnlockScreen();// 解锁
			handlerMessage("state", "unlock");
			GameManage.net.removeReply(getKey());// 不再理会
			try {
				GameDataInputStream dis = new GameDataInputStream(in);
				switch (dis.readByte()) {
				case 0: // 用户注册成功
					handlerMessage("message", "注册成功");

					
					// Credentials go to Begin, where CertificationActivity later reads them, and
					// to Record slots 1 (name) and 2 (password) under "accountNormal".
					Begin.setAccountName(name);
					Begin.setAccountPassword(password);

					// 记录密码
					Record.saveDate("accountNormal", name, 1);
					Record.saveDate("accountNormal", password, 2);
				
					
					// Prefilling lets the user log in right after the "exit" state returns to the
					// login dialog.
					loginDialog.etAccount.setText(name);
					loginDialog.etPassword.setText(password);
					handlerMessage("state", "exit");
					//SDK注册成功调用
					if (GameActivity.getSDK() != null) {
						GameActivity.getSDK().onRegisterSuccess(
								GameActivity.activity, name);
					}
					break;
				case 1: // 该账号已被注册
					handlerMessage("message", "该账号已被注册");
					handlerMessage("state", "unlock");
					break;
				case 2: // 信息包包含非法字符
					handlerMessage("message", "信息包含非法字符");
					handlerMessage("state", "unlock");
					break;

				case 3: // 验证码错误
					handlerMessage("message", "验证码错误");
					handlerMessage("state", "unlock");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 发送注册
		 */
		public void sendRegister() {
			try {
				GameManage.net.addReply(this);// 添加接收
				SendStream ss = new SendStream();// 发送流
				// Field order must match what the server reads: name, password, two empty strings,
				// a byte for the SDK sub-channel (0 without an SDK), one more empty string, then
				// order 5.
				GameDataOutputStream dos = ss.getGdos();
				dos.writeUTF(name);// 名字
				dos.writeUTF(password);// 密码
				
				dos.writeUTF("");
				dos.writeUTF("");
				dos.writeByte(GameActivity.getSDK() != null ? GameActivity.getSDK().getSubChannelID() : 0);
				dos.writeUTF("");
				ss.send((byte)5);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**实名认证反馈*/
	private class CertificationReply implements NetReply {

		@Override
		public String getKey() {
			// 214 is the unsigned value of the byte -42 (256 - 42) that certification and
			// invite-code requests are sent with.
			return String.valueOf(214);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream dis = new GameDataInputStream(in);
				byte type = dis.readByte();
				// Type 4 carries a certification result where 0 means success, and type 5 answers
				// inviteCode. Other types are read no further.
				if(type == 4){
					byte ok = dis.readByte();// 是否认证成功
					if (ok != 0) {
						RegisteredDialog.this.ok = false;
						handlerMessage("state", "icon error");
					} else {
						RegisteredDialog.this.ok = true;
						handlerMessage("state", "icon right");
					}
				}else if (type == 5){
					byte ok = dis.readByte();
					if (ok == 0) {
						Log.i("telderen", "邀请人确定");
					} 
				}
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
