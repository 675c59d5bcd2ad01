/*
 * Holds an effect, the effect it should follow and the stop point, and starts the follow only when
 * end() runs.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform12;

import java.util.Vector;

/**
 * Starts an effect following another effect (CablePerform12) when it ends.
 */
public class CableEnd11 implements CableEnd {

    private Vector vecRun;                   //容器
    private EffectConnect effect;            //效果
    private EffectConnect target;            //跟随的效果
    private int correctX, correctY;          //相对偏移
    private int xEnd, yEnd;                  //效果终点

    public CableEnd11(Vector vecRun, EffectConnect effect, EffectConnect target, int correctX, int correctY, int xEnd, int yEnd) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.target = target;
        this.correctX = correctX;
        this.correctY = correctY;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
    }

    public void end() {
        // Each tick CablePerform12 puts the effect at the target's place plus the offset, and
        // drops out once that equals (xEnd, yEnd). For example, a target at (30,30) with offset
        // (0,-8) gives (30,22).
        vecRun.addElement(new CablePerform12(vecRun, effect, target, correctX, correctY, xEnd, yEnd));
    }
}
