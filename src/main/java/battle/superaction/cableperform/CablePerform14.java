package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

import mathPack.Triangle;

/**
 * Moves an effect along a fixed angle by speed each tick for a number of ticks, then removes
 * itself.
 */
public class CablePerform14 implements RunConnect {

    private Vector vecRun;                  //容器
    private EffectConnect effect;           //效果
    private int angle, speed;               //角度,速度
    private int count;                      //移动次数
    private int time;

    public CablePerform14(Vector vecRun, EffectConnect effect, int angle, int speed, int count) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.angle = angle;
        this.speed = speed;
        this.count = count;
    }

    public void run() {
        effect.setX(effect.getX() + Triangle.cos(angle, speed));
        effect.setY(effect.getY() + Triangle.sin(angle, speed));
        if (++time >= count) {
            vecRun.removeElement(this);
        }
    }
}
