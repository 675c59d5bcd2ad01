package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Waits frame ticks, then runs the optional cableEnd and removes itself. Frame 0 or 1 ends on the
 * first tick.
 */
public class CablePerform2 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private int frame;                      //等待帧数
    private int time;

    public CablePerform2(Vector vecRun, CableEnd cableEnd, int frame) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.frame = frame;
    }

    public void run() {
        if (++time >= frame) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
