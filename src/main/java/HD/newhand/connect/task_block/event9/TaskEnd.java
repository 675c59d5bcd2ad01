/*
 * Closing tutorial card for the task block: a full-screen RGB overlay with a framed, centred
 * paragraph that explains tasks. init builds the text and a frame 48 pixels larger than it in each
 * dimension, then fetches the overlay pixels. paint re-centres both on every frame. Any pointer
 * release dismisses the card. When the tutorial may still run and entry 0 is active, the release
 * also starts UseItemBlockManage, clears TaskBlockManage and records the new block state.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 任务结束, 介绍任务概念
 */
public class TaskEnd implements NewHandConnect {
    private ViewClipObject frame;
    private CString context;
    private int[] rgb;
    private boolean ininfinish;
    private NewHandEventScreen9 manage;


    public TaskEnd(NewHandEventScreen9 manage) {
        this.manage = manage;
    }


    @Override
    public void init() {
        (context = new CString(Config.FONT_24, "    “任务”是获" +
                "得物品的一个有效的途径，在游戏中任务占据了不可取代的地" +
                "位，一个困难的任务，它的奖励也很丰富，所以有任务就接吧" +
                "，它是提升你自身能力的重要途径。", 480, 8)).setInsideColor(0xffffff);
        // The text is centred on the frame's middle, so the extra 48 leaves a 24-pixel margin on
        // each side.
        frame = new ViewClipObject(ImageReader.getImage("rect5.png", 5),
                context.getWidth() + 48, context.getHeight() + 48);

        rgb = NewHandManage.getRGB();

        ininfinish = true;
    }


    @Override
    public boolean initFinish() {
        return ininfinish;
    }

    @Override
    public void pointerDragged(int x, int y) {

    }

    @Override
    public void paint(Graphics g) {
        if (rgb != null) g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);

        frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        frame.paint(g);
        context.position(frame.getMiddleX(), frame.getMiddleY(), 3);
        context.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {

    }

    @Override
    public void pointerReleased(int x, int y) {
        // Removal happens first and regardless of the condition, so the card closes even when no
        // next block starts.
        manage.remove(this);
        if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 0)) {
            UseItemBlockManage.init();
            TaskBlockManage.clear();
            NewHandManage.block[0] = 2;
            NewHandManage.block[1] = 1;
            NewHandManage.saveBlock();
            NewHandManage.save((byte) 0, TaskBlockManage.screen);
        }
    }

    @Override
    public void clear() {
        frame.clear();
        rgb = null;
    }
}
