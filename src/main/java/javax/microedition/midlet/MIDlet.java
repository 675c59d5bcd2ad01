package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

import javax.microedition.lcdui.Display;

/**
 * The J2ME application, run inside the activity that shows its Display.
 */
public abstract class MIDlet {

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Ends the application: the activity finishes */
	public final void notifyDestroyed() {
		Context context = Display.getDisplay(this).getContext();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** Opens a URL with the platform */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Display.getDisplay(this).getContext().startActivity(intent);
		} catch (Exception e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}
