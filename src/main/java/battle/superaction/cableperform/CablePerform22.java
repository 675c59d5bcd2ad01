package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * Keeps an effect at a fixed offset from another effect for a number of ticks, then removes
 * itself.
 */
public class CablePerform22 implements RunConnect {

    private Vector vecRun;                  //容器
    private EffectConnect effect;           //效果
    private EffectConnect target;           //跟随的效果
    private int correctX, correctY;         //相对偏移
    private int step;                       //步数
    private int time;

    public CablePerform22(Vector vecRun, EffectConnect effect, EffectConnect target, int correctX, int correctY, int step) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.target = target;
        this.correctX = correctX;
        this.correctY = correctY;
        this.step = step;
    }

    public void run() {
        effect.setX(target.getX() + correctX);
        effect.setY(target.getY() + correctY);
        if (++time >= step) {
            vecRun.removeElement(this);
        }
    }
}
