/*
 * Plays a combined attack by several attackers on a single opponent. Each constructor first
 * appends a SuperAction57, built from the camera and the opponent's ShowConnect, straight to the
 * perform vector. It then builds one script per attacker, choosing the script class from that
 * attacker's weapon value. start later hands every script to addRunPerform with a staggered time
 * value, and the last attacker's value is fixed after the others. The two constructors differ only
 * in forwarding extraParam to each script.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 合击2攻防
 * 
 */
public class SuperAction41 extends SuperAction {

    /**
     * superAction
     */
    private RunConnect[] superAction;

    public SuperAction41(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
            ImageManage imageManage, DamageShow damageShow, int[] attackerId, int opponId,
            byte[] attackerType, byte[] opponType, int[] value, boolean[] isOpponLeft,
            short[] weiHuId) {
        super(vecPerform);
        // Added during construction, so it is already in the perform vector before anything start
        // adds. The opponent's entry in connectTable must implement ShowConnect, or the cast
        // throws.
        vecPerform.addElement(new SuperAction57(vecPerform, battleCam, (ShowConnect) connectTable
                .get(String.valueOf(opponId))));
        // One slot per attacker. attackerType, opponType, value and isOpponLeft are read with the
        // same index, so each must be at least as long as attackerId.
        superAction = new RunConnect[attackerId.length];
        short weiHu;
        for (int i = 0; i < attackerId.length; i++) {
            weiHu = 0;
            // weiHuId may be null, and then every script gets 0. Otherwise it must cover every
            // attacker index.
            if (weiHuId != null) {
                weiHu = weiHuId[i];
            }
            // weapons without a matching script leave their slot empty
            switch (((BattleRoleConnect) connectTable.get(String.valueOf(attackerId[i])))
                    .getWeapon()) {
            case 0:
                superAction[i] = new Script1(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu);
                break;

            case 1:
                superAction[i] = new Script2(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu);
                break;

            case 2:
            case 3:
                superAction[i] = new Script3(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu);
                break;

            case 7:
            case 8:
            case 9:
                superAction[i] = new Script6(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu);
                break;

            }
        }
    }

    @Override
    void start() {
        int time;
        // Each attacker except the last gets a value from Tools.getRandom(5, n * 5), and the last
        // gets n * 5 + 2. With 3 attackers, the first two draw from getRandom(5, 15) and the third
        // is fixed at 17, two above that upper bound. With a single attacker the if test fails at
        // once and the value is 7.
        for (int i = 0; i < superAction.length; i++) {
            if (i < superAction.length - 1) {
                time = Tools.getRandom(5, superAction.length
                        * 5);
            } else {
                time = superAction.length * 5 + 2;
            }
            addRunPerform(vecPerform, superAction[i], time, false);
        }
    }

    /**
     * Builds the same scripts as the first constructor, with extraParam added as the last argument
     * of each one.
     */
    public SuperAction41(Vector vecPerform, Hashtable connectTable, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage imageManage,
            DamageShow damageShow, int[] attackerId, int opponId, byte[] attackerType,
            byte[] opponType, int[] value, boolean[] isOpponLeft, short[] weiHuId, int extraParam) {
        super(vecPerform);
        vecPerform.addElement(new SuperAction57(vecPerform, battleCam, (ShowConnect) connectTable
                .get(String.valueOf(opponId))));
        superAction = new RunConnect[attackerId.length];
        short weiHu;
        for (int i = 0; i < attackerId.length; i++) {
            weiHu = 0;
            if (weiHuId != null) {
                weiHu = weiHuId[i];
            }
            switch (((BattleRoleConnect) connectTable.get(String.valueOf(attackerId[i])))
                    .getWeapon()) {
            case 0:
                superAction[i] = new Script1(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu, extraParam);
                break;

            case 1:
                superAction[i] = new Script2(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu, extraParam);
                break;

            case 2:
            case 3:
                superAction[i] = new Script3(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu, extraParam);
                break;

            case 7:
            case 8:
            case 9:
                superAction[i] = new Script6(vecPerform, connectTable, vecRun, vecSortShow,
                        vecUnSortShow, battleCam, imageManage, damageShow, attackerId[i], opponId,
                        attackerType[i], opponType[i], value[i], isOpponLeft[i], false, false,
                        (byte) 35, "合击", 15, new ZData[0], weiHu, extraParam);
                break;

            }
        }
    }
}
