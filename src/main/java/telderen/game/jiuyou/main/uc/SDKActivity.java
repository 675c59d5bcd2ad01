/*
 * Shows a privacy policy read from the app assets, with a skip button that counts down from 5. A
 * background thread posts one message per second to a main-thread Handler, which lowers the count
 * and, once it reaches zero, calls next(). next() stores the launch intent's data string for
 * UcSDK, installs a new UcSDK in GameActivity, then opens MainActivity and closes this screen.
 */
package telderen.game.jiuyou.main.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import ysj.main.GameActivity;
import ysj.main.MainActivity;

public class SDKActivity extends Activity {
	/**
	 * Filled by next() from the launch intent's data string (null when the intent carries no
	 * data); UcSDK.onIntoGame passes it to the SDK as pullup_info.
	 */
	public static String pullupInfo;
	
	private Handler handler;
	private int second = 5;
	/**
	 * Cleared by next() so the ticker thread stops and later queued ticks cannot call next() a
	 * second time.
	 */
	private boolean running = true;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String privacyPolicy = "";
		try{
			InputStream open = getAssets().open("privacy_policy.txt");
			byte[] b=new byte[open.available()];
			open.read(b);
			open.close();
			privacyPolicy = new String(b);
		} catch(IOException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.privacy_policy);
		((TextView)findViewById(R.id.privacy_policy_text)).setText(privacyPolicy);
		final Button btn = (Button)findViewById(R.id.privacy_policy_button);
		btn.setText("跳过(" + second + ")");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});
		
		// Built on the UI thread, so handleMessage runs there and may update btn.
		handler = new Handler() {
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				// From 5, ticks one to five show 4 down to 0; the sixth tick calls next(), about
				// six seconds after start.
				if (second > 0) {
					second--;
					btn.setText("跳过(" + second + ")");
				} else if (running) {
					next();
				}
			}
		};
		
		new Thread() {
			public void run() {
				while(running)   
				{
					try {
						Thread.sleep(1000);  
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);			
				}
			}
		}.start();
	}

	private void next() {
		running = false;
		pullupInfo = getIntent().getDataString();
		GameActivity.setSDK(new UcSDK());
		startActivity(new Intent(SDKActivity.this, MainActivity.class));
		finish();
	}
}
