package battle.superaction.cableend;

import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * Restarts an effect where it stands and adds it to two lists (run and paint).
 */
public class CableEnd21 implements CableEnd {

    private Vector vec1, vec2;               //容器
    private EffectConnect effect;            //界面效果

    public CableEnd21(Vector vec1, Vector vec2, EffectConnect effect) {
        this.vec1 = vec1;
        this.vec2 = vec2;
        this.effect = effect;
    }

    public void end() {
        effect.reset();
        vec1.addElement(effect);
        vec2.addElement(effect);
    }
}
