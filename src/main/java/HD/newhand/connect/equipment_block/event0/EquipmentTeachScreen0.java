/*
 * Hosts one TouchHead step over the map manager, which is kept in a public field so the step can
 * reach it; exit passes this screen to EquipmentBlockManage.remove.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;

import map.MapManage;

/** 装备引导第一步：在地图上点击人物头像，进入人物属性界面 */
public class EquipmentTeachScreen0 extends EventScreen {

	public MapManage manage;

	public EquipmentTeachScreen0(MapManage manage) {
		this.manage = manage;
		add(new TouchHead(this));
	}

	@Override
	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
