/*
 * This screen has no host; it queues only UseItemEnd, and exit marks this step finished through
 * UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

/** 使用物品引导最后一步：说明物品的种类和用途 */
public class UseItemEventScreen3 extends EventScreen {

	public UseItemEventScreen3() {
		add(new UseItemEnd(this));
	}

	@Override
	protected void exit() {
		UseItemBlockManage.remove(this);
	}
}
