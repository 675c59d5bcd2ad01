/*
 * Queues one TouchStep over the map manager that spotlights the mini map; touches that hit it go
 * to the map manager's own pointer handlers.
 */
package HD.newhand.connect.tranfer_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import JObject.JObject;

import map.MapManage;

/** 传送引导第一步：在城镇入口点击右上角的小地图，打开地图以传送 */
public class TranferEventScreen0 extends EventScreen {

	public MapManage manage;

	public TranferEventScreen0(MapManage manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击右上方的小地图，打开地图界面。在地图上可以查看各个区域，并传送到去过的地方。") {
			@Override
			protected JObject getTarget() {
				// The target is the static MapManage.smp, not a field of the held manager, so it
				// is whichever mini map is current on the first paint.
				return MapManage.smp;
			}

			@Override
			protected void press(int x, int y) {
				TranferEventScreen0.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				TranferEventScreen0.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		TranferBlockManage.remove(this);
	}
}
