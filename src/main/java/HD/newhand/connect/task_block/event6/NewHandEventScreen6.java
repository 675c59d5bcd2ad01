/*
 * Hosts one TouchNun step over the role manager, which is kept public for that step; exit passes
 * this screen to TaskBlockManage.remove.
 */
package HD.newhand.connect.task_block.event6;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import npc.RoleManage;

/** 任务引导第七步：到达目标后点击“修女”，触发任务对话 */
public class NewHandEventScreen6 extends EventScreen {

	public RoleManage manage;

	public NewHandEventScreen6(RoleManage manage) {
		this.manage = manage;
		add(new TouchNun(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
