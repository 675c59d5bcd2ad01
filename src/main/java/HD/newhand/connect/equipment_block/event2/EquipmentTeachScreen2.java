/*
 * Hosts one TouchEquipment step over the equip screen, which is kept in a public field for the
 * step to reach; exit passes this screen to EquipmentBlockManage.remove.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

/** 装备引导第三步：在装备界面点击背包里的新手衣服 */
public class EquipmentTeachScreen2 extends EventScreen {

	public EquipScreen manage;

	public EquipmentTeachScreen2(EquipScreen manage) {
		this.manage = manage;
		add(new TouchEquipment(this));
	}

	@Override
	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
