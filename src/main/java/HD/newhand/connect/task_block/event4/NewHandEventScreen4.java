/*
 * Queues one TouchStep on the task info screen that spotlights transferBtn and forwards hits on it
 * to that screen's own pointer handlers.
 */
package HD.newhand.connect.task_block.event4;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

import JObject.JObject;

/** 任务引导第五步：在任务详情中点击“传送”按钮，打开可传送的目标列表 */
public class NewHandEventScreen4 extends EventScreen {

	public TaskInfoScreen manage;

	public NewHandEventScreen4(TaskInfoScreen manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击“传送”按钮，可以列出任务的交付人和任务目标，选择后能直接传送过去。") {
			@Override
			protected JObject getTarget() {
				// This is read once, on the step's first paint, so the button must already exist
				// then; a null button makes the step drop itself without darkening the screen.
				return NewHandEventScreen4.this.manage.transferBtn;
			}

			@Override
			protected void press(int x, int y) {
				NewHandEventScreen4.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				NewHandEventScreen4.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
