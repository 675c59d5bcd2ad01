/*
 * Per-frame runner that waits until an effect's box touches a battle role's box, then calls end()
 * on the CableEnd if set and removes itself from the run list. It never moves either object, so it
 * stays queued until something else brings them together.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform6 implements RunConnect {

    private EffectConnect effect;           //效果
    private Vector vecRun;                  //容器
    private BattleRoleConnect battleRole;
    private CableEnd cableEnd;

    public CablePerform6(Vector vecRun, CableEnd cableEnd, EffectConnect effect, BattleRoleConnect battleRole) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.battleRole = battleRole;
    }

    public void run() {
        // Each box is built from its position plus its width and height, and both are re-read
        // every frame.
        if (IsRectCrossing(effect.getX(), effect.getY(), effect.getX() + effect.getWidth(), effect.getY() + effect
                .getHeight(), battleRole.getX(), battleRole.getY(), battleRole.getX() + battleRole.getWidth(), battleRole
                .getY()
                + battleRole.getHeight())) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }


    /**
     * Inclusive test: an effect spanning x 0 to 10 and a role starting at x 10 count as crossing
     * on x, because 10 is not less than 10.
     */
    private boolean IsRectCrossing(int x1, int y1, int x2, int y2, int rx1, int ry1, int rx2, int ry2) {
        // 如果x轴上矩形B的最小坐标大于矩形A的右坐标，则两矩形在x轴方向的投影不相交
        if (x1 > rx2) return false;
        // 如果x轴上矩形B的右坐标左于矩形A的最小坐标，则两矩形在x轴方向的投影不相交
        if (x2 < rx1) return false;
        // 如果y轴上矩形B的最小坐标高于矩形A的最大坐标，则两矩形在y轴方向的投影不相交
        if (y1 > ry2) return false;
        // 如果y轴上矩形B的最大坐标低于矩形A的最小坐标，则两矩形在y轴方向的投影不相交
        if (y2 < ry1) return false;
        return true;
    }
}
