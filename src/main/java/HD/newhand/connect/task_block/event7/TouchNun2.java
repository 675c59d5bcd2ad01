/*
 * Tutorial step that spotlights NPC 60 so the player can hand in a finished task. It works like
 * the event6 step, except that it fetches the NPC and forwards the tap through
 * manage.manage.rolemg rather than manage.manage directly. A Shadow sized to the NPC's position
 * and animation bounds carries the prompt. A press that the Shadow reports as a hit saves
 * progress, removes this step from manage and passes the press on. Paint and pointer events go to
 * the Shadow only when one was built.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

/**
 * 点击修女，交付当前任务
 */
public class TouchNun2 implements NewHandConnect {
    private Shadow shadow;
    private Npc npc;
    private boolean ininfinish;
    private NewHandEventScreen7 manage;


    public TouchNun2(NewHandEventScreen7 manage) {
        this.manage = manage;
    }


    @Override
    public void init() {
        npc = manage.manage.rolemg.getNpcFromID(60);
        // If NPC 60 is missing, the step takes itself off the queue instead.
        if (npc != null) {
            int x = npc.posx;
            int y = npc.posy;
            int w = npc.ac.getWidth();
            int h = npc.ac.getHeight();
            shadow = new Shadow("任务已经完成，现在点击“修女”，与之对话进入任务事件以交付当前任务。" +
                    "完成任务可获得各种任务奖励，是提升自身各项能力的捷径。", x, y, w, h,
                    NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
            // The flag stays false when NPC 60 was not found, because in that case the step only
            // removes itself.
            ininfinish = true;
        }
        else {
            //找不到修女时从队列中移除本步骤
            manage.remove(this);
        }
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
        if (shadow != null) shadow.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (shadow != null && shadow.collideWish(x, y)) {
            NewHandManage.save((byte) 0, TaskBlockManage.screen);
            manage.remove(this);
            manage.manage.rolemg.pointerPressed(x, y);
        }
        if (shadow != null) shadow.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (shadow != null) shadow.pointerReleased(x, y);
    }

    @Override
    public void clear() {
        if (shadow != null) shadow.clear();
    }
}
