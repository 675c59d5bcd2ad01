/*
 * Three-step per-frame runner for a battle role. Step 0 walks the role toward (xEnd, yEnd) by
 * speed, snapping each axis once it is within speed. In step 1, roles whose masked body value is
 * 47 to 58 shift 2 pixels right and down on each of two calls and raise two counters on their
 * ShiZiG controller; other roles finish there. Step 2 puts the role back at its site position.
 * Finishing calls end() on cableEnd when it is non-null and removes the runner from the run list.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform28 implements RunConnect {

    private BattleRoleConnect battleRole;        //角色
    private Vector vecRun;                       //容器
    /**
     * These are public. Because step 0 recomputes the angle each frame, a new value written during
     * step 0 redirects the walk on the next call.
     */
    public int xEnd, yEnd;                      //终点坐标
    private int speed;                          //速度
    private CableEnd cableEnd;
    private byte time;
    private byte step;
    private int angle;

    public CablePerform28(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        init(vecRun, battleRole, xEnd, yEnd, speed);
    }

    private void init(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.speed = speed;
        this.cableEnd = cableEnd;
    }

    public void run() {
        if (step == 0) {
            angle = Triangle.angle(xEnd, yEnd, battleRole.getX(),
                    battleRole.getY());
            if (Math.abs(xEnd - battleRole.getX()) > speed) {
                battleRole.setX(battleRole.getX() - Triangle.cos(angle, speed));
            } else {
                battleRole.setX(xEnd);
            }

            if (Math.abs(yEnd - battleRole.getY()) > speed) {
                battleRole.setY(battleRole.getY() - Triangle.sin(angle, speed));
            } else {
                battleRole.setY(yEnd);
            }

            // Arrival only advances the step; any end handling waits for the next call.
            if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
                step = 1;
            }
        } else if (step == 1) {
            if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
                if (time < 2) {
                    time++;
                    chispeed();
                    Bodyspeed();
                    battleRole.setX(battleRole.getX() + 2);
                    battleRole.setY(battleRole.getY() + 2);
                }
                // Checked in the same call as the second increment. For a matching body, that
                // makes a total shift of 4 pixels on each axis, and step 2 starts on the following
                // call.
                if (time >= 2) {
                    step = 2;
                }
            } else {
                // Step 1 is entered only on exact arrival, so unless the role was moved elsewhere,
                // the first step-1 call ends the runner.
                if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
                    if (cableEnd != null) cableEnd.end();
                    vecRun.removeElement(this);
                }
            }
        } else if (step == 2) {
            // Snaps straight back to the site, discarding both the walk and the 4-pixel shift.
            battleRole.setX(battleRole.getXSite());
            battleRole.setY(battleRole.getYSite());
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }

    /**
     * Raises chijian by 1, but only while it is already positive; a value of 0 stays 0.
     */
    private void chispeed() {
        if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
            if (((ShiZiG) ((RoleG) battleRole).action.actionCon).getchijian() > 0)
                ((ShiZiG) ((RoleG) battleRole).action.actionCon).setchijian(((ShiZiG) ((RoleG) battleRole).action
                        .actionCon).getchijian() + 1);
        }
    }

    /**
     * Raises bodyjian by 2 under the same positive-only condition.
     */
    private void Bodyspeed() {
        if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
            if (((ShiZiG) ((RoleG) battleRole).action.actionCon).getbodyjian() > 0)
                ((ShiZiG) ((RoleG) battleRole).action.actionCon).setbodyjian(((ShiZiG) ((RoleG) battleRole).action
                        .actionCon).getbodyjian() + 2);
        }
    }

}
