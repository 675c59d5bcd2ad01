/*
 * Queues two steps over the equip screen, TouchEquipButton and then EquipEnd, so the order of the
 * add calls is the order they are queued in; exit passes this screen to
 * EquipmentBlockManage.remove.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

/** 装备引导第四步：点击“装备”按钮穿上衣服，然后说明装备的作用 */
public class EquipmentTeachScreen3 extends EventScreen {

	public EquipScreen manage;

	public EquipmentTeachScreen3(EquipScreen manage) {
		this.manage = manage;
		add(new TouchEquipButton(this));
		add(new EquipEnd(this));
	}

	@Override
	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
