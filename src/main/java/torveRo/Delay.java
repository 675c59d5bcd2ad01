package torveRo;

import java.util.Vector;

/**
 * 指令延迟: the round trip of a command, from when it is sent until the next frame arrives.
 */
public class Delay {

	private Vector sendTime = new Vector();

	private int delay;

	public synchronized void addCommandTime() {
		sendTime.addElement(Long.valueOf(System.currentTimeMillis()));
	}

	public synchronized void delCommandTime() {
		// Frames the server pushes unasked find no waiting command and leave the delay as it is.
		if (sendTime.size() > 0) {
			long time = ((Long) sendTime.firstElement()).longValue();
			sendTime.removeElementAt(0);
			delay = (int) (System.currentTimeMillis() - time);
		}
	}

	public synchronized int getDelay() {
		return delay;
	}
}
