/*
 * Runs a game's login dialog on Android: it shows a form, remembers accounts and passwords in
 * named record stores, connects to the server, sends the login request and acts on the status byte
 * that comes back. A typical path runs showPanel, then the handler's "lock" and "login" states,
 * then onCreateView. The login button then goes through connect, the server-connected reply and
 * the handler's "login" state into login and sendEnter. The server's answer arrives through the
 * listener registered in the constructor and goes to enter. UI work goes through handlerMessage so
 * that network and timer threads hand it to MyHandler, and the reconnect flag decides which branch
 * the "login" state takes.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import HD.InherentOrder;
import HD.connect.EventConnect;
import HD.connect.InputStreamEventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.Config;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;
import ysj.main.IDCard;

public class LoginDialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		DialogInterface.OnCancelListener {
	/**
	 * Names of the record stores read and written through Record; the account and password stores
	 * are paired by record index, starting at 1.
	 */
	private final String LOGIN_AUTO = "LOGIN_AUTO";// 是否自动登录
	private final String SAVE_PASSWORD = "SAVE_PASSWORD";// 是否保存密码
	private final String GAME_ACCOUNT = "GAME_ACCOUNT";// 保存的账号
	private final String GAME_PASSWORD = "GAME_PASSWORD";// 保存的密码
	private final String LAST_GAME_ACCOUNT = "LAST_GAME_ACCOUNT";// 保存的上一个游戏登陆的账号
	private final String LAST_GAME_PASSWORD = "LAST_GAME_PASSWORD";// 保存的上一个游戏登陆的账号密码

	/**
	 * Status codes matched against the first byte of a login reply in enter.
	 */
	public static final byte LOGIN = 0;// 登录成功,进入游戏
	public static final byte QUEUE = 1;// 在队列中
	public static final byte RELOAD = 2;// 该账号在别处登陆
	public static final byte MISSACCOUNT = 3;// 账号不存在
	public static final byte INVALIDPASSWORD = 4;// 密码错误
	public static final byte INACTIVE = 5;
	public static final byte FREEZE = 6;
	private Activity mContext;
	private Begin begin;
	public EditText etAccount, etPassword;
	private Button btnLogin, btnRegistered, btnChangePassword, btnReturn, btnForgetPassword;
	private CheckBox cbSaveAccount;// 是否保存密码
	/**
	 * Account names in the order shown by the popup, so onItemClick can map a clicked position
	 * back to a key of accountList.
	 */
	private String[] list;
	private ListPopupWindow listPopupWindow;
	/**
	 * Maps each remembered account to its password, or to "" when that account's password was not
	 * saved.
	 */
	private Hashtable<String, String> accountList;// 账号列表

	private boolean isLoginAuto;
	private LayoutInflater layoutInflater;
	private View view;
	private Dialog loadingDialog;
	private ProgressDialog progressDialog;
	/**
	 * When true, the handler's "login" state submits the form instead of building the dialog, and
	 * onCancel leaves the network open; login clicks and reconnect() set it.
	 */
	private boolean reconnect;

	private Handler handler;

	public LoginDialog(Activity context, Begin b) {
		mContext = context;
		begin = b;
		layoutInflater = LayoutInflater.from(mContext);
		handler = new MyHandler();
		// Each server login reply is routed to enter; the listener is added once for each
		// LoginDialog built.
		InherentOrder.gameLoginReply.addEvent(new InputStreamEventConnect() {
			@Override
			public void action(InputStream data) {
				enter(data);
			}
		});
	}

	// 清空所有账号连接
	private void cleanAccount() {
		// Wipes every saved-login store, including the auto-login and save-password flags; enter
		// calls it when the server reports that the account does not exist.
		Record.deleteRecordStore(LAST_GAME_ACCOUNT);
		Record.deleteRecordStore(LAST_GAME_PASSWORD);
		Record.deleteRecordStore(GAME_ACCOUNT);
		Record.deleteRecordStore(GAME_PASSWORD);
		Record.deleteRecordStore(LOGIN_AUTO);
		Record.deleteRecordStore(SAVE_PASSWORD);
	}

	// 提示框或者锁屏
	public void handlerMessage(String key, String value) {
		// Wraps one key/value pair in a Message; MyHandler reads the keys "state" and "message",
		// so any thread can request a spinner change or a toast.
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString(key, value);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The position indexes list, which was built from the keys of accountList, so the lookup
		// finds the stored password; that is "" for accounts saved without one.
		String name = list[position];
		etAccount.setText(name);
		etPassword.setText(accountList.get(name));
		listPopupWindow.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Releases the screen lock and spinner; closing the network is skipped while a login
		// connection is in use.
		Config.specialUnlock();
		handlerMessage("state", "unlock");
		if (!reconnect)
			GameManage.net.close();
		loadingDialog.dismiss();
	}

	// 账号选择框点击显示
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 2 of the compound drawables is the right-hand icon, so only a finger lifted over
		// that icon opens the popup. For example, with a 400 px field and a 48 px icon, x from 352
		// up counts. Returning false lets the EditText handle every other touch normally.
		if (event.getAction() == MotionEvent.ACTION_UP)
			if (event.getX() >= etAccount.getWidth() - etAccount.getCompoundDrawables()[2].getBounds().width()) {
				listPopupWindow.show();
				return true;
			}
		return false;
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Four outcomes: "lock" shows the shared spinner and starts a timer, "unlock" hides
			// it, "login" builds or submits the form, and a "message" value becomes a long toast.
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String a = b.getString("state");
			if (a != null) {
				if (a.equals("lock")) {
					if (progressDialog == null)
						progressDialog = ProgressDialog.show(mContext, "", "请稍后…");
					else
						progressDialog.show();
					// Posts "unlock" five seconds after each lock, so the spinner does not stay up
					// if no reply ever unlocks it.
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handlerMessage("state", "unlock");
						}
					}.start();
				} else if (a.equals("unlock")) {
					if (progressDialog != null)
						progressDialog.dismiss();
				} else if (a.equals("login"))
					if (progressDialog != null) {
						if (reconnect)
							login();
						else
							onCreateView();
					}
			}
			String message = b.getString("message");
			if (message != null)
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Messages are handled in order, so "lock" creates progressDialog before "login" checks it;
	 * while reconnect is false this builds the dialog.
	 */
	public void showPanel() {
		handlerMessage("state", "lock");
		handlerMessage("state", "login");
	}

	@SuppressWarnings("deprecation")
	public void onCreateView() {
		// Inflates a fresh form on each call and wires every button to onClick; the fields filled
		// below are what login later reads.
		view = layoutInflater.inflate(R.layout.login, null);
		etAccount = (EditText) view.findViewById(R.id.txt_username);
		etPassword = (EditText) view.findViewById(R.id.txt_password);

		btnLogin = (Button) view.findViewById(R.id.denglu);
		btnLogin.setOnClickListener(this);

		btnRegistered = (Button) view.findViewById(R.id.zhuce);
		btnRegistered.setOnClickListener(this);

		btnChangePassword = (Button) view.findViewById(R.id.xiugai);
		btnChangePassword.setOnClickListener(this);

		btnReturn = (Button) view.findViewById(R.id.fanhui);
		btnReturn.setOnClickListener(this);
		btnForgetPassword = (Button) view.findViewById(R.id.btnforgetpassword);
		btnForgetPassword.setOnClickListener(this);

		cbSaveAccount = (CheckBox) view.findViewById(R.id.checkbox_save);
		cbSaveAccount.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The save-password choice is kept as the existence of the SAVE_PASSWORD store,
				// which the getRmsState check further down reads back.
				if (isChecked)
					Record.saveDate(SAVE_PASSWORD, 1, 1);
				else
					Record.deleteRecordStore(SAVE_PASSWORD);
			}
		});

		loadingDialog = new Dialog(mContext, R.style.mydialog);
		// The dialog cannot be dismissed by the back key or an outside touch; it is closed only
		// from code.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(this);
		loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Config.UnlockScreen();
			}
		});
		loadingDialog.setContentView(view);
		etAccount.setOnTouchListener(this);
		Window dialogWindow = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = mContext.getWindowManager();
		DisplayMetrics d = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(d);
		dialogWindow.setAttributes(lp);

		int i = 0;
		accountList = new Hashtable<String, String>();
		// Reads the paired stores from index 1 upward and stops at the first missing or empty
		// account or missing password. With two saved pairs it loads indices 1 and 2, then breaks
		// at 3. A repeated name keeps only its last password.
		if (Record.getRmsState(GAME_ACCOUNT) && Record.getRmsState(GAME_PASSWORD)) {
			i = 0;
			while (true) {
				String account = Record.loadDate(GAME_ACCOUNT, "", ++i);
				String password = Record.loadDate(GAME_PASSWORD, "", i);
				if (account != null && !account.equals("") && password != null)
					accountList.put(account, password);
				else
					break;
			}
		}
		// The popup order follows the Hashtable's enumeration, not the order in which accounts
		// were saved.
		list = new String[accountList.size()];
		i = 0;
		Enumeration<String> enu = accountList.keys();
		while (enu.hasMoreElements()) {
			list[i] = enu.nextElement();
			i++;
		}

		listPopupWindow = new ListPopupWindow(mContext);
		listPopupWindow.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list));
		listPopupWindow.setAnchorView(etAccount);
		listPopupWindow.setModal(true);
		listPopupWindow.setOnItemClickListener(this);
		ColorDrawable colorDrawable = new ColorDrawable(0xffc0c0c0);
		listPopupWindow.setBackgroundDrawable(colorDrawable);

		String prevAccount = Record.loadDate(LAST_GAME_ACCOUNT, "", 1);
		String prevPassword = Record.loadDate(LAST_GAME_PASSWORD, "", 1);
		boolean saveAccount = Record.getRmsState(SAVE_PASSWORD);
		cbSaveAccount.setChecked(saveAccount);
		// Prefills the fields only when both the last account and the last password are non-empty;
		// loginSuccess stores "" as the password when saving was off, so nothing is filled in
		// then.
		if (prevAccount != null && !prevAccount.equals("") && prevPassword != null && !prevPassword.equals("")) {
			Begin.setAccountName(prevAccount);
			Begin.setAccountPassword(prevPassword);
			etAccount.setText(Begin.getAccountName());
			etPassword.setText(Begin.getAccountPassword());
		}
		loadingDialog.show();
	}

	private void enter(InputStream data) {
		try {
			GameDataInputStream dis = new GameDataInputStream(data);
			byte state = dis.readByte();
			GameActivity.print("state == " + state);
			switch (state) {
			case LOGIN:
				// The merge store holds the source name at record 1, the target name at record 2
				// and a user name at record 3. Record 4 is read and its value discarded. The merge
				// is sent, and the store deleted, only when record 3 equals the logged-in account;
				// any load failure leaves send false.
				if (Record.getRmsState("accountMerger")) {
					boolean send = false;
					String initName = "";
					String targetName = "";
					try {
						initName = (Record.loadDate("accountMerger", "", 1));
						targetName = (Record.loadDate("accountMerger", "", 2));
						String tempUserName = (Record.loadDate("accountMerger", "", 3));
						Record.loadDate("accountMerger", "", 4);
						send = Begin.getAccountName().equals(tempUserName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (send) {
						new COM_MERGER_RECORD().sendMerger(initName, targetName);
						RecordStore.deleteRecordStore("accountMerger");
					}
				}
				loginSuccess();
				break;
			// Closes the form and switches the game to the queue screen.
			case QUEUE:
				handlerMessage("message", "进入等待队列！");
				loadingDialog.dismiss();
				GameManage.queueScreen = new GameQueue();
				GameManage.loadModule(GameManage.queueScreen);
				break;
			case RELOAD:
				handlerMessage("message", "您的账号已在别处登陆");
				break;
			case MISSACCOUNT:
				handlerMessage("message", "账户不存在！");
				cleanAccount();
				break;
			case INVALIDPASSWORD:
				handlerMessage("message", "密码错误！");
				break;
			case INACTIVE:
				// Asks the server to activate the account; COM_ACTIVITY resends the login if
				// activation succeeds.
				new COM_ACTIVITY().sendActivity();
				break;
			case FREEZE:
				handlerMessage("message", "您的账号已冻结，请联系客服");
				break;
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Posted after every outcome, including a parse failure, so a spinner shown for this
		// request is hidden.
		handlerMessage("state", "unlock");
	}

	/**
	 * Payload: username and password as UTF strings, then an int channel ID that is 0 when no SDK
	 * is present, sent as command 1.
	 */
	public void sendEnter(String username, String password) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeUTF(username);
			dos.writeUTF(password);
			if (GameActivity.getSDK() != null) {
				dos.writeInt(GameActivity.getSDK().getChannelID());
			} else {
				dos.writeInt(0);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) 1, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the next "login" state submit the current field contents instead of rebuilding the
	 * form.
	 */
	public void reconnect() {
		reconnect = true;
	}

	/**
	 * The last account name is always remembered, and its password only when the checkbox is
	 * ticked. Then every entry of accountList is rewritten from index 1 in enumeration order, so
	 * the paired stores stay aligned by index. After that the game module is entered and the
	 * server name recorded.
	 */
	private void loginSuccess() {
		Record.saveDate(LAST_GAME_ACCOUNT, Begin.getAccountName(), 1);
		if (cbSaveAccount.isChecked()) {
			Record.saveDate(LAST_GAME_PASSWORD, Begin.getAccountPassword(), 1);
			accountList.put(Begin.getAccountName(), Begin.getAccountPassword());
		} else {
			Record.saveDate(LAST_GAME_PASSWORD, "", 1);
			accountList.put(Begin.getAccountName(), "");
		}
		Enumeration<String> enum_ = accountList.keys();
		int i = 1;
		while (enum_.hasMoreElements()) {
			String key = enum_.nextElement();
			Record.saveDate(GAME_ACCOUNT, key, i);
			Record.saveDate(GAME_PASSWORD, accountList.get(key), i);
			i++;
		}
		new ModuleEnter(begin).enter(begin.getPrevious());
		handlerMessage("message", "登录成功");
		Record.saveDate("LAST_SERVER", Begin.serverName, 1);
		if (GameActivity.getSDK() != null) {
			GameActivity.getSDK().onLoginSuccess(GameActivity.activity, Begin.getAccountName());
		}
		// A pending identity check is sent once: the flag is cleared, then a leading byte 1 is
		// followed by the ID card fields, in the order the server reads them, under command -42.
		if (CertificationActivity.certification) {
			CertificationActivity.certification = false;
			IDCard idcard = IDCard.getInstance();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				gdos.writeUTF(idcard.account);
				gdos.writeUTF(idcard.password);
				gdos.writeUTF(idcard.name);
				gdos.writeUTF(idcard.id);
				gdos.writeByte(idcard.age);
				gdos.writeUTF(idcard.phone);
				ss.send((byte) -42);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The login button does not send directly: it marks reconnect, resets the network and
		// connects, and the connected callback then leads to login(). The other buttons open their
		// own dialog with this instance and hide the form.
		if (v == btnLogin) {
			reconnect = true;
			begin.resetNet();
			connect(Begin.ip, Begin.port);
		} else if (v == btnRegistered) {
			new RegisteredDialog(mContext, this);
			loadingDialog.dismiss();
		} else if (v == btnChangePassword) {
			new ChangePasswordDialog(mContext, this);
			loadingDialog.dismiss();
		} else if (v == btnReturn) {
			Config.specialUnlock();
			loadingDialog.dismiss();
			handlerMessage("state", "unlock");
		} else if (v == btnForgetPassword) {
			new ForgetPasswordDialog(mContext, this);
			loadingDialog.dismiss();
		}
	}

	/**
	 * The connected reply is added before connection() is called, so it is in place when the
	 * server reports the connection; its action posts "login", which submits the form because
	 * reconnect is set.
	 */
	public void connect(String ip, String port) {
		Config.lockScreen();
		handlerMessage("state", "lock");
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
			@Override
			public void action() {
				handlerMessage("state", "login");
			}
		}));
		GameManage.net.connection(ip, port);
	}

	public void login() {
		// trim() never returns null, so only the empty checks can reject input.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		if (account == null || account.equals("") || password == null || password.equals("")) {
			Toast.makeText(mContext, "请先输入账号及密码", Toast.LENGTH_LONG).show();
		} else {
			// The trimmed values are stored in Begin, where enter and loginSuccess read them.
			Begin.setAccountName(account);
			Begin.setAccountPassword(password);
			sendEnter();
			loadingDialog.dismiss();
		}
	}

	/**
	 * Shows the spinner before sending; enter's closing "unlock" hides it.
	 */
	private void sendEnter() {
		handlerMessage("state", "lock");
		sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
	}

	/**
	 * Key 246 for merge requests; readData ignores any reply, and sendMerger writes the source and
	 * target names under command -10.
	 */
	public class COM_MERGER_RECORD implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(246);
		}

		@Override
		public void readData(ByteArrayInputStream data) {

		}

		public void sendMerger(String initName, String targetName) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(initName);
				dos.writeUTF(targetName);
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -10, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handles activation: the key 4 matches the command byte sendActivity sends.
	 */
	public class COM_ACTIVITY implements NetReply {

		@Override
		public void readData(ByteArrayInputStream data) {
			try {
				GameDataInputStream dis = new GameDataInputStream(data);
				// Byte 0 resends the stored credentials, byte 1 shows a failure toast, and other
				// values do nothing. The reply is removed afterwards so it handles a single
				// answer.
				byte re = dis.readByte();
				switch (re) {
				case 0x00:
					sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
					break;
				case 0x01:
					handlerMessage("message", "游戏激活失败！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		public void sendActivity() {
			try {
				// Registered before sending so the reply to command 4 reaches readData.
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF("");
				byte[] data = baos.toByteArray();
				GameManage.net.sendData((byte) 4, data);
				baos.close();
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the existing form again; onCreateView must already have run, since it creates
	 * loadingDialog.
	 */
	public void show() {
		loadingDialog.show();
	}
}
