/*
 * Queues one TouchStep on the task screen whose target is its acceptBtn. A hit is forwarded to the
 * task screen's own handlers, and on release only after the step has taken itself off the queue.
 * If acceptBtn is null on the first paint, the step removes itself.
 */
package HD.newhand.connect.task_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

import JObject.JObject;

/** 任务引导第三步：在任务信息面板点击“接受”按钮，接受任务 */
public class NewHandEventScreen2 extends EventScreen {

	public TaskScreen manage;

	public NewHandEventScreen2(TaskScreen manage) {
		this.manage = manage;
		add(new TouchStep(this, "这里是任务信息面板，显示任务的内容和奖励。点击“接受”按钮，接受当前任务。") {
			@Override
			protected JObject getTarget() {
				return NewHandEventScreen2.this.manage.acceptBtn;
			}

			@Override
			protected void press(int x, int y) {
				NewHandEventScreen2.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				NewHandEventScreen2.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
