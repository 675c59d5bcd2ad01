package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Waits until the effect reports its end, then a further frame ticks, then runs cableEnd and
 * removes itself. Frame 0 or 1 ends on the tick after the effect's end is seen.
 */
public class CablePerform23 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private int frame;                      //延迟帧数
    private EffectConnect effect;           //效果
    private boolean isEffectEnd;
    private int time;

    public CablePerform23(Vector vecRun, CableEnd cableEnd, int frame, EffectConnect effect) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.frame = frame;
        this.effect = effect;
    }

    public void run() {
        if (!isEffectEnd) {
            isEffectEnd = effect.isEnd();
        } else if (++time >= frame) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
