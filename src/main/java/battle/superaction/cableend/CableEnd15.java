package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

/**
 * Deferred act change that keeps the role's pinned effect on the new act's picture offset. The
 * long form also gives the role a new effect and state.
 */
public class CableEnd15 implements CableEnd {

    private BattleRoleConnect battleRole;    //角色
    private int act;                         //动作
    private EffectConnect effect;            //新效果
    private byte effectState;                //效果状态
    private boolean isEffect;

    public CableEnd15(BattleRoleConnect battleRole, int act) {
        this.battleRole = battleRole;
        this.act = act;
    }

    public CableEnd15(BattleRoleConnect battleRole, int act, EffectConnect effect, byte effectState) {
        this.battleRole = battleRole;
        this.act = act;
        this.effect = effect;
        this.effectState = effectState;
        this.isEffect = true;
    }

    public void end() {
        battleRole.setAct(act);
        if (isEffect) {
            battleRole.setEffectState(effect, effectState);
        } else if (battleRole.getEffectState() == 3) {
            // state 3 places the effect from the current act's picture offset
            battleRole.setEffectState((byte) 3);
        }
    }
}
