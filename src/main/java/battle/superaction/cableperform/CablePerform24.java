/*
 * Per-frame runner that pushes a battle role along a fixed angle at constant speed until its box
 * no longer overlaps the canvas rectangle, then removes itself from the run list. For roles whose
 * masked body value is 47 to 58, the first two run() calls instead move the role 2 pixels up and
 * left and lower two counters on its ShiZiG action controller. For those roles, movement along the
 * angle starts on the third call.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import mathPack.Triangle;

public class CablePerform24 implements RunConnect {

    private Vector vecRun;                       //容器
    private BattleRoleConnect battleRole;        //角色
    private int angle, speed;                    //角度,速度
    private byte time;

    public CablePerform24(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.angle = angle;
        this.speed = speed;
    }

    public void run() {
        // Masking with 0xff reads the body value as 0 to 255 before the range check.
        if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
            if (time < 2) {
                time++;
                chispeed();
                Bodyspeed();
                battleRole.setX(battleRole.getX() - 2);
                battleRole.setY(battleRole.getY() - 2);
            } else {
                logic();
            }
        } else {
            logic();
        }
    }

    private void logic() {
        // The step is added rather than subtracted, and the angle never changes, so the role keeps
        // one heading.
        battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
        battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));

        // Removal depends only on Tools.IsRectCrossing reporting no overlap with (0, 0)-(width,
        // height); no CableEnd is notified.
        if (!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(), battleRole.getX() + battleRole.getWidth(), battleRole.getY()
                + battleRole.getHeight(), 0, 0, GameCanvas.width, GameCanvas.height))
            vecRun.removeElement(this);
    }

    /**
     * Lowers chijian by 1 while it is positive. The casts throw ClassCastException unless
     * battleRole is a RoleG whose actionCon is a ShiZiG.
     */
    private void chispeed() {
        if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
            if (((ShiZiG) ((RoleG) battleRole).action.actionCon).getchijian() > 0)
                ((ShiZiG) ((RoleG) battleRole).action.actionCon).setchijian(((ShiZiG) ((RoleG) battleRole).action
                        .actionCon).getchijian() - 1);
        }
    }

    /**
     * Lowers bodyjian by 2 whenever it is positive, so a value of 1 becomes -1.
     */
    private void Bodyspeed() {
        if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
            if (((ShiZiG) ((RoleG) battleRole).action.actionCon).getbodyjian() > 0)
                ((ShiZiG) ((RoleG) battleRole).action.actionCon).setbodyjian(((ShiZiG) ((RoleG) battleRole).action
                        .actionCon).getbodyjian() - 2);
        }
    }

    /**
     * Inclusive overlap test of boxes (x1,y1)-(x2,y2) and (rx1,ry1)-(rx2,ry2). Boxes that share
     * only an edge count as crossing.
     */
    private boolean IsRectCrossing(int x1, int y1, int x2, int y2, int rx1, int ry1, int rx2, int ry2) {
        // 如果x轴上矩形B的最小坐标大于矩形A的右坐标，则两矩形在x轴方向的投影不相交
        if (x1 > rx2)
            return false;
        // 如果x轴上矩形B的右坐标左于矩形A的最小坐标，则两矩形在x轴方向的投影不相交
        if (x2 < rx1)
            return false;
        // 如果y轴上矩形B的最小坐标高于矩形A的最大坐标，则两矩形在y轴方向的投影不相交
        if (y1 > ry2)
            return false;
        // 如果y轴上矩形B的最大坐标低于矩形A的最小坐标，则两矩形在y轴方向的投影不相交
        if (y2 < ry1)
            return false;
        return true;
    }
}
