/*
 * Countdown bar of 32 by 4 pixels, drawn just above a role. After start is called it empties one
 * pixel at a time, then reports finished so RoleEffect drops it.
 */
package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

public class TimeBarEffect implements RoleEffectConnect {

	private int delay;
	private boolean start, finish;
	private int totalWidth, barHeight, fillWidth;
	private long time;
	
	public TimeBarEffect() {
		this.totalWidth = 32;
		this.barHeight = 4;
		this.fillWidth = 32;
	}
	
	public void start(long ms) {
		// Gives milliseconds per pixel. For example, start(3200) yields 100, so the bar takes at
		// least 3.2 seconds to empty. Anything under 32 ms yields 0.
		this.delay = (int)(ms/this.totalWidth);
		this.time = System.currentTimeMillis();
		this.start = true;
	}
	
	public void paint(Graphics g, Role role) {
		g.setColor(0xdaa569);
		// The fill is left-aligned and shrinks from the right, while the outline below keeps the
		// full width.
		g.fillRect(role.getSJCenterX() - (this.totalWidth >> 1), role.getSJY() - this.barHeight, this.fillWidth, this.barHeight);
		g.setColor(0x0);
		g.drawRect(role.getSJCenterX() - (this.totalWidth >> 1), role.getSJY() - this.barHeight, this.totalWidth, this.barHeight);
	}

	public void run() {
		if (this.start) {
			if (this.fillWidth>0) {
				// At most one pixel is taken per run however much time has passed, so slow ticks
				// stretch the countdown.
				if (System.currentTimeMillis() - this.time > this.delay) {
					this.time = System.currentTimeMillis();
					this.fillWidth--;
				}
			} else {
				this.start = false;
				this.finish = true;
			}
		}
	}

	public boolean finish() {
		return this.finish;
	}
}
