package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Waits until the effect reports its end, then runs cableEnd and removes itself.
 */
public class CablePerform4 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private EffectConnect effect;           //效果

    public CablePerform4(Vector vecRun, CableEnd cableEnd, EffectConnect effect) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
    }

    public void run() {
        if (effect.isEnd()) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
