/*
 * Per-frame runner that moves an effect straight toward (xEnd, yEnd) by speed each frame, snapping
 * each axis once it is within speed. Once both coordinates match exactly, it calls end() on the
 * CableEnd if non-null and removes itself from the run list.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform5 implements RunConnect {

    private EffectConnect effect;           //效果
    private Vector vecRun;                  //容器
    private int xEnd, yEnd;                 //终点坐标
    private int speed;
    private CableEnd cableEnd;

    private int angle;

    /**
     * cableEnd may be null; arrival then only removes the runner.
     */
    public CablePerform5(Vector vecRun, CableEnd cableEnd, EffectConnect effect, int xEnd, int yEnd, int speed) {
        init(vecRun, cableEnd, effect, xEnd, yEnd, speed);
    }

    private void init(Vector vecRun, CableEnd cableEnd, EffectConnect effect, int xEnd, int yEnd, int speed) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.speed = speed;
    }

    public void run() {

        // Recomputed from the target to the effect's current position each frame; the step below
        // is subtracted to close the gap.
        angle = Triangle.angle(xEnd, yEnd, effect.getX(), effect.getY());

        // With speed 8 and 5 pixels left on x, x is set to xEnd rather than stepping past it.
        if (Math.abs(xEnd - effect.getX()) > speed) {
            effect.setX(effect.getX() - Triangle.cos(angle, speed));
        } else {
            effect.setX(xEnd);
        }

        if (Math.abs(yEnd - effect.getY()) > speed) {
            effect.setY(effect.getY() - Triangle.sin(angle, speed));
        } else {
            effect.setY(yEnd);
        }

        if (effect.getX() == xEnd && effect.getY() == yEnd) {

            // end() is called before removal, so it sees the effect at the exact target.
            if (cableEnd != null) cableEnd.end();

            vecRun.removeElement(this);

        }

    }

}
