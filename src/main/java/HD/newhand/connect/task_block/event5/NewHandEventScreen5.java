/*
 * Queues one TouchStep over the task info screen's transfer list. Its target is the list's last
 * entry, chosen only on the first paint, and touches that hit it go on to the info screen's own
 * handlers.
 */
package HD.newhand.connect.task_block.event5;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

import JObject.JObject;

/** 任务引导第六步：在传送列表中点击任务目标，传送到目标所在地 */
public class NewHandEventScreen5 extends EventScreen {

	public TaskInfoScreen manage;

	public NewHandEventScreen5(TaskInfoScreen manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击任务目标，自动传送到目标所在的地方。") {
			@Override
			protected JObject getTarget() {
				// The list holds the deliverer first and then the targets; the last is a target.
				TaskInfoScreen.TransferList list = NewHandEventScreen5.this.manage.transferList;
				// The result is null when transferList is not yet built or holds no entries, so
				// the step then removes itself instead of teaching.
				return list == null || list.v.isEmpty() ? null : (JObject) list.v.lastElement();
			}

			@Override
			protected void press(int x, int y) {
				NewHandEventScreen5.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				NewHandEventScreen5.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
