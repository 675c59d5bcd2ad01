/*
 * Tracks the four stages of the equipment tutorial. next loads a stage's module only if it is the
 * first stage or the previous stage is marked finished. remove unloads the current module and
 * marks its stage finished. save and load persist the flags under NewHandManage.getRmsTitle() +
 * "_EquipmentBlock". init must run before next or remove.
 */
package HD.newhand.connect.equipment_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

/** 功能说明：人物装备模块 */
public class EquipmentBlockManage {
	public static final byte EVENT0 = 0;
	public static final byte EVENT1 = 1;
	public static final byte EVENT2 = 2;
	public static final byte EVENT3 = 3;

	private static byte[] finish_screen;

	private static Module currentModule;

	public static void init() {
		finish_screen = new byte[4];
	}

	/**
	 * Counts the stages started; stage n's flag is at index n - 1, so after the first next the
	 * value is 1 and remove sets index 0.
	 */
	public static byte screen;

	public static void next(Module screen) {
		if (EquipmentBlockManage.screen == 0
				|| finish_screen[EquipmentBlockManage.screen - 1] == 1) {
			currentModule = screen;
			GameManage.loadModule(screen);
			EquipmentBlockManage.screen++;
		}
	}

	public static void remove(Module screen) {
		if (currentModule == screen) {
			GameManage.loadModule(null);
			currentModule = null;
			finish_screen[EquipmentBlockManage.screen - 1] = 1;
		}
	}

	public static void save() {
		if (finish_screen != null) {
			Record.saveDate(NewHandManage.getRmsTitle() + "_EquipmentBlock",
					finish_screen, 1);
		}
	}

	public static void load() {
		if (!Record.getRmsState(NewHandManage.getRmsTitle() + "_EquipmentBlock")) {
			// With no saved record, the flags created by init are kept.
			return;
		}
		finish_screen = Record.loadDate(NewHandManage.getRmsTitle()
				+ "_EquipmentBlock", finish_screen, 1);
	}

	public static void clear() {
		finish_screen = null;
		currentModule = null;
	}

}
