package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

import ysj.main.GameView;

/**
 * The screen of the MIDlet, shown by the game view: setCurrent switches what it shows, and a
 * Canvas's repaint paints it into the view. Its Context is the view's (the running activity).
 */
public class Display {

	private static Display display;

	private Displayable current;

	/** The view that shows the screen */
	private GameView view;

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	/** Called by the view that shows the screen */
	public void setView(GameView view) {
		this.view = view;
		if (current instanceof Canvas) {
			view.canvas = (Canvas) current;
		}
	}

	/** The Context of the running app */
	public Context getContext() {
		return view == null ? null : view.getContext();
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
		if (d instanceof Canvas && view != null) {
			view.canvas = (Canvas) d;
		}
		if (old != null) {
			old.hideNotify();
		}
		if (d != null) {
			d.showNotify();
		}
	}

	/** Paints the canvas into the view */
	void repaint(Canvas c) {
		if (view != null) {
			view.repaintCanvas(c);
		}
	}

	public boolean vibrate(int duration) {
		Context context = getContext();
		if (context == null) {
			return false;
		}
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator()) {
			return false;
		}
		v.vibrate(duration);
		return true;
	}
}
