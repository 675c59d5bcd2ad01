/*
 * Runs the game inside a single full-screen Android activity. On the first creation it builds a
 * FrameLayout holding a GameView and a MainMIDlet, and it starts the MIDlet and music again
 * whenever the activity comes back after onPause. Every lifecycle callback is forwarded to a
 * pluggable SDK object, which falls back to the built-in JSDK when none has been set. Static
 * fields (activity, handler, fl, gameView) let the rest of the game post UI messages, open assets,
 * stack overlay views and exit. Android keys become canvas key codes or moves of a virtual mouse,
 * and sign hashes device identifiers into an MD5 hex string.
 */
package ysj.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import main.GameManage;

import belroVel.Media;

import other.GameConfig;

import ysj.sdk.SDK;

/**
 * game Activity
 *
 */
public class GameActivity extends Activity {

	/** 真实屏幕  */
	public static int REAL_WIDTH = 1200, REAL_HEIGHT = 800;

	/** 调试 */
	public static final String LOG_TAG = "telderen";
	/** 可快速战斗 */
	public static final boolean CAN_QUICK_BATTLE = true;
	public final static byte MODE = 2;
	/**
	 * This is compared against raw Android key codes, so key code 0 is forwarded to the canvas as
	 * key 4096.
	 */
	public final static byte KEYCODE_MOUSE_SWITCH = 0;
	public static boolean quickBattle;

	public static String info;
	public static String versionName;
	public static int versionCode;
	/**
	 * Holds the instance that last ran onCreate. The static helpers (dialogs, getInputStream,
	 * destroyGame, gotoURL) act on it, so they need onCreate to have run at least once.
	 */
	public static GameActivity activity;
	public static MIDlet midlet;
	public static GameView gameView;
	public static NoticeDialog noticeDialog;
	/**
	 * Created in onCreate, so it is bound to that thread's looper. handlerMessage throws a
	 * NullPointerException if it is called before the first onCreate.
	 */
	public static Handler handler;
	private ProgressDialog progressDialog;
	public static FrameLayout fl;
	public static Vector<String> msg = new Vector<String>();
	/**
	 * True while the MIDlet counts as started. onPause clears it, and the first of onRestart,
	 * onStart or onResume to run afterwards starts the MIDlet again and sets it back.
	 */
	public static boolean backWish;
	public static int POINT_COUNT;
	/**
	 * Static, so gameInitialize builds the views and MIDlet only once per class load, even if the
	 * activity is recreated.
	 */
	private static boolean first;
	public static Rect rect;


	/**
	 * Wraps a single string in a Message for the handler. Cases 0 to 3 read the key "message", so
	 * callers must use that key; cases 4 and 5 ignore the data.
	 */
	public static void handlerMessage(int what, String key, String value) {
		Message m = new Message();
		m.what = what;
		Bundle b = new Bundle();
		b.putString(key, value);
		m.setData(b);
		handler.sendMessage(m);
	}

