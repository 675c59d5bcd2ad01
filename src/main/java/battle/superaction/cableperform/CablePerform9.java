/*
 * Per-frame runner that walks a battle role toward (xEnd, yEnd) like the other walkers, but its
 * speed can shrink each frame. It can also drag an effect along at a fixed offset from the role.
 * On exact arrival it calls end() on the CableEnd if non-null and removes itself from the run
 * list.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform9 implements RunConnect {

    private BattleRoleConnect battleRole;        //角色
    private Vector vecRun;                       //容器
    private int xEnd, yEnd;                      //终点坐标
    private int speed, speedMinus;               //速度
    private CableEnd cableEnd;
    private int angle;
    /**
     * Set only by the second constructor; with the first, effect stays null and runEffect() does
     * nothing.
     */
    private boolean isEffect;
    private EffectConnect effect;
    private int effCorrectX, effCorrectY;
    private byte smokeFrame;
    private int effType;

    public CablePerform9(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed, int speedMinus) {
        init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
        // Only this constructor sets speedMinus; the effect variant leaves it 0, so its speed
        // stays constant.
        this.speedMinus = speedMinus;
    }

    public CablePerform9(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed, EffectConnect effect, int effCorrectX, int effCorrectY, int effType) {
        init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
        this.effect = effect;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        this.effType = effType;
        isEffect = true;
    }

    private void init(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.battleRole = battleRole;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.speed = speed;
    }

    public void run() {
        // The effect is placed before this frame's move, so it sits one step behind the role.
        runEffect();

        angle = Triangle.angle(xEnd, yEnd, battleRole.getX(),
                battleRole.getY());

        // The snap threshold is the current speed, so it shrinks as the role slows down.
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

        // Applied after the move, so the first frame uses full speed. With speed 10 and speedMinus
        // 3, the steps are 10, 7, 4, 1, 1 and so on; the floor of 1 keeps the role moving.
        if ((speed -= speedMinus) < 1) {
            speed = 1;
        }
        if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {

            if (cableEnd != null) cableEnd.end();

            vecRun.removeElement(this);

        }

    }

    private void runEffect() {
        if (isEffect) {
            // Offsets are added to the role's position, not to the effect's previous position, so
            // the effect does not drift.
            effect.setX(battleRole.getX() + effCorrectX);
            effect.setY(battleRole.getY() + effCorrectY);
        }

    }

}
