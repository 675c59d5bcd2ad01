package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

import java.util.Vector;

/**
 * Deferred entry of a role into a paint list at (x, y).
 */
public class CableEnd18 implements CableEnd {

    private Vector vecPaint;                 //显示容器
    private BattleRoleConnect battleRole;    //角色
    private int x, y;                        //坐标

    public CableEnd18(Vector vecPaint, BattleRoleConnect battleRole, int x, int y) {
        this.vecPaint = vecPaint;
        this.battleRole = battleRole;
        this.x = x;
        this.y = y;
    }

    public void end() {
        battleRole.setX(x);
        battleRole.setY(y);
        vecPaint.addElement(battleRole);
    }
}
