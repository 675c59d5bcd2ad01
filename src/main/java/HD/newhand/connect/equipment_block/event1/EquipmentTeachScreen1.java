/*
 * Hosts one TouchEquipmentButton step over the figure screen, which is kept in a public field for
 * the step to reach; exit passes this screen to EquipmentBlockManage.remove.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.FigureScreen;

/** 装备引导第二步：在人物界面点击“装备”按钮 */
public class EquipmentTeachScreen1 extends EventScreen {

	public FigureScreen manage;

	public EquipmentTeachScreen1(FigureScreen manage) {
		this.manage = manage;
		add(new TouchEquipmentButton(this));
	}

	@Override
	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
