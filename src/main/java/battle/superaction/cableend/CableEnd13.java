package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

/**
 * A role's short act sequence: the first act at once, the second act one tick later at a second
 * place, and (in the long form) a third act at a third place once the first act's time is up.
 */
public class CableEnd13 implements CableEnd {

    private Vector vecRun;                   //容器
    private BattleRoleConnect battleRole;    //角色
    private int act1, act2, act3;            //三个动作
    private int x2, y2, x3, y3;              //第二、三个动作的坐标
    private int time;                        //第一个动作时间
    private boolean isThird;

    public CableEnd13(Vector vecRun, BattleRoleConnect battleRole, int act1, int act2, int x2, int y2) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.act1 = act1;
        this.act2 = act2;
        this.x2 = x2;
        this.y2 = y2;
    }

    public CableEnd13(Vector vecRun, BattleRoleConnect battleRole, int act1, int act2, int x2, int y2, int time, int act3, int x3, int y3) {
        this(vecRun, battleRole, act1, act2, x2, y2);
        this.time = time;
        this.act3 = act3;
        this.x3 = x3;
        this.y3 = y3;
        this.isThird = true;
    }

    public void end() {
        battleRole.setAct(act1);
        vecRun.addElement(new CablePerform2(vecRun, new CableEnd1(battleRole, act2, x2, y2), 1));
        if (isThird) {
            vecRun.addElement(new CablePerform2(vecRun, new CableEnd1(battleRole, act3, x3, y3), time));
        }
    }
}
