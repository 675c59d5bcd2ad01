/*
 * Holds an effect and a turn value, and hands the turn to the effect's setTurn only when end()
 * runs.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

/**
 * Deferred turn of an effect.
 */
public class CableEnd3 implements CableEnd {

    private EffectConnect effect;            //界面效果
    private byte turn;                       //转向

    public CableEnd3(EffectConnect effect, byte turn) {
        this.effect = effect;
        this.turn = turn;
    }

    public void end() {
        effect.setTurn(turn);
    }
}
