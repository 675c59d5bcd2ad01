/*
 * Collects a real name and an 18-character ID number and sends them, with the account credentials
 * held in Begin, as a sub-type 1 request under order -42. It then waits for an answer keyed 214.
 * Confirming posts "lock", which shows a progress dialog and starts a 15-second countdown thread.
 * Either the reply or the countdown ends the wait. Success, timeout and server-side timeout finish
 * the activity and create a new InherentOrder. All UI changes pass through handlerMessage and
 * MyHandler.
 */
package ysj.main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 *  实名认证类
 */
public class CertificationActivity extends Activity {

	private EditText etName, etID;
	private Button btnDefine;// 确定
	private Button btnReturn;// 返回

	private Handler handler;// 处理
	private ProgressDialog pd;
	public static boolean isCertification = true ;
	/**
	 * Set from the intent extra in onCreate; false when the extra is absent.
	 */
	public static  boolean certification;// 是否需要认证
	public static boolean isCertificationAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.certification);
		
		etName = (EditText) findViewById(R.id.etName);//姓名
		etID = (EditText) findViewById(R.id.etID);// 身份证

		btnDefine = (Button) findViewById(R.id.ctaDefine);
		btnDefine.setOnClickListener(new OnClickDefine());
		
		btnReturn = (Button) findViewById(R.id.ctaReturn);
		btnReturn.setOnClickListener(new OnClickReturn());
		
		// 提示框
		TextView tv = (TextView) findViewById(R.id.tvWarning);
		
		certification = getIntent().getBooleanExtra("certification",false);
				
		handler = new MyHandler();// 处理
		// Any listener already under key 214, such as the one RegisteredDialog adds, is removed
		// first, leaving this activity's CertificationReply as the one added.
		GameManage.net.removeReply(String.valueOf(214));
		GameManage.net.addReply(new CertificationReply());// 监听

	}

	/**
	 * 传递消息
	 * @param key 键-类型
	 * @param msg 消息
	 */
	private void handlerMessage(String key, String msg) {
		Message m = new Message();// 创建消息
		Bundle b = new Bundle();// 键－值
		b.putString(key, msg);// 存储键-值
		m.setData(b);// 存储数据
		handler.sendMessage(m);
	}

	/**
	 * 确定
	 */
	private class OnClickDefine implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String accountName = Begin.getAccountName();//账号名称
			String accountPassword = Begin.getAccountPassword();//账号密码
			String name = etName.getText().toString().trim();//姓名
			String idCard = etID.getText().toString().trim();//身份证号
			// Begin holds the account that RegisteredDialog stores after a successful
			// registration; a null or empty value stops the request here.
			if(accountName==null||accountPassword==null||accountName.equals("")||accountPassword.equals("")){
				handlerMessage("message", "账号或密码异常，请重新登陆游戏");
				return;
			}
			if(name.equals("")){
				handlerMessage("message", "姓名不能为空");
				return;
			}
			if (idCard.equals("")) {
				handlerMessage("message", "身份证不能为空");
				return;
			}
			// Only the length is checked locally: a 17-character entry is rejected while any 18
			// characters pass. Format errors come back from the server as result 2.
			if (idCard.length() != 18) {
				handlerMessage("message", "身份证号码有误");
				return;
			}
			handlerMessage("state", "lock");
			// 锁定发送
			try {
				SendStream ss = new SendStream();// 打开发送流
				GameDataOutputStream gdos = ss.getGdos();
				// Sub-type 1, then account, password, name and ID number as UTF strings, then a
				// zero byte and the string "0".
				gdos.writeByte((byte)1);
				gdos.writeUTF(accountName);//账号
				gdos.writeUTF(accountPassword);//密码
				gdos.writeUTF(name);//姓名
				gdos.writeUTF(idCard);//身份证
				gdos.writeByte(Byte.parseByte("0"));
				gdos.writeUTF("0");
				ss.send((byte)-42);// 发送给游戏服务器
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回
	 */
	private class OnClickReturn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Return ends the game through GameActivity instead of only finishing this activity.
			GameActivity.destroyGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new InherentOrder();// 恢复游戏的监听
		Log.i("telderen", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>destroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means the Activity's default key handling is not
		// run for key presses here.
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	/**
	 * time counts the remaining seconds. The wait thread only reads it and MyHandler decrements
	 * it, while -1 marks a finished wait. waitThread names the current wait thread so older ones
	 * stop.
	 */
	volatile int time;
	private volatile Thread waitThread;

	/**
	 * 消息处理器
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			/** 状态 */
			String state = b.getString("state");
			if (state != null) {
				// 锁屏等待
				if (state.equals("lock")) {
					if (pd == null)
						pd = ProgressDialog.show(CertificationActivity.this,
								"", "请稍后…");
					else
						pd.show();
					// Each lock starts a new thread and replaces waitThread. A thread from an
					// earlier lock sees it is no longer current and exits without posting.
					time = 15;
					waitThread = new Thread() {
						public void run() {
							// About once a second the thread posts "waitting". MyHandler then
							// shows the seconds left and decrements time: at 15 it shows "(15s)"
							// and sets 14, so after fifteen ticks time reaches 0.
							while (time > 0 && waitThread == this) {
								try {
									Thread.sleep(1000);
									if (waitThread == this)
										handlerMessage(
											"state",
											"waitting"
									);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// the server's answer stops the wait (time -1)
							if (time == 0 && waitThread == this) {
								handlerMessage(
												"state",
												"timeout"
									);
								GameActivity.handlerMessage(0, "message", "认证超时，请稍后重试");
							}
						};
					};
					waitThread.start();

					;
				}
				// 解锁屏幕
				else if (state.equals("unlock")) {
					time = -1;
					if (pd != null)
						pd.dismiss();
				} else if (state.equals("timeout")) {
					finish();
					new InherentOrder();
				} else if (state.equals("waitting")) {
					// pd exists here because "waitting" is posted only after "lock" created or
					// showed it.
					pd.setMessage(("请稍后..." + "(" + time + "s)"));
					time--;
				}

			}
			/** 消息 */
			String message = b.getString("message");
			if (message != null)
				Toast.makeText(GameActivity.activity, message, Toast.LENGTH_LONG).show();
		}
	}

	/**认证反馈*/
	private class CertificationReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(214);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// 获得数据
			try {
				GameDataInputStream dis = new GameDataInputStream(in);// 接收流
				byte num = dis.readByte();
				// Only sub-type 1 answers are examined. Results 0 and 9 count as success and 4 as
				// a server-side timeout; these three finish the activity. Results 1 to 3 and any
				// other value only show a toast, so the user can retry.
				if(num == 1 ){
					switch (dis.readByte()) {
					case 0:// 认证成功
						handlerMessage("message", "实名认证成功");
						finish();
						new InherentOrder();
						
						break;
	
					case 1:// 姓名错误
						handlerMessage("message", "姓名格式错误");
						break;
					case 2:// 身份证格式错误
						handlerMessage("message", "身份证格式错误");
						break;
					case 3:// 手机号码格式错误
						handlerMessage("message", "手机号码格式错误");
						break;
					case 4:// 认证超时
						handlerMessage("message", "认证超时，请重试");
						finish();
						new InherentOrder();
						break;
					case 9:// 认证成功
						handlerMessage("message", "实名认证成功");
						finish();
						new InherentOrder();
						// Result 9 additionally posts code 5 to GameActivity.
						GameActivity.handlerMessage(5, "message", "");
						
						break;
						
					default:// 其他
						handlerMessage("message", "实名认证失败");
					}
				}
				
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try, so the progress dialog is dismissed and the countdown stopped
			// for every answer, including other sub-types and parse errors.
			handlerMessage("state", "unlock");
		}
	}

}
