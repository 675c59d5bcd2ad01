/*
 * Per-frame runner that nudges a battle role count times, once every springTime frames, by fixed x
 * and y amounts. The amounts come from runw and the angle between the role's site and its current
 * position. After the last nudge it fires the optional CableEnd and removes itself from the run
 * list.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform27 implements RunConnect {

    private int time, springTime, moved;                                      //时间，一个循环的间隔时间，已移动次数
    private BattleRoleConnect battleRole;
    private CableEnd cableEnd;
    /**
     * Narrowed to a byte; a count of zero or less still ends after the first interval, because
     * moved is already 1 there.
     */
    private byte count;                   // 移动的次数
    private int angle;
    private Vector vecRun;
    private int runw;
    private byte xw;
    private byte yw;

    public CablePerform27(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int springTime, int count, int runw) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.springTime = springTime;
        this.battleRole = battleRole;
        this.count = (byte) count;
        angle = Triangle.angle(battleRole.getXSite(), battleRole.getYSite(), battleRole.getX(), battleRole.getY());
        this.runw = runw;
        // abs() drops the signs, so run() always subtracts and moves the role left and up whatever
        // the angle. The byte cast wraps magnitudes above 127.
        xw = (byte) Math.abs(Triangle.cos(angle, this.runw));
        yw = (byte) Math.abs(Triangle.sin(angle, this.runw));
    }

    public void run() {
        // With springTime 3 and count 4, moves happen on calls 3, 6, 9 and 12, and the runner ends
        // on call 12.
        if (++time >= springTime) {
            battleRole.setX(battleRole.getX() - xw);
            battleRole.setY(battleRole.getY() - yw);
            time = 0;
            if (++moved >= count) {
                if (cableEnd != null) cableEnd.end();
                vecRun.removeElement(this);
            }
        }
    }

    /**
     * Counts the same intervals as run() and ends the same way, but without moving the role.
     */
    public void run1() {
        if (++time >= springTime) {
            time = 0;
            if (++moved >= count) {
                if (cableEnd != null) cableEnd.end();
                vecRun.removeElement(this);
            }
        }
    }
}
