/*
 * Plays one attacker's hit on several opponents, building a SuperAction29 for each opponent and
 * giving each a random start time. The second constructor also takes roledata. A non-zero entry at
 * index j is looked up in connectTable as a third role. That opponent's hit then carries a value
 * of 0, and the real value goes to a SuperAction94 aimed at the third role, which starts 26 after
 * the hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 血缘攻
 * 
 */
public class SuperAction43 extends SuperAction {

    /**
     * superAction
     */
    private RunConnect[] superAction;
    /**
     * Stays null with the first constructor, which the null test in start relies on.
     */
    private int[] roledata;
    /**
     * Indexed like roledata; an entry stays null wherever roledata is 0.
     */
    private RunConnect[] superActionrole3;

    public SuperAction43(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, ImageManage imageManage,
            DamageShow damageShow, int attackerId, int[] opponId, byte[] attackerType,
            byte[] opponType, int[] value, byte weapon, boolean[] isOpponLeft, byte weiHuId) {
        super(vecPerform);
        superAction = new RunConnect[opponId.length];
        for (int j = 0; j < opponId.length; j++) {
            superAction[j] = new SuperAction29(vecPerform, vecRun, vecSortShow, vecUnSortShow,
                    vecPerform, (BattleRoleConnect) connectTable.get(String.valueOf(attackerId)),
                    (BattleRoleConnect) connectTable.get(String.valueOf(opponId[j])), imageManage,
                    damageShow, attackerType[j], opponType[j], value[j], weapon, isOpponLeft[j],
                    true, weiHuId);
        }
    }

    public SuperAction43(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, ImageManage imageManage,
            DamageShow damageShow, int attackerId, int[] opponId, byte[] attackerType,
            byte[] opponType, int[] value, byte weapon, boolean[] isOpponLeft, int[] roledata,
            byte weiHuId) {
        super(vecPerform);
        this.roledata = roledata;
        superAction = new RunConnect[opponId.length];
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[roledata.length];
        boolean[] role3isLeft = new boolean[roledata.length];
        // Runs before the hits are built because it rewrites the caller's isOpponLeft and
        // opponType arrays in place, and the next loop reads those changed entries. The original
        // side flag is copied to role3isLeft before it is set to false.
        for (int j = 0; j < roledata.length; j++) {
            if (roledata[j] != 0) {
                battleRole3[j] = (BattleRoleConnect) connectTable.get(String
                        .valueOf(roledata[j]));
                role3isLeft[j] = isOpponLeft[j];
                isOpponLeft[j] = false;
                opponType[j] = 4;
            }
        }
        // roledata[j] is read for every opponent here, so roledata must be at least as long as
        // opponId.
        for (int j = 0; j < opponId.length; j++) {
            int sValue = value[j];
            if (roledata[j] != 0) {
                sValue = 0;
            }
            superAction[j] = new SuperAction29(vecPerform, vecRun, vecSortShow, vecUnSortShow,
                    vecPerform, (BattleRoleConnect) connectTable.get(String.valueOf(attackerId)),
                    (BattleRoleConnect) connectTable.get(String.valueOf(opponId[j])), imageManage,
                    damageShow, attackerType[j], opponType[j], sValue, weapon, isOpponLeft[j], true,
                    weiHuId);
        }
        superActionrole3 = new RunConnect[roledata.length];
        for (int j = 0; j < roledata.length; j++) {
            if (roledata[j] != 0) {
                // Gets the unchanged value[j] and the saved side flag, with the target type fixed
                // at 2.
                superActionrole3[j] = new SuperAction94(vecPerform, vecRun, vecSortShow,
                        vecUnSortShow, vecPerform, (BattleRoleConnect) connectTable
                                .get(String.valueOf(attackerId)), battleRole3[j], imageManage,
                        damageShow, attackerType[j], (byte) 2, value[j], role3isLeft[j],
                        (byte) 0, null, (short) 0, 0, 0);
            }
        }
    }

    @Override
    void start() {
        int[] time = new int[superAction.length];
        for (int j = 0; j < superAction.length; j++) {
            // Each hit draws its own time value: 2 opponents give getRandom(5, 10). If the draw is
            // 8, the matching third-role action goes in at 34.
            time[j] = Tools.getRandom(5, superAction.length
                    * 5);
            addRunPerform(vecPerform, superAction[j], time[j], false);
            if (roledata != null && roledata.length > 0 && roledata[j] != 0) {
                addRunPerform(vecPerform, superActionrole3[j],
                        time[j] + 26, false);
            }
        }
    }
}
