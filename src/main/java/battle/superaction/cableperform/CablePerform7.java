package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Sets the role's act on its first tick, then runs the optional cableEnd and removes itself.
 */
public class CablePerform7 implements RunConnect {

    private Vector vecRun;                       //容器
    private CableEnd cableEnd;
    private BattleRoleConnect battleRole;        //角色
    private int act;                             //动作

    public CablePerform7(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int act) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.battleRole = battleRole;
        this.act = act;
    }

    public void run() {
        battleRole.setAct(act);
        if (cableEnd != null) cableEnd.end();
        vecRun.removeElement(this);
    }
}
