/*
 * Slides one module left each run call until nothing remains, then removes it from Begin.
 */
package A.others;

import A.begin.Begin;
import A.begin.module.BeginModule;

import HD.tool.Tool;

/**
 * 模组出场：把模组向左推出 x 像素，推完后从 Begin 中移除
 */
public class PushModule {
	private Begin begin;
	private BeginModule module;
	/** 剩余的推移距离 */
	private int x;

	public PushModule(Begin begin, BeginModule module) {
		this.begin = begin;
		this.module = module;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void run() {
		int val = Tool.wave(0, x, 2);
		// Moves by the drop in remaining distance, e.g. if wave returns 30 while x is 40 the
		// module moves -10; removal waits until x is exactly 0.
		module.moveX(val - x);
		x = val;
		if (x == 0) {
			begin.delModule(module);
		}
	}
}
