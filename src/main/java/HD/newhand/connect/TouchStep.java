package HD.newhand.connect;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * A tutorial step that darkens the screen except one control, tells what to do with it, and lets
 * only a touch on that control through to the screen under it. The press is passed on; the
 * release ends the step and is passed on after it, so the control acts once the step is gone.
 * Each screen names its own control, text and host.
 */
public abstract class TouchStep implements NewHandConnect {

	private EventScreen manage;

	private String text;

	private JObject target;

	private Shadow shadow;

	private boolean initfinish;

	public TouchStep(EventScreen manage, String text) {
		this.manage = manage;
		this.text = text;
	}

	/** The control to touch, as it stands on the first paint; null when the screen lacks it */
	protected abstract JObject getTarget();

	/** Passes a press on to the screen under the step */
	protected abstract void press(int x, int y);

	/** Passes a release on to the screen under the step */
	protected abstract void release(int x, int y);

	public void init() {
		target = getTarget();
		if (target != null) {
			shadow = new Shadow(text, target.getLeft(), target.getTop(), target.getWidth(),
					target.getHeight(), NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			initfinish = true;
		} else {
			// Without the control there is nothing to teach here; the step takes itself off the queue.
			manage.remove(this);
		}
	}

	public boolean initFinish() {
		return initfinish;
	}

	public void paint(Graphics g) {
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	private boolean hit(int x, int y) {
		return target != null && target.collideWish(x, y) && shadow != null && shadow.collideWish(x, y);
	}

	public void pointerPressed(int x, int y) {
		if (hit(x, y)) {
			press(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (hit(x, y)) {
			manage.remove(this);
			release(x, y);
		}
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
	}

	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}
}
