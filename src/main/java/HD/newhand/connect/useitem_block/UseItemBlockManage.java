package HD.newhand.connect.useitem_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

/** 功能说明：使用物品引导模块 */
public class UseItemBlockManage {
	public static final byte EVENT0 = 0;
	public static final byte EVENT1 = 1;
	public static final byte EVENT2 = 2;
	public static final byte EVENT3 = 3;

	/**
	 * One completion flag per step; step n marks flag n-1.
	 */
	private static byte[] finish_screen;

	private static Module currentModule;

	/**
	 * Counts the steps started.
	 */
	public static byte screen;

	public static void init() {
		finish_screen = new byte[4];
	}

	/**
	 * Loads the step only when it is the first or the previous step is finished.
	 */
	public static void next(Module module) {
		if (screen == 0 || finish_screen[screen - 1] == 1) {
			currentModule = module;
			GameManage.loadModule(module);
			screen++;
		}
	}

	/**
	 * Only the step loaded last can mark itself finished.
	 */
	public static void remove(Module module) {
		if (currentModule == module) {
			GameManage.loadModule(null);
			currentModule = null;
			finish_screen[screen - 1] = 1;
		}
	}

	public static void save() {
		if (finish_screen != null) {
			Record.saveDate(NewHandManage.getRmsTitle() + "_UseItemBlock", finish_screen, 1);
		}
	}

	public static void load() {
		if (!Record.getRmsState(NewHandManage.getRmsTitle() + "_UseItemBlock")) {
			return;
		}
		finish_screen = Record.loadDate(NewHandManage.getRmsTitle() + "_UseItemBlock", finish_screen, 1);
	}

	public static void clear() {
		finish_screen = null;
		currentModule = null;
		screen = 0;
	}
}
