package battle.superaction.cableperform;

import battle.RunConnect;

import java.util.Vector;

/**
 * Plays a queue of performs one after another: only the head runs each tick, and the next one
 * starts once the head has removed itself from the queue. Removes itself once the queue is empty.
 */
public class CablePerform13 implements RunConnect {

    private Vector vecRun;                  //容器
    private Vector vecCablePerform;         //表演队列

    public CablePerform13(Vector vecRun, Vector vecCablePerform) {
        this.vecRun = vecRun;
        this.vecCablePerform = vecCablePerform;
    }

    public void run() {
        if (!vecCablePerform.isEmpty()) {
            ((RunConnect) vecCablePerform.firstElement()).run();
        }
        if (vecCablePerform.isEmpty()) {
            vecRun.removeElement(this);
        }
    }
}
