package engineModule;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The frame thread: runs the game canvas once every frameDelay ms while it is shown (another
 * shown Canvas is only repainted). With multiple set, frames come twice as often.
 */
final class Drive extends Thread {

	private final Display display;

	private final GameCanvas canvas;

	private volatile boolean running = true;

	private int multiple = 1;

	Drive(Display display, GameCanvas canvas) {
		super("Drive");
		this.display = display;
		this.canvas = canvas;
		setDaemon(true);
	}

	public void run() {
		while (running) {
			long begin = System.currentTimeMillis();
			try {
				Displayable d = display.getCurrent();
				if (d == canvas) {
					canvas.run();
				} else if (d instanceof Canvas) {
					((Canvas) d).repaint();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			long wait = GameCanvas.frameDelay / multiple - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(Math.max(wait, 1));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void stopThread() {
		running = false;
		interrupt();
	}

	int getMultiple() {
		return multiple;
	}

	void setMultiple(boolean multiple) {
		this.multiple = multiple ? 2 : 1;
	}
}
