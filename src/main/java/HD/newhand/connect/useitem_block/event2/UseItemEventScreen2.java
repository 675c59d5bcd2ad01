/*
 * Queues a single TouchUseButton step over the prop function screen; exit calls
 * UseItemBlockManage.remove, which marks the step finished only if this is its current module.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.PropFunctionScreen;

/** 使用物品引导第三步：在物品功能中点击“使用”按钮 */
public class UseItemEventScreen2 extends EventScreen {

	public PropFunctionScreen manage;

	public UseItemEventScreen2(PropFunctionScreen manage) {
		this.manage = manage;
		add(new TouchUseButton(this));
	}

	@Override
	protected void exit() {
		UseItemBlockManage.remove(this);
	}
}
