package HD.battle.quick;

import javax.microedition.lcdui.Graphics;

/**
 * A queued quick-battle effect; only the head of the queue is painted and run.
 */
public interface QuickEffConnect {

	public void paint(Graphics g);

	public void run();
}