	public static void print(String arg) {
		if (arg == null) {
			return;
		}
		Log.i(LOG_TAG, arg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These SDK calls run before the static activity is replaced, so the SDK can tell a
		// recreated activity (a different non-null instance) from the same one.
		if (getSDK() != null) {
			getSDK().onCreate(this);
			if (activity != null && !activity.equals(this)) {
				getSDK().onDifferentActivity(this);
			} else {
				getSDK().onSameActivity(this);
			}
		}
		activity = this;
		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String message;
				AlertDialog.Builder builder;
				// A what value outside 0 to 5 is ignored. Case 0 shows its toast on the activity
				// that created this handler, while case 1 uses whichever instance is stored in
				// activity now.
				switch (msg.what) {
				case 0:
					message = msg.getData().getString("message");
					Toast.makeText(GameActivity.this, message, Toast.LENGTH_LONG).show();
					break;
				case 1:
					message = msg.getData().getString("message");
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					break;
				case 2:
					message = msg.getData().getString("message");
					builder = new AlertDialog.Builder(activity);
					// A non-cancelable dialog can't be dismissed with back, so the only way out is
					// the button, and it ends the process.
					builder.setCancelable(false);
					builder.setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							destroyGame();
						}
					})
					.show();
					break;
				case 3:
					message = msg.getData().getString("message");
					builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setTitle("提示").setMessage(message)
					.setPositiveButton("认证", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The button only sets these two flags; the dialog then closes and
							// nothing else is started here.
							CertificationActivity.isCertification = false;
							CertificationActivity.isCertificationAgain = true;
						}
					})
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							destroyGame();
						}
					}).show();
					break;
				case 4:
					Intent intent=new Intent(activity, CertificationActivity.class);
					activity.startActivity(intent);
					break;
				case 5:
					builder = new AlertDialog.Builder(GameActivity.this)
					.setTitle("提示")
					.setMessage("您未满十八岁，暂时无法登录游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							destroyGame();
						}
					});
					builder.setCancelable(false);
					builder.show();
					break;
				}
			}
		};
		// 隐藏导航栏和状态栏
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This must run after the window flags are set, because it may call setContentView.
		gameInitialize();
	}

	/**
	 * Static, so it outlives activity instances. attachBaseContext installs a JSDK if it is still
	 * null, so it is non-null by the time any callback runs.
	 */
	private static SDK sdk;
	public static void setSDK(SDK sdk) {
		GameActivity.sdk = sdk;
	}

	public static SDK getSDK() {
		return sdk;
	}

	/**
	 * The default SDK: it reports PK, no SDK login, advanced UI and shielding, uses channel IDs 0,
	 * and takes its gateway from the first GameConfig entry.
	 */
	private static class JSDK extends SDK{
		public boolean isPK() {
			return true;
		}
		public boolean isSDKLogin() {
			return false;
		}
		public boolean isAdvancedUi(){
			return true;
		}
		public String getAddress() {
			// Index 0, so GATEWAY_ADDRESS must have at least one entry.
			return GameConfig.GATEWAY_ADDRESS[0].address;
		}
		public String getPort() {
			return String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port);
		}
		public boolean beShield(){
			return true;
		}
		public byte getChannelID() {
			return 0;
		}
		public byte getSubChannelID() {
			return 0;
		}
	}

	/**
	 * 初始化
	 */
	private void gameInitialize() {
		if (!first) {
			first = true;
			// getWidth gives the width usable by the app, whereas getScreenHeight uses
			// getRealSize, which counts system bar areas too.
			REAL_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
			REAL_HEIGHT = getScreenHeight(this);
			try {
				// If the package lookup fails, versionCode stays 0 and versionName stays null.
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = info.versionCode;
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			//触摸区域
			rect = new Rect(0, 0, REAL_WIDTH, REAL_HEIGHT);
			// 顶级视图
			fl = new FrameLayout(this);
			// 游戏视图
			gameView = new GameView(this);
			// MIDLET
			midlet = new MainMIDlet();
			// The GameView becomes child 0 of fl; removeView and viewClean are built to keep that
			// first child.
			fl.addView(gameView);
			setContentView(fl);
		}
	}

	public static int getScreenHeight(Context mContext) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// getRealSize fills in the full physical display size, including areas covered by system
		// decorations.
		display.getRealSize(size);
		return size.y;
	}

	public static int getScreenWidth(Context mContext) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getRealSize(size);
		return size.x;
	}

	/**
	 * 添加一段日志
	 */
	public static void addScreenMsg(String c) {
		if (msg == null) {
			msg = new Vector<String>();
		}
		// At most GameCanvas.height / 20 lines are kept; with a height of 480 that is 24. Reaching
		// the limit empties the whole list, not just the oldest line. A height below 20 makes the
		// limit 0, so the list never holds more than one entry.
		if (msg.size() >= GameCanvas.height / 20) {
			msg.removeAllElements();
		}
		msg.addElement(c);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!backWish) {
			((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}
		if (getSDK() != null) {
			getSDK().onStart(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes the next onRestart, onStart or onResume restart the MIDlet.
		// After a stop, onRestart runs first and does the work, so onStart and onResume skip it.
		Media.stopMusic();
		backWish = false;
		if (getSDK() != null) {
			getSDK().onPause(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getSDK() != null) {
			getSDK().onDestroy(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!backWish) {
			((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}
		if (getSDK() != null) {
			getSDK().onResume(this);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (!backWish) {
			((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}
		if (getSDK() != null) {
			getSDK().onRestart(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getSDK() != null) {
			getSDK().onStop(this);
		}
		// Swapping in an empty view detaches fl, and the GameView inside it, from the window until
		// setContentView(fl) runs again.
		setContentView(new NullView(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (getSDK() != null) {
			getSDK().onNewIntent(this, intent);
		}
	}

	/**
	 * A blank View with no drawing of its own, used only as placeholder content while the activity
	 * is stopped.
	 */
	private class NullView extends View {

		public NullView(Context context) {
			super(context);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getSDK() != null) {
			getSDK().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Started directly (not through a channel's activity), the game uses its own SDK.
		if (sdk == null) {
			sdk = new JSDK();
		}
		// attachBaseContext runs before onCreate, so a channel's SDK must be set before this
		// activity is created.
		sdk.attachBaseContext(getApplication(), base);
	}

	/**
	 * These values equal Android KeyEvent codes: digits 7 to 16, D-pad up/down/left/right/center
	 * 19 to 23, volume 24 and 25, and delete 67.
	 */
	public static final byte KEYCODE_0 = 7;
	public static final byte KEYCODE_1 = 8;
	public static final byte KEYCODE_2 = 9;
	public static final byte KEYCODE_3 = 10;
	public static final byte KEYCODE_4 = 11;
	public static final byte KEYCODE_5 = 12;
	public static final byte KEYCODE_6 = 13;
	public static final byte KEYCODE_7 = 14;
	public static final byte KEYCODE_8 = 15;
	public static final byte KEYCODE_9 = 16;
	public static final byte KEYCODE_LEFT = 21;
	public static final byte KEYCODE_RIGHT = 22;
	public static final byte KEYCODE_UP = 19;
	public static final byte KEYCODE_DOWN = 20;
	public static final byte KEYCODE_VOICE_ADD = 24;
	public static final byte KEYCODE_VOICE_LESS = 25;
	public final static byte KEYCODE_ENTER = 23;
	public final static byte KEYCODE_BACKSPACE = 67;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the volume keys stops the system from changing the volume while the game has
		// focus.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 调节音量 +
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 调节音量 -
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// sdk is always set in attachBaseContext, so getSDK is not null here. An SDK back
			// handler takes precedence over exit, and back is consumed either way.
			if (getSDK().getCodeBackEvent() != null) {
				getSDK().getCodeBackEvent().event(this);
			} else {
				exit();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		// Without a view or virtual mouse, the key is left to the system.
		if (gameView == null) {
			return false;
		}
		if (gameView.getMouse() == null) {
			return false;
		}
		//按键传送
		if (keyCode == KEYCODE_MOUSE_SWITCH) {
			gameView.canvas.keyPressed(4096);
		} else if (keyCode == KEYCODE_0) {
			gameView.canvas.keyPressed(512);
		} else if (keyCode == KEYCODE_2) {
			gameView.canvas.keyPressed(65536);
		} else if (keyCode == KEYCODE_4) {
			gameView.canvas.keyPressed(262144);
		} else if (keyCode == KEYCODE_5) {
			gameView.canvas.keyPressed(32768);
		} else if (keyCode == KEYCODE_6) {
			gameView.canvas.keyPressed(524288);
		} else if (keyCode == KEYCODE_8) {
			gameView.canvas.keyPressed(131072);
		} else if (keyCode == KEYCODE_UP) {
			gameView.getMouse().move((byte) 1);
		} else if (keyCode == KEYCODE_DOWN) {
			gameView.getMouse().move((byte) 2);
		} else if (keyCode == KEYCODE_LEFT) {
			gameView.getMouse().move((byte) 3);
		} else if (keyCode == KEYCODE_RIGHT) {
			gameView.getMouse().move((byte) 4);
		} else if (keyCode == KEYCODE_VOICE_ADD) {
			gameView.canvas.keyPressed(keyCode);
		} else if (keyCode == KEYCODE_VOICE_LESS) {
			gameView.canvas.keyPressed(keyCode);
		} else if (keyCode == KEYCODE_ENTER) {
			gameView.getMouse().push(true);
			// The mouse position is scaled to canvas coordinates; for example, a mouse x of 100
			// with coefficientCol 1.5 gives 150.
			int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
			int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
			gameView.canvas.pointerPressed(x, y);
		} else if (keyCode == KEYCODE_BACKSPACE) {
			gameView.canvas.keyPressed(8192);
		}
		// While the virtual mouse is held, Enter also sends a drag at the same scaled point right
		// after the press.
		if (gameView.getMouse().ispush()) {
			if (keyCode == KEYCODE_ENTER) {
				int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
				int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
				gameView.canvas.pointerDragged(x, y);
			} else if (keyCode == KEYCODE_ENTER) {
				int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
				int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
				gameView.canvas.pointerDragged(x, y);
			} else if (keyCode == KEYCODE_ENTER) {
				int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
				int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
				gameView.canvas.pointerDragged(x, y);
			} else if (keyCode == KEYCODE_ENTER) {
				int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
				int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
				gameView.canvas.pointerDragged(x, y);
			}
		}
		// Every other key reaching this point is consumed, even if nothing above handled it.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu and back release events are left to the system.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (gameView == null) {
			return false;
		}
		if (gameView.getMouse() == null) {
			return false;
		}
		// Releases mirror the presses in onKeyDown, with Enter releasing the pointer at the scaled
		// mouse position.
		if (keyCode == KEYCODE_MOUSE_SWITCH) {
			gameView.canvas.keyReleased(4096);
		} else if (keyCode == KEYCODE_0) {
			gameView.canvas.keyReleased(512);
		} else if (keyCode == KEYCODE_2) {
			gameView.canvas.keyReleased(65536);
		} else if (keyCode == KEYCODE_4) {
			gameView.canvas.keyReleased(262144);
		} else if (keyCode == KEYCODE_5) {
			gameView.canvas.keyReleased(32768);
		} else if (keyCode == KEYCODE_6) {
			gameView.canvas.keyReleased(524288);
		} else if (keyCode == KEYCODE_8) {
			gameView.canvas.keyReleased(131072);
		} else if (keyCode == KEYCODE_UP) {
			gameView.getMouse().move((byte) 0);
		} else if (keyCode == KEYCODE_DOWN) {
			gameView.getMouse().move((byte) 0);
		} else if (keyCode == KEYCODE_LEFT) {
			gameView.getMouse().move((byte) 0);
		} else if (keyCode == KEYCODE_RIGHT) {
			gameView.getMouse().move((byte) 0);
		} else if (keyCode == KEYCODE_VOICE_ADD) {
			gameView.canvas.keyReleased(keyCode);
		} else if (keyCode == KEYCODE_VOICE_LESS) {
			gameView.canvas.keyReleased(keyCode);
		} else if (keyCode == KEYCODE_BACKSPACE) {
			gameView.canvas.keyReleased(8192);
		} else if (keyCode == KEYCODE_ENTER) {
			int x = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
			int y = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
			gameView.canvas.pointerReleased(x, y);
		}
		// Each key release that gets this far appends an empty screen log line and releases the
		// virtual mouse, whatever key was released.
		addScreenMsg("");
		gameView.getMouse().push(false);
		return true;
	}

	public static boolean test() {
		return false;
	}

	/**
	 * Strips one leading slash so absolute resource names become asset paths, for example
	 * "/img/a.png" becomes "img/a.png". An empty string makes charAt(0) throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String getBasePath(String resName) {
		if (resName == null) {
			return null;
		}
		if (resName.charAt(0) == '/') {
			resName = resName.substring(1, resName.length());
		}
		return resName;
	}

	public static InputStream getInputStream(String resName) throws IOException {
		// Reads from the APK assets through the static activity, so onCreate must have run.
		return activity.getAssets().open(getBasePath(resName));
	}

	/** 销毁游戏 */
	public static void destroyGame() {
		// The SDK is notified first, then the activity finishes and the process is killed, so
		// callers should not expect this method to return.
		getSDK().onFinish(activity);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/** 退出 */
	public static void exit() {
		// An SDK that owns the exit flow gets onExitGame; otherwise the built-in confirm dialog is
		// shown.
		if (getSDK() != null && getSDK().isExitFromSDK()) {
			getSDK().onExitGame(activity);
		} else {
			myExitScreen();
		}
	}

	public static void myExitScreen() {
		String title, message, sure, cancel;
		// When a convertor exists, every dialog string is passed through s2t; otherwise the
		// default text is used as is.
		if (GameManage.chineseConvertor != null) {
			title = GameManage.chineseConvertor.s2t("提示");
			message = GameManage.chineseConvertor.s2t("是否退出游戏");
			sure = GameManage.chineseConvertor.s2t("确定");
			cancel = GameManage.chineseConvertor.s2t("取消");
		} else {
			title = "提示";
			message = "是否退出游戏";
			sure = "确定";
			cancel = "取消";
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				destroyGame();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			// Cancel does nothing beyond closing the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public static void addView(View view) {
		// Adding a view that is already a child of fl would throw IllegalStateException, so
		// repeated calls are skipped.
		if (fl.indexOfChild(view) == -1) {
			fl.addView(view);
		}
	}

	public static void removeView(int i) {
		// Nothing is removed while fl has fewer than two children, which leaves the base GameView
		// alone.
		if (fl.getChildCount() < 2) {
			return;
		}
		fl.removeViewAt(i);
	}

	public static void removeView(View view) {
		if (fl.getChildCount() < 2) {
			return;
		}
		fl.removeView(view);
	}

	public static void viewClean() {
		int c = fl.getChildCount();
		// 从后往前删除，保留第一个视图
		for (int i = c - 1; i >= 1; i--) {
			fl.removeViewAt(i);
		}
	}

	public static void gotoURL(String url) {
		// ACTION_VIEW lets the system pick a handler; if no app can handle the URI, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	/** 根据设备信息生成MD5标识 */
	public String sign() {
		// IMEI码
		String deviceId = "";
		// Each identifier is read inside its own try, so a failure leaves that part as an empty
		// string. A source that returns null adds the text "null" when the parts are concatenated.
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		// 手机属性
		String deviceInfo = "";
		try {
			// Starting from "35", this appends 13 single digits, each the length of one Build
			// field modulo 10. For example, a 12-character field contributes "2", giving a
			// 15-character string in total.
			deviceInfo = 
					"35" + Build.BOARD.length() % 10
					+ Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
					+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length()
					% 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
					+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
		} catch (Exception e) {
		}
		// Android ID
		String ANDROID_ID = "";
		try {
			ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		// MAC地址
		String macAddress = "";
		try {
			WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		// 蓝牙地址
		String bluetoothAddress = "";
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			bluetoothAddress = bluetoothAdapter.getAddress();
		} catch (Exception e) {
		}
		// The five parts are joined in a fixed order, so the hash changes if any of them changes.
		String sign = deviceId + deviceInfo + ANDROID_ID + macAddress + bluetoothAddress;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		byte b[] = sign.getBytes();
		int length = sign.length();
		md.update(b, 0, length);
		byte[] messageDigest = md.digest();
		String cache = new String();
		int l = messageDigest.length;
		// Each byte is masked to 0..255, and values up to 0x0F get a leading zero. So the 16 MD5
		// bytes always give 32 hex digits; byte -1 becomes "ff", and 0x0A becomes "0a", before
		// uppercasing.
		for (int i = 0; i < l; i++) {
			int bit = (messageDigest[i] & 0XFF);
			if (bit <= 0x0F) {
				cache += "0";
			}
			cache += Integer.toHexString(bit);
		}
		cache = cache.toUpperCase(); // 大写MD5
		return cache;
	}
}
