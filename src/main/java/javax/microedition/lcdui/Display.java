package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

import ysj.main.GameActivity;

/**
 * The screen of a MIDlet: setCurrent switches what the game view shows.
 */
public class Display {

	private static Display display;

	private Displayable current;

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable d) {
		if (d == current) {
			return;
		}
		Displayable old = current;
		current = d;
		if (d instanceof Canvas && GameActivity.gameView != null) {
			GameActivity.gameView.canvas = (Canvas) d;
		}
		if (old != null) {
			old.hideNotify();
		}
		if (d != null) {
			d.showNotify();
		}
	}

	public boolean vibrate(int duration) {
		if (GameActivity.activity == null) {
			return false;
		}
		Vibrator v = (Vibrator) GameActivity.activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator()) {
			return false;
		}
		v.vibrate(duration);
		return true;
	}
}
