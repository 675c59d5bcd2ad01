package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * Keeps an effect at a fixed offset from another, moving effect until the first reaches
 * (xEnd, yEnd), then removes itself.
 */
public class CablePerform12 implements RunConnect {

    private Vector vecRun;                  //容器
    private EffectConnect effect;           //效果
    private EffectConnect target;           //跟随的效果
    private int correctX, correctY;         //相对偏移
    private int xEnd, yEnd;                 //效果终点

    public CablePerform12(Vector vecRun, EffectConnect effect, EffectConnect target, int correctX, int correctY, int xEnd, int yEnd) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.target = target;
        this.correctX = correctX;
        this.correctY = correctY;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
    }

    public void run() {
        effect.setX(target.getX() + correctX);
        effect.setY(target.getY() + correctY);
        if (effect.getX() == xEnd && effect.getY() == yEnd) {
            vecRun.removeElement(this);
        }
    }
}
