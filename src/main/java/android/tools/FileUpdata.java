/*
 * Downloads a URL on a background thread into the app-private file "a.dat" while a horizontal
 * progress dialog follows the transfer. The worker thread writes the shared fields fileSize and
 * downloadSize and posts what-codes 0 (length known), 1 (bytes written) and 2 (finished) to
 * UpdataHandler, which applies them to the dialog. On code 2 the handler closes the dialog and
 * reads the saved file back.
 */
package android.tools;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ysj.main.GameActivity;

public class FileUpdata {
	private ProgressDialog pd;
	private UpdataHandler handler;
	private int fileSize;
	private int downloadSize;
	
	//下载
	public void download(final String url) {
		// The Handler binds to the Looper of the thread that calls download, so this must be
		// called from a thread with a Looper, normally the UI thread.
		handler = new UpdataHandler();
		pd = new ProgressDialog(GameActivity.activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		new Thread() 
		{
			public void run() 
			{
				InputStream is = null;
				DataOutputStream dos = null;
				try 
				{
					URL u = new URL(url);
					URLConnection connection = u.openConnection();
					connection.connect();
					is = connection.getInputStream();
					// getContentLength gives -1 when the server sends no length, and that value
					// reaches setMax unchanged through message 0.
					fileSize = connection.getContentLength();
					sendMessage(0);
					if(is != null) 
					{
						// Mode 0 is Context.MODE_PRIVATE, so each download replaces "a.dat" in the
						// app's private files directory.
						FileOutputStream fos = GameActivity.activity.openFileOutput("a.dat", 0);
						dos = new DataOutputStream(fos);
						byte[] cbuf = new byte[1024];
						for(int len=0; (len=is.read(cbuf))!=-1;)
						{
							dos.write(cbuf, 0, len);
							downloadSize += len;
							// One message per read: a 10240-byte body read in full 1024-byte
							// chunks posts ten messages with code 1.
							sendMessage(1);
						}
						dos.flush();
						dos.close();
					}
					sendMessage(2);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					pd.dismiss();
				}
				finally
				{
					closeQuietly(is);
					closeQuietly(dos);
				}
			}
		}.start();
	}
	
	/**
	 * Errors while closing are printed and swallowed, so the finally block still closes the second
	 * stream when closing the first fails.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//把下载的数据包读入内存
	private void update() {
		DataInputStream dis = null;
		try 
		{
			dis = new DataInputStream(GameActivity.activity.openFileInput("a.dat"));
			byte[] dbuf = new byte[dis.available()];
			dis.read(dbuf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(dis);
		}
	}
	
	
	//发送一般信息
	private void sendMessage(int what) {
		// The message carries only the code; the handler reads fileSize and downloadSize when it
		// runs, so it shows the latest count rather than the count at sending time.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	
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
					//如果完成下载后，取缔这个进度条
					pd.cancel();
					update();
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	} 
}
