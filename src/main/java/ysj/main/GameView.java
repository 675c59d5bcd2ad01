package ysj.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The view that shows the game. The shown Canvas paints into a WIDTH x HEIGHT buffer on each
 * repaint; the view draws that buffer over its whole size and hands touches to the Canvas in view
 * coordinates (GameCanvas scales them by the coefficients).
 */
public class GameView extends View {

	/** Size of the game screen */
	public static float WIDTH = 1280, HEIGHT = 720;

	/** View pixels per game pixel */
	public static float coefficientCol = 1, coefficientRow = 1;

	/** Scale of the battle scene */
	public static float battlecofX = 1, battlecofY = 1;

	/** The Canvas shown, set by the Display */
	public Canvas canvas;

	private final Bitmap buffer;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final Mouse mouse = new Mouse();

	/** Shows the MIDlet's Display over the whole screen */
	public GameView(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		coefficientCol = dm.widthPixels / WIDTH;
		coefficientRow = dm.heightPixels / HEIGHT;
		buffer = Bitmap.createBitmap((int) WIDTH, (int) HEIGHT, Bitmap.Config.ARGB_8888);
		setFocusable(true);
		Display.getDisplay(null).setView(this);
	}

	/** The Canvas shown */
	public Canvas getGraphics() {
		return canvas;
	}

	public Mouse getMouse() {
		return mouse;
	}

	/** Paints the Canvas into the buffer and asks the view to show it */
	public void repaintCanvas(Canvas c) {
		synchronized (buffer) {
			c.paint(new Graphics(buffer));
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		synchronized (buffer) {
			c.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Canvas c = canvas;
		if (c == null) {
			return false;
		}
		int index = event.getActionIndex();
		int x = (int) event.getX(index);
		int y = (int) event.getY(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			c.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			c.pointerDragged((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			c.pointerReleased(x, y);
			break;
		}
		return true;
	}

	/**
	 * The cursor that the arrow keys move on devices without touch (game coordinates).
	 */
	public static class Mouse {

		private static final int STEP = 8;

		private int x = (int) (WIDTH / 2), y = (int) (HEIGHT / 2);

		private boolean push;

		/** Moves a step: 1 up, 2 down, 3 left, 4 right, 0 stops */
		public void move(byte dir) {
			switch (dir) {
			case 1:
				y = Math.max(y - STEP, 0);
				break;
			case 2:
				y = Math.min(y + STEP, (int) HEIGHT - 1);
				break;
			case 3:
				x = Math.max(x - STEP, 0);
				break;
			case 4:
				x = Math.min(x + STEP, (int) WIDTH - 1);
				break;
			}
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public void push(boolean push) {
			this.push = push;
		}

		public boolean ispush() {
			return push;
		}
	}
}
