/*
 * Runs tutorial steps one at a time. Steps are queued with add, only the first one gets paint and
 * pointer events, and it is initialised on its first paint. remove clears a step and calls exit
 * once the queue is empty.
 */
package HD.newhand.connect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

public abstract class EventScreen extends Module {

	private Vector runCode;

	public EventScreen() {
		runCode = new Vector();
	}

	@Override
	public void paint(Graphics g) {
		if (!runCode.isEmpty()) {
			NewHandConnect connect = (NewHandConnect) runCode.firstElement();

			// Pointer events that arrive before the first paint reach a step whose init has not
			// run yet.
			if (!connect.initFinish()) {
				connect.init();
			}

			connect.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!runCode.isEmpty()) {
			((NewHandConnect) runCode.firstElement()).pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!runCode.isEmpty()) {
			((NewHandConnect) runCode.firstElement()).pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!runCode.isEmpty()) {
			((NewHandConnect) runCode.firstElement()).pointerDragged(x, y);
		}
	}

	public void add(NewHandConnect connect) {
		runCode.addElement(connect);
	}

	public void remove(NewHandConnect connect) {
		runCode.remove(connect);
		// The queue is checked after removal, so removing a step that was never queued can still
		// trigger exit on an empty queue.
		if (connect != null) {
			connect.clear();
		}
		if (runCode.isEmpty()) {
			exit();
		}
	}

	/** 所有引导步骤完成后调用 */
	protected abstract void exit();

}
