/*
 * Per-frame runner that moves a battle role in a straight line toward (xEnd, yEnd) by speed on
 * each run() call. On exact arrival it calls end() on the optional CableEnd and removes itself
 * from the run list.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform1 implements RunConnect {

    private BattleRoleConnect battleRole;        //角色
    private Vector vecRun;                       //容器
    private int xEnd, yEnd;                      //终点坐标
    private int speed;                           //速度
    private CableEnd cableEnd;
    private int angle;

    /**
     * Without a CableEnd, the field stays null and arrival only removes the runner.
     */
    public CablePerform1(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        init(vecRun, battleRole, xEnd, yEnd, speed);
    }

    public CablePerform1(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        init(vecRun, battleRole, xEnd, yEnd, speed);
        this.cableEnd = cableEnd;
    }

    private void init(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.speed = speed;
    }

    public void run() {

        // The angle is recomputed every frame from the target to the current position, and the
        // step is subtracted, so each frame re-aims at the target.
        angle = Triangle.angle(xEnd, yEnd, battleRole.getX(),
                battleRole.getY());

        // Each axis snaps to the target once its remaining distance is at most speed. With speed 5
        // and 3 pixels left on x, x becomes xEnd.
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

        if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {

            // end() runs before removal, and only on the frame when both axes match exactly.
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);

        }

    }

}
