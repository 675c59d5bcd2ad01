package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform22;

import java.util.Vector;

/**
 * Starts an effect following another effect for a number of steps (CablePerform22) when it ends.
 */
public class CableEnd23 implements CableEnd {

    private Vector vecRun;                   //容器
    private EffectConnect effect;            //效果
    private EffectConnect target;            //跟随的效果
    private int correctX, correctY;          //相对偏移
    private int step;                        //步数

    public CableEnd23(Vector vecRun, EffectConnect effect, EffectConnect target, int correctX, int correctY, int step) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.target = target;
        this.correctX = correctX;
        this.correctY = correctY;
        this.step = step;
    }

    public void end() {
        vecRun.addElement(new CablePerform22(vecRun, effect, target, correctX, correctY, step));
    }
}
