/*
 * Shows the progress of a data update run by MapInitializeData and leaves through
 * GameManage.loadModule(null) when the update is done. run drives the update on each tick and
 * watches its state: -1 failed, 0 checking, 1 updating with a done/limit counter, 2 finished.
 * paint draws the status line for the current state. pointerPressed lets a tap exit the app on
 * failure, or leave at once when the update has finished.
 */
package HD.initialize;

import HD.tool.Tool;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class InitializeDataScreen extends Module {
    private MapInitializeData mapInit;
    private long lasttime;

    public InitializeDataScreen() {
        mapInit = new MapInitializeData();
    }


    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect((GameCanvas.width >> 1) - 160, (GameCanvas.fontHeight >> 1)
                - 10, 320, 20);

        switch (mapInit.getState()) {
            case -1:
                Tool.borderString(g, "更新失败", GameCanvas.width >> 1,
                        (GameCanvas.fontHeight >> 1)
                                - (GameCanvas.fontHeight >> 1), Graphics.HCENTER
                                | Graphics.TOP, 0xff0000, 0x000000);
                break;
            case 0:
                Tool.borderString(g, "正在检测更新，请稍后...",
                        GameCanvas.width >> 1, (GameCanvas.fontHeight >> 1)
                                - (GameCanvas.fontHeight >> 1), Graphics.HCENTER
                                | Graphics.TOP, 0xffffff, 0x000000);
                break;
            case 1:
                Tool.borderString(g, "更新中 (" + mapInit.updatasize() + "/"
                                + mapInit.limit() + ")", GameCanvas.width >> 1,
                        (GameCanvas.fontHeight >> 1)
                                - (GameCanvas.fontHeight >> 1), Graphics.HCENTER
                                | Graphics.TOP, 0xffffff, 0x000000);
                break;
            case 2:
                // The countdown uses whole elapsed seconds: 1500 ms after finishing it shows 3 - 1
                // = 2.
                Tool.borderString(
                        g,
                        "更新完毕，"
                                + (3 - (System.currentTimeMillis() - lasttime) / 1000)
                                + "秒后关闭窗口", GameCanvas.width >> 1,
                        (GameCanvas.fontHeight >> 1)
                                - (GameCanvas.fontHeight >> 1), Graphics.HCENTER
                                | Graphics.TOP, 0xffffff, 0x000000);
                break;
        }
    }

    public void run() {
        // Advances the update on every tick, so the state read below reflects this call.
        mapInit.updata();

        // start the close countdown when the update has just finished
        if (mapInit.getState() == 2 && lasttime == 0) {
            lasttime = System.currentTimeMillis();
        }

        // More than 3000 ms after the finish was first seen, the screen leaves on its own without
        // waiting for a tap.
        if (mapInit.getState() == 2
                && (System.currentTimeMillis() - lasttime) > 3 * 1000) {
            GameManage.loadModule(null);
        }
    }

    public void pointerPressed(int x, int y) {
        switch (mapInit.getState()) {
            case -1:
                // On failure, a tap quits the whole application.
                GameCanvas.closeApp();
                break;
            case 2:
                GameManage.loadModule(null);
                break;
        }
    }
}
