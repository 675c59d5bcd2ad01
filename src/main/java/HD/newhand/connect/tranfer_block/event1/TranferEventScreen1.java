/*
 * Holds the map manager and queues only TranferEnd, whose release removes it; exit passes this
 * screen to TranferBlockManage.remove.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import map.MapManage;

/** 传送引导最后一步：回到地图后说明传送的用途，结束传送引导 */
public class TranferEventScreen1 extends EventScreen {

	public MapManage manage;

	public TranferEventScreen1(MapManage manage) {
		this.manage = manage;
		add(new TranferEnd(this));
	}

	@Override
	protected void exit() {
		TranferBlockManage.remove(this);
	}
}
