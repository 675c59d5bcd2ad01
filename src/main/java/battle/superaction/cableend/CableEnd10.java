/*
 * Holds everything a role-following effect needs, so the follow starts only when end() runs and
 * not when this object is built.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform10;

import java.util.Vector;

/**
 * Starts an effect following a role (CablePerform10) when it ends.
 */
public class CableEnd10 implements CableEnd {

    private Vector vecRun;                   //容器
    private EffectConnect effect;            //效果
    private BattleRoleConnect battleRole;    //跟随的角色
    private int correctX, correctY;          //相对角色的偏移
    private int xEnd, yEnd;                  //效果终点

    public CableEnd10(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, int correctX, int correctY, int xEnd, int yEnd) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.battleRole = battleRole;
        this.correctX = correctX;
        this.correctY = correctY;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
    }

    public void end() {
        // The new perform gets no end step. Each tick it puts the effect at the role's place plus
        // the offset until that equals (xEnd, yEnd). For example, a role at (50,60) with offset
        // (10,-20) puts the effect at (60,40).
        vecRun.addElement(new CablePerform10(vecRun, null, effect, battleRole, correctX, correctY, xEnd, yEnd));
    }
}
