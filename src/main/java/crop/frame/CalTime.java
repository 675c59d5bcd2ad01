/*
 * Counts a millisecond countdown down by whole seconds while reducetime is polled, and formats it
 * as hh:mm:ss.
 */
package crop.frame;

/**
 * 作物成熟倒计时（毫秒），每过一秒减一秒
 */
public class CalTime {
	private long time, temptime;

	public CalTime(long time) {
		this.time = time;
	}

	/**
	 * 第一次调用只记录开始时间，之后每次最多减去一秒
	 */
	public void reducetime() {
		// The first call only stamps the start.
		if (temptime == 0) {
			temptime = System.currentTimeMillis();
		} else if (time > 0) {
			if (System.currentTimeMillis() - temptime >= 1000) {
				// Takes off at most one second per call, however long has passed.
				time -= 1000;
				temptime = System.currentTimeMillis();
				if (time <= 0) {
					time = 0;
				}
			}
		}
	}

	/** 剩余时间（毫秒） */
	public long gettime() {
		return time;
	}

	/** 剩余时间 时:分:秒 */
	public String getStringTime() {
		long seconds = time / 1000;
		// Example: 3725000 ms gives 01:02:05.
		int h = (int) (seconds / 3600);
		int m = (int) ((seconds % 3600) / 60);
		int s = (int) (seconds % 60);
		String st = "";
		st += (h >= 10 ? (h + ":") : ("0" + h + ":"));
		st += (m >= 10 ? (m + ":") : ("0" + m + ":"));
		st += (s >= 10 ? (s + "") : ("0" + s));
		return st;
	}
}
