package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform21;

import java.util.Vector;

/**
 * Starts an effect following a role for a number of steps (CablePerform21) when it ends.
 */
public class CableEnd22 implements CableEnd {

    private Vector vecRun;                   //容器
    private EffectConnect effect;            //效果
    private BattleRoleConnect battleRole;    //跟随的角色
    private int correctX, correctY;          //相对角色的偏移
    private int step;                        //步数

    public CableEnd22(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, int correctX, int correctY, int step) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.battleRole = battleRole;
        this.correctX = correctX;
        this.correctY = correctY;
        this.step = step;
    }

    public void end() {
        vecRun.addElement(new CablePerform21(vecRun, null, effect, battleRole, correctX, correctY, step));
    }
}
