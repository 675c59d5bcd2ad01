package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

import ysj.main.GameActivity;

/**
 * The J2ME application, run inside the game activity.
 */
public abstract class MIDlet {

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Ends the application: the activity finishes */
	public final void notifyDestroyed() {
		if (GameActivity.activity != null) {
			GameActivity.activity.finish();
		}
	}

	/** Opens a URL with the platform */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GameActivity.activity.startActivity(intent);
		} catch (Exception e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}
