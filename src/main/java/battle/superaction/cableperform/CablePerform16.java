package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Waits until the effect has reached the given frame, then runs cableEnd and removes itself.
 */
public class CablePerform16 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private EffectConnect effect;           //效果
    private byte frame;                     //触发帧

    public CablePerform16(Vector vecRun, CableEnd cableEnd, EffectConnect effect, byte frame) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.frame = frame;
    }

    public void run() {
        if (effect.getFrame() >= frame) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
