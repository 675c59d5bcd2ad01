/*
 * Static sequencer for this tutorial block. It loads one engine module at a time and keeps a
 * finished flag for each step, which can be saved to and restored from a record store. init must
 * run before next or remove once screen is above zero, because both index finish_screen.
 */
package HD.newhand.connect.tranfer_block;

import HD.newhand.NewHandManage;

import main.GameManage;

import toolPack.Record;

/**
 * 传送引导步骤管理
 */
public class TranferBlockManage {
    public static final byte EVENT0 = 0x00;
    public static final byte EVENT1 = 0x01;
    public static final byte EVENT2 = 0x02;
    public static final byte EVENT3 = 0x03;
    public static final byte EVENT4 = 0x04;
    public static final byte EVENT5 = 0x05;
    public static final byte EVENT6 = 0x06;
    public static final byte EVENT7 = 0x07;
    public static final byte EVENT8 = 0x08;
    private static engineModule.Module currentModule;
    public static byte screen;
    private static byte[] finish_screen;


    /**
     * 初始化
     */
    public static void init() {
        //步骤
        finish_screen = new byte[10];
    }


    /**
     * 上一步完成后载入下一个模块
     */
    public static void next(engineModule.Module module) {
        // screen is one past the index of the current step. The first call loads with screen 0 and
        // leaves screen at 1, so the second call needs finish_screen[0] to have been set by
        // remove.
        if (screen == 0 || finish_screen[screen - 1] == 1) {
            currentModule = module;
            GameManage.loadModule(currentModule);
            ++screen;
        }
    }


    /**
     * 移除当前模块
     */
    public static void remove(engineModule.Module module) {
        // A module that is not the current one is ignored, so a stale removal does not mark a step
        // finished.
        if (currentModule == module) {
            GameManage.loadModule(null);
            currentModule = null;
            finish_screen[screen - 1] = 1;
        }
    }


    /**
     * 存储数据
     */
    public static void save() {
        if (finish_screen != null)
            Record.saveDate(NewHandManage.getRmsTitle()+"_TranferBlock", finish_screen, 1);
    }


    /**
     * 加载数据
     */
    public static void load() {
        if (!Record.getRmsState(NewHandManage.getRmsTitle()+"_TranferBlock")) return;
        finish_screen = Record.loadDate(NewHandManage.getRmsTitle()+"_TranferBlock", finish_screen, 1);
    }


    /**
     * 清除数据
     */
    public static void clear() {
        finish_screen = null;
        currentModule = null;
    }
}
