/*
 * Applies a stored change to a battle role's effect state when end() runs. Each constructor
 * records a type code from 0 to 4, together with the action, effect and offsets that variant uses.
 * end() dispatches on the code. Whatever the branch, it then calls removeEffect() when the stored
 * state is zero.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

public class CableEnd4 implements CableEnd {

    private byte type;                       //操作类型
    private BattleRoleConnect battleRole;    //角色
    /**
     * Narrowed from int in every constructor, so 256 is stored as 0 and also triggers the
     * removeEffect() call at the end of end().
     */
    private byte effectState;                //效果状态

    private EffectConnect effect;
    /**
     * Read only by types 1 and 3.
     */
    private int act;

    /**
     * Pushed to the role only by type 4.
     */
    private int effectCorrectX, effectCorrectY;

    public CableEnd4(BattleRoleConnect battleRole, int effectState) {

        this.battleRole = battleRole;
        this.effectState = (byte) effectState;

        this.type = 0;

    }

    public CableEnd4(BattleRoleConnect battleRole, int act, int effectState) {

        this.battleRole = battleRole;
        this.act = act;
        this.effectState = (byte) effectState;

        this.type = 1;

    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int effectState) {

        this.battleRole = battleRole;
        this.effect = effect;
        this.effectState = (byte) effectState;

        this.type = 2;

    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int act, int effectState) {

        this.battleRole = battleRole;
        this.effect = effect;
        this.act = act;
        this.effectState = (byte) effectState;

        this.type = 3;

    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int effectState, int effectCorrectX, int effectCorrectY) {

        this.battleRole = battleRole;
        this.effect = effect;
        this.effectState = (byte) effectState;
        this.effectCorrectX = effectCorrectX;
        this.effectCorrectY = effectCorrectY;

        this.type = 4;

    }

    public void end() {

        switch (type) {
            case 0:

                battleRole.setEffectState(effectState);

                break;

            case 1:

                battleRole.setEffectState(effectState);
                battleRole.setAct(act);

                break;

            case 2:

                battleRole.setEffectState(effect, effectState);

                break;

            // Action, effect and state go through three separate calls, unlike type 2, which
            // passes effect and state together.
            case 3:

                battleRole.setAct(act);
                battleRole.setEffect(effect);
                battleRole.setEffectState(effectState);

                break;

            case 4:
                // The offsets are written first, so they are already on the role when
                // setEffectState(effect, ...) runs.
                battleRole.setEffectCorrectX(effectCorrectX);
                battleRole.setEffectCorrectY(effectCorrectY);
                battleRole.setEffectState(effect, effectState);

                break;

            default:

                break;

        }
        // This runs after the switch, so a zero state removes the effect even for types 2 to 4,
        // which have just handed an effect to the role.
        if (effectState == 0) battleRole.removeEffect();

    }

}
