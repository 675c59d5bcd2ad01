/*
 * Hosts one TouchNun2 step over the map manager, which is kept public for that step; exit passes
 * this screen to TaskBlockManage.remove.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

/** 任务引导第八步：任务完成后再点击“修女”，交付任务 */
public class NewHandEventScreen7 extends EventScreen {

	public MapManage manage;

	public NewHandEventScreen7(MapManage manage) {
		this.manage = manage;
		add(new TouchNun2(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
