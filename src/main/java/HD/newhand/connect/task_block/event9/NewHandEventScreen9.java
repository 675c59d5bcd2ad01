/*
 * This screen has no host screen; it queues only TaskEnd, and exit passes it to
 * TaskBlockManage.remove.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

/** 任务引导最后一步：说明任务的作用，结束任务引导并开启使用物品引导 */
public class NewHandEventScreen9 extends EventScreen {

	public NewHandEventScreen9() {
		add(new TaskEnd(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
