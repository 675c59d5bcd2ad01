/*
 * Holds a role and values for it, and writes them onto the role only when end() runs; the
 * constructor used picks which ones are written.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

/**
 * Deferred change of a role's act, place, or both, applied by end().
 */
public class CableEnd1 implements CableEnd {

    /**
     * Set by the constructor to 0 (act only), 1 (place only) or 2 (both), and read only by end().
     */
    private byte type;                       //操作类型
    private BattleRoleConnect battleRole;    //角色
    private int act;                         //动作
    private int x, y;                        //坐标

    public CableEnd1(BattleRoleConnect battleRole, int act) {
        this.battleRole = battleRole;
        this.act = act;
        this.type = 0;
    }

    public CableEnd1(BattleRoleConnect battleRole, int x, int y) {
        this.battleRole = battleRole;
        this.x = x;
        this.y = y;
        this.type = 1;
    }

    public CableEnd1(BattleRoleConnect battleRole, int act, int x, int y) {
        this.battleRole = battleRole;
        this.act = act;
        this.x = x;
        this.y = y;
        this.type = 2;
    }

    public void end() {
        // Fields that a constructor left unset stay 0 but are never written, so an act-only end
        // leaves the role's place alone.
        switch (type) {
            case 0:
                battleRole.setAct(act);
                break;
            case 1:
                battleRole.setX(x);
                battleRole.setY(y);
                break;
            case 2:
                battleRole.setAct(act);
                battleRole.setX(x);
                battleRole.setY(y);
                break;
        }
    }
}
