package ysj.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * The channel's entry: lets the channel SDK start, which then opens GameActivity.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameActivity.getSDK().onCreate(this);
		GameActivity.getSDK().onIntoGame(this, GameActivity.class);
	}
}
