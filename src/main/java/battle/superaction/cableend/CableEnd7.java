package battle.superaction.cableend;

import battle.RunConnect;

import java.util.Vector;

/**
 * Starts a perform by putting it on a run list. With isInterval the list is a queue played one
 * perform at a time (CablePerform13), and the perform cuts in at its head, so it runs next,
 * before the steps already waiting there; otherwise it joins the end of the list.
 */
public class CableEnd7 implements CableEnd {

    private Vector vecRun;                   //容器
    private RunConnect run;                  //执行对象
    private boolean isInterval;              //是否插队

    public CableEnd7(Vector vecRun, RunConnect run, boolean isInterval) {
        this.vecRun = vecRun;
        this.run = run;
        this.isInterval = isInterval;
    }

    public void end() {
        if (isInterval) {
            vecRun.insertElementAt(run, 0);
        } else {
            vecRun.addElement(run);
        }
    }
}
