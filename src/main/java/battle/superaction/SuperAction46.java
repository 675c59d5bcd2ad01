/*
 * Plays one attacker's hit on several opponents using SuperAction33 variants. The first
 * constructor adds a SuperAction33shell for each opponent straight to the perform vector, each
 * with its own random time, and leaves superAction empty, so start does nothing for it. The second
 * constructor builds SuperAction33 hits for start to queue. For each opponent with a non-zero
 * roledata entry, it moves the value onto a SuperAction96 aimed at the third role named there,
 * which starts at the same time as that opponent's hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 血缘攻4(分线死亡硬直)
 * 
 */
public class SuperAction46 extends SuperAction {

    /**
     * superAction
     */
    private RunConnect[] superAction;
    /**
     * Stays null with the first constructor, which the null test in start relies on.
     */
    private int[] roledata;
    private RunConnect[] superActionrole3;

    public SuperAction46(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, ImageManage imageManage,
            DamageShow damageShow, int attackerId, int[] opponId, byte[] attackerType,
            byte[] opponType, int[] value, byte weapon, boolean[] isOpponLeft, byte weiHuId) {
        super(vecPerform);
        // Empty, so start's loop runs zero times; this constructor queues all its work in the loop
        // below.
        superAction = new RunConnect[0];
        int[] time = new int[opponId.length];
        for (int j = 0; j < opponId.length; j++) {
            // The range grows with the opponent count: 2 opponents draw from getRandom(5, 10).
            time[j] = Tools.getRandom(5, opponId.length
                    * 5);
            vecPerform.addElement(new SuperAction33shell(vecPerform, vecRun, vecSortShow,
                    vecUnSortShow, vecPerform, (BattleRoleConnect) connectTable.get(String
                            .valueOf(attackerId)), (BattleRoleConnect) connectTable.get(String
                            .valueOf(opponId[j])), imageManage, damageShow, attackerType[j],
                    opponType[j], value[j], weapon, isOpponLeft[j], true, weiHuId, time[j]));
        }
    }

    public SuperAction46(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, ImageManage imageManage,
            DamageShow damageShow, int attackerId, int[] opponId, byte[] attackerType,
            byte[] opponType, int[] value, byte weapon, boolean[] isOpponLeft, int[] roledata,
            byte weiHuId) {
        super(vecPerform);
        this.roledata = roledata;
        superAction = new RunConnect[opponId.length];
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[roledata.length];
        boolean[] role3isLeft = new boolean[roledata.length];
        // Rewrites the caller's isOpponLeft and opponType entries in place before the hit loop
        // reads them. The side flag is saved in role3isLeft first.
        for (int j = 0; j < roledata.length; j++) {
            if (roledata[j] != 0) {
                battleRole3[j] = (BattleRoleConnect) connectTable.get(String
                        .valueOf(roledata[j]));
                role3isLeft[j] = isOpponLeft[j];
                isOpponLeft[j] = false;
                opponType[j] = 4;
            }
        }
        for (int j = 0; j < opponId.length; j++) {
            // Kept as an int and passed on uncut, unless a third role takes the value instead.
            int sValue = value[j];
            if (roledata[j] != 0) {
                sValue = 0;
            }
            superAction[j] = new SuperAction33(vecPerform, vecRun, vecSortShow, vecUnSortShow,
                    vecPerform, (BattleRoleConnect) connectTable.get(String.valueOf(attackerId)),
                    (BattleRoleConnect) connectTable.get(String.valueOf(opponId[j])), imageManage,
                    damageShow, attackerType[j], opponType[j], sValue, weapon, isOpponLeft[j], true,
                    weiHuId);
        }
        superActionrole3 = new RunConnect[roledata.length];
        for (int j = 0; j < roledata.length; j++) {
            if (roledata[j] != 0) {
                int time = value[j];
                // Any int modulo 1 is 0, and dividing by 1 leaves the value unchanged. So zhenshu
                // holds exactly value[j]: 90 gives {90}.
                int yu = time % 1;
                int[] zhenshu = new int[1];
                zhenshu[0] = time / 1 + (yu > 0 ? 1 : 0);
                superActionrole3[j] = new SuperAction96(vecPerform, vecRun, vecSortShow,
                        vecUnSortShow, vecPerform, (BattleRoleConnect) connectTable.get(String
                                .valueOf(attackerId)), battleRole3[j], imageManage, damageShow,
                        attackerType[j], (byte) 2, zhenshu, role3isLeft[j], (byte) 39,
                        (short) 0);
            }
        }
    }

    @Override
    void start() {
        int[] time = new int[superAction.length];
        for (int j = 0; j < superAction.length; j++) {
            time[j] = Tools.getRandom(5, superAction.length
                    * 5);
            addRunPerform(vecPerform, superAction[j], time[j], false);
            if (roledata != null && roledata.length > 0 && roledata[j] != 0
                    && superActionrole3[j] != null) {
                // Uses the same time value as the opponent's hit, with no offset, so both are
                // queued together.
                addRunPerform(vecPerform, superActionrole3[j], time[j], false);
            }
        }
    }
}
