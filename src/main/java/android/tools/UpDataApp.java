/*
 * Offers an app update in a dialog that cannot be dismissed, then either opens the URL through
 * GameActivity.gotoURL or downloads the APK to "download/TheDifferentWorld.apk" on external
 * storage and starts the system installer. Building an instance shows the dialog at once; the
 * positive button creates the progress dialog before starting the worker thread. The worker shares
 * fileSize, downloadSize and cancelUpdate with the UI and posts codes 0 (length), 1 (progress), 2
 * (finished) and 3 (failed) to UpdataHandler, which drives the progress dialog and, on 2, the
 * install.
 */
package android.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ysj.main.GameActivity;

/*下载apk到SD这个后需要加入手机的SD访问的权限
 * 	<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>

 * 
 */

public class UpDataApp
{
	/**
	 * download writes this name and update reads it, so both resolve to the same file under
	 * mSavePath.
	 */
	private final String UPDATE_SERVERAPK = "TheDifferentWorld.apk";
	private ProgressDialog pd;
	private UpdataHandler handler;
	private int fileSize;
	private int downloadSize;
	private String mSavePath;
	/**
	 * Set on the UI thread by the progress dialog's cancel button and read by the worker after
	 * each chunk is written, so the loop stops at most one chunk after cancelling.
	 */
	private boolean cancelUpdate;// 是否取消更新
	private String DOWNLOAD_URL;
	/**
	 * Only the four-argument constructor sets this; the one-argument constructor leaves it false,
	 * so its update button always downloads.
	 */
	private boolean isBrower = false;
	/**
	 * With versionName "1.0" and svrName "1.1" the prompt reads "当前版本: 1.0", a newline, then
	 * "发现版本: 1.1，是否更新？".
	 */
	public UpDataApp(final String url, final int svrCode, final String svrName,
			final boolean bIsBrower) {
		isBrower = bIsBrower;
		DOWNLOAD_URL = url;

		// Created on the constructor's thread, so messages from the worker are handled on that
		// thread's Looper.
		handler = new UpdataHandler();

		StringBuffer mesSb = new StringBuffer("当前版本: ")
				.append(GameActivity.versionName).append("\n发现版本: ").append(
						svrName).append("，是否更新？");
		// 查询WiFi连接状态，结果未使用
		ConnectivityManager manager = (ConnectivityManager) GameActivity.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		info.getState();
		// The reinstall tip is appended only for the browser path.
		if (bIsBrower) {
			mesSb.append("\n小贴士：下载完成后请卸载原有游戏app再进行安装，否则安装可能不成功");
		}

		Dialog dialog = new AlertDialog.Builder(GameActivity.activity).setTitle(
				"软件更新")
				.setMessage(mesSb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						if (true == bIsBrower) {
							GameActivity.gotoURL(url);
							GameActivity.destroyGame();
						} else {
							// The progress dialog is built and shown before download starts, so pd
							// is already set when messages 0 and 1 arrive.
							pd = new ProgressDialog(GameActivity.activity);
							pd.setTitle("正在下载");
							pd.setMessage("应用程序下载中，请稍后…");
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pd.setButton("取消更新", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int i) {
									// 设置取消状态
									cancelUpdate = true;
									GameActivity.destroyGame();
								}
							});
							pd.show();
							download(DOWNLOAD_URL);
						}
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						GameActivity.destroyGame();
					}
				}).create();
		// Not cancelable, so the back key cannot close it and the user must choose 更新 or 退出.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Used when the client must be reinstalled; the prompt carries no version text.
	 */
	public UpDataApp(final String url) {
		DOWNLOAD_URL = url;

		handler = new UpdataHandler();

		Dialog dialog = new AlertDialog.Builder(GameActivity.activity).setTitle(
				"软件更新")
				.setMessage("游戏异常，请重新下载客户端")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						if (true == isBrower) {
							GameActivity.gotoURL(DOWNLOAD_URL);
							GameActivity.destroyGame();
						} else {
							pd = new ProgressDialog(GameActivity.activity);
							pd.setTitle("正在下载");
							pd.setMessage("应用程序下载中，请稍后…");
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pd.setButton("取消更新", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int i) {
									// 设置取消状态
									cancelUpdate = true;
									GameActivity.destroyGame();
								}
							});
							pd.show();
							download(DOWNLOAD_URL);
						}
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						GameActivity.destroyGame();
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	// 下载
	private void download(final String url) {
		new Thread() {
			public void run() {
				try {
					// 判断SD卡是否已挂载
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 获得存储卡的路径
						String sdpath = Environment.getExternalStorageDirectory()
								+ "/";
						// For example, with storage root "/sdcard" the APK goes to
						// "/sdcard/download/TheDifferentWorld.apk".
						mSavePath = sdpath + "download";
						URL u = new URL(DOWNLOAD_URL);
						// 创建连接
						HttpURLConnection conn = (HttpURLConnection) u
								.openConnection();
						conn.connect();
						// 获取文件大小
						fileSize = conn.getContentLength();
						// Sent before the body is read so the dialog's maximum is set ahead of
						// progress updates.
						sendMessage(0);// 建立连接，显示进度框
						InputStream is = conn.getInputStream();
						try {
						File file = new File(mSavePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							// mkdir creates only the last directory level; if it fails, the
							// FileOutputStream below throws and the catch posts code 3.
							file.mkdir();
						}
						File apkFile = new File(mSavePath, UPDATE_SERVERAPK);
						FileOutputStream fos = new FileOutputStream(apkFile);
						try {
						// 缓存数组
						byte[] cbuf = new byte[1024];
						// 写入到文件中
						for (int len = 0; (len = is.read(cbuf)) != -1;) {
							fos.write(cbuf, 0, len);
							downloadSize += len;
							sendMessage(1);
							// The check comes after the chunk is written, so a cancelled download
							// leaves a partial file, and code 2 is then not sent, so no install
							// starts.
							if (cancelUpdate) {
								break;
							}
						}
						if (!cancelUpdate) {
							sendMessage(2);// 下载完毕
						}
						} finally {
						// 关闭文件流
						fos.close();
						}
						} finally {
						// 关闭网络流
						is.close();
						}
					} else {
						// 没有SD卡则使用浏览器下载
						GameActivity.gotoURL(DOWNLOAD_URL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a bad URL, a connection error or a write error,
					// reaches here.
					sendMessage(3);// 下载失败
				}
			}
		}.start();
	}

	// 自动安装
	private void update() {
		File file = new File(mSavePath, UPDATE_SERVERAPK);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			GameActivity.activity.startActivity(intent);
		} else {
			Toast.makeText(GameActivity.activity, "没有找到apk文件", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 发送一般信息
	private void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	// 消息处理器
	private class UpdataHandler extends Handler {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					pd.setMax(fileSize);
					break;
				case 1:
					pd.setProgress(downloadSize);
					break;
				case 2:
					// 如果完成下载后，取缔这个进度条
					pd.cancel();
					update();
					break;
				case 3:
					// 下载失败：进度框留着，取消按钮仍可退出
					pd.setMessage("下载失败");
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
