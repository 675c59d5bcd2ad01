/*
 * Hosts one TouchCompleteButton step over the task screen, which is kept public for that step;
 * exit passes this screen to TaskBlockManage.remove.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

/** 任务引导第九步：点击“完成”按钮，交付任务并领取奖励 */
public class NewHandEventScreen8 extends EventScreen {

	public TaskScreen manage;

	public NewHandEventScreen8(TaskScreen manage) {
		this.manage = manage;
		add(new TouchCompleteButton(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
