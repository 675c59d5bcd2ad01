package ysj.main;

import android.app.Activity;

/**
 * A channel's handling of the back key.
 */
public interface Event {

	void event(Activity activity);
}
