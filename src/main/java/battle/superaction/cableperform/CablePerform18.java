package battle.superaction.cableperform;

import battle.BattleCam;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Shifts the camera's upper limit toward upoffset by up to speed per tick. When it gets there it
 * runs the optional cableEnd and removes itself.
 */
public class CablePerform18 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private BattleCam battleCam;            //摄像机
    private int upoffset;                   //目标上边界
    private int speed;                      //速度

    public CablePerform18(Vector vecRun, CableEnd cableEnd, BattleCam battleCam, byte upoffset, int speed) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.battleCam = battleCam;
        this.upoffset = upoffset;
        this.speed = speed;
    }

    public void run() {
        int up = battleCam.upoffset;
        if (Math.abs(upoffset - up) > speed) {
            battleCam.setUP(up + (upoffset > up ? speed : -speed));
        } else {
            battleCam.setUP(upoffset);
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
