package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Moves nothing. Waits until the effect stands on (x, y), then runs cableEnd and removes itself.
 */
public class CablePerform11 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private EffectConnect effect;           //效果
    private int x, y;                       //目标坐标

    public CablePerform11(Vector vecRun, CableEnd cableEnd, EffectConnect effect, int x, int y) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if (effect.getX() == x && effect.getY() == y) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
