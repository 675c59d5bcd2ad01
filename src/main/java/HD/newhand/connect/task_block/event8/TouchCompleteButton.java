/*
 * Tutorial step that spotlights the complete button of the screen held in manage.manage and lets a
 * tap through only on that button. The Shadow copies the button's bounds. A press is forwarded
 * only when both the button and the Shadow report a hit. The matching release then saves progress,
 * removes this step and forwards the release, so the step finishes on release rather than on
 * press.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 点击完成按钮
 */
public class TouchCompleteButton implements NewHandConnect {
    private Shadow shadow;
    private JObject completeButton;
    private boolean ininfinish;
    private NewHandEventScreen8 manage;


    public TouchCompleteButton(NewHandEventScreen8 manage) {
        this.manage = manage;
    }


    @Override
    public void init() {
        completeButton = manage.manage.completeBtn;
        if (completeButton != null) {
            int x = completeButton.getLeft();
            int y = completeButton.getTop();
            int w = completeButton.getWidth();
            int h = completeButton.getHeight();
            shadow = new Shadow("点击“完成”按钮，交付当前任务，获取任务奖励，有些任务您可以选择所" +
                    "匹配或需要的物品。", x, y, w, h,
                    NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
        }
        // The flag is set whether or not the button exists, so without a button the step still
        // counts as initialised but has no Shadow to paint.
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
        if(shadow != null) shadow.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (completeButton != null && completeButton.collideWish(x, y)) {
            // Both checks must pass, and a press outside the button reaches only the Shadow call
            // below.
            if (shadow != null && shadow.collideWish(x, y)) {
                manage.manage.pointerPressed(x, y);
            }
        }
        if (shadow != null) shadow.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (completeButton != null && completeButton.collideWish(x, y)) {
            if (shadow != null && shadow.collideWish(x, y)) {
                NewHandManage.save((byte) 0, TaskBlockManage.screen);
                manage.remove(this);
                manage.manage.pointerReleased(x, y);
            }
        }
        if (shadow != null) shadow.pointerReleased(x, y);
    }

    @Override
    public void clear() {
        if(shadow != null) shadow.clear();
    }
}
