package battle.superaction.cableend;

import battle.RunConnect;

import java.util.Vector;

/**
 * Queues a perform that was built ahead, so it starts only when this end is reached.
 */
public class CableEnd12 implements CableEnd {

    private Vector vecRun;                   //容器
    private RunConnect perform;              //后续表演

    public CableEnd12(Vector vecRun, RunConnect perform) {
        this.vecRun = vecRun;
        this.perform = perform;
    }

    public void end() {
        vecRun.addElement(perform);
    }
}
