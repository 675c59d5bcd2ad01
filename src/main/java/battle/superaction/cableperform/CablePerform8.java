package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Moves nothing. Waits until the role stands on (x, y), then runs the optional cableEnd and
 * removes itself.
 */
public class CablePerform8 implements RunConnect {

    private Vector vecRun;                       //容器
    private CableEnd cableEnd;
    private BattleRoleConnect battleRole;        //角色
    private int x, y;                            //目标坐标

    public CablePerform8(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int x, int y) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.battleRole = battleRole;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if (battleRole.getX() == x && battleRole.getY() == y) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
