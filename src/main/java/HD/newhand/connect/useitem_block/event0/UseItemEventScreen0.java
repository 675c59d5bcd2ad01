/*
 * Queues one TouchStep over the map menu bar that spotlights bagBtn; a hit is passed to the menu
 * bar's own pointer handlers.
 */
package HD.newhand.connect.useitem_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.ui.map.menubar.MenuBar;

import JObject.JObject;

/** 使用物品引导第一步：在地图菜单上点击“背包”按钮 */
public class UseItemEventScreen0 extends EventScreen {

	public MenuBar manage;

	public UseItemEventScreen0(MenuBar manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击“背包”按钮，打开背包，查看身上携带的物品。") {
			@Override
			protected JObject getTarget() {
				return UseItemEventScreen0.this.manage.bagBtn;
			}

			@Override
			protected void press(int x, int y) {
				UseItemEventScreen0.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				UseItemEventScreen0.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		// UseItemBlockManage.remove unloads the module and marks this step finished only while
		// this screen is the module it loaded last; otherwise the call does nothing.
		UseItemBlockManage.remove(this);
	}
}
