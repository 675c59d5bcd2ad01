package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;

import java.util.Vector;

import mathPack.Triangle;

/**
 * Pushes a role along a fixed angle by speed each tick for a number of ticks, then removes itself.
 */
public class CablePerform20 implements RunConnect {

    private Vector vecRun;                       //容器
    private BattleRoleConnect battleRole;        //角色
    private int angle, speed;                    //角度,速度
    private int count;                           //移动次数
    private int time;

    public CablePerform20(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed, int count) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.angle = angle;
        this.speed = speed;
        this.count = count;
    }

    public void run() {
        battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
        battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));
        if (++time >= count) {
            vecRun.removeElement(this);
        }
    }
}
