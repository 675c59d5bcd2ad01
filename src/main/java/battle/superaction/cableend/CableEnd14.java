/*
 * Holds a role and a sort modulus and passes the modulus to setSortModulus only when end() runs;
 * nothing changes before then.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

/**
 * Deferred change of a role's sort modulus.
 */
public class CableEnd14 implements CableEnd {

    private BattleRoleConnect battleRole;    //角色
    private int modulus;                     //排序系数

    public CableEnd14(BattleRoleConnect battleRole, int modulus) {
        this.battleRole = battleRole;
        this.modulus = modulus;
    }

    public void end() {
        battleRole.setSortModulus(modulus);
    }
}
