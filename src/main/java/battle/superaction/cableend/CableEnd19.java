package battle.superaction.cableend;

import battle.effect.EffectConnect;

/**
 * Restarts an effect at (x, y); the effect stays in whatever lists it is in.
 */
public class CableEnd19 implements CableEnd {

    private EffectConnect effect;            //界面效果
    private int x, y;                        //坐标

    public CableEnd19(EffectConnect effect, int x, int y) {
        this.effect = effect;
        this.x = x;
        this.y = y;
    }

    public void end() {
        effect.reset();
        effect.setX(x);
        effect.setY(y);
    }
}
