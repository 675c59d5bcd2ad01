/*
 * Counts nested locks so that the screen is locked on the first lock call and unlocked only when
 * the matching last willclose brings the count back to zero.
 */
package npc.auto;

import HD.tool.Config;

/**
 * 搬运本地角色期间锁屏：每次 lock 计数加一，willclose 减一，计数归零时解锁
 */
public class UnionLockMG {
	private int count;

	public void lock() {
		if (count == 0) {
			Config.lockScreen();
		}
		count++;
	}

	public void willclose() {
		if (count > 0) {
			count--;
			if (count == 0) {
				Config.UnlockScreen();
			}
		}
	}
}
