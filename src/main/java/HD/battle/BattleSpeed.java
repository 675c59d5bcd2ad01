package HD.battle;

import engineModule.GameCanvas;

/**
 * Battle play speed. Level 0 plays at the normal frame delay, each higher level divides it by
 * level + 1; upSpeed steps through the levels and wraps back to 0.
 */
public class BattleSpeed {

	/** The frame delay of normal play */
	private static final short NORMAL_DELAY = 36;

	private static final int LEVEL_MAX = 3;

	public int level;

	public short delay = NORMAL_DELAY;

	public void initDelay() {
		delay = (short) (NORMAL_DELAY / (level + 1));
	}

	/**
	 * Takes effect at once: the running battle's frame delay follows.
	 */
	public void upSpeed() {
		level = (level + 1) % LEVEL_MAX;
		initDelay();
		GameCanvas.frameDelay = delay;
	}

	public void reset() {
		level = 0;
		initDelay();
	}
}
