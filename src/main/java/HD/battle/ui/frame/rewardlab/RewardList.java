/*
 * An IconManage whose frame is an IconBattleItem; its paint draws only that frame, so no icon or
 * label is drawn.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.data.prop.Prop;

import javax.microedition.lcdui.Graphics;

public class RewardList extends IconManage {

    public RewardList(int x, int y, int anchor) {
        // Assigned before initialization because the bounds are read from the frame.
        this.bk = new IconBattleItem();
        initialization(x, y, this.bk.getWidth(), this.bk.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        this.bk.position(getMiddleX(), getMiddleY(), 3);
        this.bk.paint(g);
    }

    public void add(Prop prop) {
        ((IconBattleItem) this.bk).add(prop);
    }

    /**
     * The rendering hook, action and close do nothing for a reward cell.
     */
    protected void render(Graphics g) {
    }

    public void action() {
    }

    public void close() {
    }
}
