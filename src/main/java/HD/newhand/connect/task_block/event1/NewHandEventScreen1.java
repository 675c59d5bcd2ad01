/*
 * Queues one TouchStep over an NPC's function list. The step spotlights the list group's first
 * label, and a press or release that hits it is handed back to the list's own pointer handlers, so
 * the list still acts on the tap. When the group is empty, getTarget gives null and the step
 * removes itself at init.
 */
package HD.newhand.connect.task_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject;

import menu.list.function.NpcFunctionList;

/** 任务引导第二步：在大祭司的人物功能选项中点击“对话”，进入任务信息面板 */
public class NewHandEventScreen1 extends EventScreen {

	public NpcFunctionList manage;

	public NewHandEventScreen1(NpcFunctionList manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击“对话”功能，与大祭司对话，查看他交给你的任务。") {
			@Override
			protected JObject getTarget() {
				// Talk is the first function of an NPC's list.
				return NewHandEventScreen1.this.manage.group.getSize() > 0
						? NewHandEventScreen1.this.manage.group.getfirstLab() : null;
			}

			@Override
			protected void press(int x, int y) {
				NewHandEventScreen1.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				NewHandEventScreen1.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
}
