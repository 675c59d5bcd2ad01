/*
 * Opens a contact-GM session over a socket. The constructor builds the message dialog, shows a
 * cancellable spinner and starts its own worker thread. The worker connects and reads one status
 * byte: 1 shows the message dialog on the main thread, and any other value or a failure closes the
 * connection. Confirm sends the typed text on another thread and then closes; Give-up or empty
 * text just closes. hasConnect is shared between the worker and the spinner's cancel listener, so
 * cancelling before the first byte arrives closes the socket.
 */
package ysj.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class CustomerService implements Runnable{
	
	private Socket socket;
	private InputStream is;
	private OutputStream os;
	
	private boolean hasConnect;
	private ProgressDialog mypDialog;
	private AlertDialog.Builder builder;
	
	public CustomerService() {
		builder = createView();

		mypDialog = new ProgressDialog(GameActivity.activity);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("请稍后");
		mypDialog.setIndeterminate(false);
		// The spinner cannot be dismissed by an outside touch, but the back key cancels it, which
		// runs exit only while no status byte has arrived.
		mypDialog.setCancelable(true);
		mypDialog.show();
		mypDialog.setCanceledOnTouchOutside(false);
		mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(!hasConnect){
					exit();
				}
			}
		});
		
		// The thread starts last, so the dialogs and listeners exist before run uses them.
		new Thread(this).start();
	}
	@Override
	public void run() {
		try{
			socket = new Socket("203.0.113.10", 11333);
			is = socket.getInputStream();
			os = socket.getOutputStream();
			DataInputStream dis = new DataInputStream(is);
			// read() returns -1 at end of stream, which falls into the default branch and closes.
			int code = dis.read();
			// The flag is set before cancel() so the cancel listener skips exit and the open
			// socket survives for code 1.
			hasConnect = true;
			mypDialog.cancel();
			switch(code){
			case 0 : exit(); break;
			// Dialogs must be shown on the UI thread, so show() is posted to the main looper.
			case 1 : new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						builder.show();
					}
				}); break;
			default : exit(); break;
			}
		}catch(Exception e){
			e.printStackTrace();
			mypDialog.cancel();
			exit();
		}
	}
	
	private AlertDialog.Builder createView(){
		final EditText et = new EditText(GameActivity.activity);
		TextView tv = new TextView(GameActivity.activity);
		tv.setWidth(480);
		tv.setHeight(160);
		tv.setMovementMethod(new ScrollingMovementMethod());
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		
		// Not cancellable, so the dialog is left only through its two buttons, each of which ends
		// in exit.
		builder.setCancelable(false);
		builder.setTitle("联系GM");
		builder.setPositiveButton("确定", new ConfirmClickListener(et));
		builder.setNeutralButton("放弃", new CancelClickListener());
		builder.setView(et);
		return builder;
	}
	/**
	 * 关闭
	 */
	private void exit(){
		try {
			// The null checks let exit run before, or without, a successful connection.
			if(is != null){
				is.close();
			}
			if(os != null){
				os.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 取消按钮监听器
	 */
	private class CancelClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			exit();
		}
	}
	/**
	 * 确定按钮监听器
	 */
	private class ConfirmClickListener implements DialogInterface.OnClickListener{
		private EditText et;
		public ConfirmClickListener(EditText et) {
			this.et = et;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Text is trimmed, so whitespace-only input counts as empty and only closes the
			// session.
			final String word = et.getText().toString().trim();
			if(!word.equals("")){
				// The write runs off the click thread, and the socket is closed after it whether
				// or not the write succeeded.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							DataOutputStream dos = new DataOutputStream(os);
							// writeUTF sends a two-byte length and then modified UTF-8 bytes; for
							// example, "hi" goes out as 00 02 68 69.
							dos.writeUTF(word);
						}catch(IOException e1){
							e1.printStackTrace();
						}
						exit();
					}
				}).start();
			}else{
				exit();
			}
		}
	}

}
