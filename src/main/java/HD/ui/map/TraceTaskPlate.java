/*
 * Wraps a TaskListManage as a map UI component that mirrors the traced tasks in TraceTaskManage.
 * Each paint draws the list and then syncs it, and all pointer input and hit tests go straight to
 * the manager. The list starts with one fixed entry that opens the mission list screen.
 */
package HD.ui.map;

import HD.connect.EventConnect;
import HD.screen.MissionListArea;
import HD.taskbar.TaskListManage;
import HD.taskbar.TaskObject;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TraceTaskPlate extends JObject implements UIConnect {
    public TaskListManage manage;

    public TraceTaskPlate(int x, int y, int anchor) {
        manage = new TaskListManage(x, y, anchor);
        initialization(x, y, 184, 42, anchor);
        TaskObject to = new TaskObject(3, "当前可接任务");
        to.setEvent(new EventConnect() {
            @Override
            public void action() {
                GameManage.loadModule(new MissionListArea());
            }
        });
        manage.taskjlist.addOption(to);
    }

    @Override
    public void paint(Graphics g) {
        manage.paint(g);
        logic();
    }

    /**
     * Drops options whose traced task key is gone from TraceTaskManage.traceTask. Options with no
     * traced task, such as the fixed entry, are kept. It then adds each traced task not yet listed
     * and copies the manager's new height into h.
     */
    private void logic() {
        Enumeration e = manage.taskjlist.getOptions().elements();
        while (e.hasMoreElements()) {
            TaskObject to = (TaskObject) e.nextElement();
            if (to != null && to.getTraceTask() != null
                    && !TraceTaskManage.traceTask.containsKey(to.getTraceTask().getKey()))
                manage.removeTask(to);
        }
        Enumeration te = TraceTaskManage.traceTask.elements();
        while (te.hasMoreElements()) {
            TraceTask task = (TraceTask) te.nextElement();
            if (task != null && !manage.taskjlist.hasObject(task)) {
                manage.add(task);
                h = manage.getHeight();
            }
        }
    }

    @Override
    public void pointerPressed(int px, int py) {
        manage.pointerPressed(px, py);
    }

    @Override
    public void pointerReleased(int px, int py) {
        manage.pointerReleased(px, py);
    }

    @Override
    public void pointerDragged(int px, int py) {
        manage.pointerDragged(px, py);
    }

    @Override
    public boolean collideWish(int px, int py) {
        return manage.collideWish(px, py);
    }

    /**
     * Counts every option, including the fixed entry.
     */
    public int size() {
        return manage.taskjlist.size();
    }
}
