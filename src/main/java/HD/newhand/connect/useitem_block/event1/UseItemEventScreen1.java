/*
 * Queues one TouchStep over the pack screen. On the first paint it scans the pack's options in
 * list order for a matching item and spotlights that item's shell, passing hits on it to the pack
 * screen's own handlers.
 */
package HD.newhand.connect.useitem_block.event1;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.newhand.connect.EventScreen;
import HD.newhand.connect.TouchStep;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.item.screen.PropScreen;

import JObject.JObject;

import java.util.Vector;

/** 使用物品引导第二步：在背包中点击一瓶药水，打开物品功能 */
public class UseItemEventScreen1 extends EventScreen {

	public PropScreen manage;

	public UseItemEventScreen1(PropScreen manage) {
		this.manage = manage;
		add(new TouchStep(this, "点击背包中的药水，打开物品的功能选项。") {
			@Override
			protected JObject getTarget() {
				// The first consumable (item types 1 and 2) in the pack.
				Vector options = UseItemEventScreen1.this.manage.propList.getOptions();
				for (int i = 0; i < options.size(); i++) {
					// Each option checked must implement PropShellConnect, and the one returned
					// must also be a JObject.
					Prop p = ((PropShellConnect) options.elementAt(i)).getProp();
					// Options with a null prop are skipped; if none matches, the loop ends in null
					// and the step removes itself at init.
					if (p != null && (p.getType() == 1 || p.getType() == 2)) {
						return (JObject) options.elementAt(i);
					}
				}
				return null;
			}

			@Override
			protected void press(int x, int y) {
				UseItemEventScreen1.this.manage.pointerPressed(x, y);
			}

			@Override
			protected void release(int x, int y) {
				UseItemEventScreen1.this.manage.pointerReleased(x, y);
			}
		});
	}

	@Override
	protected void exit() {
		UseItemBlockManage.remove(this);
	}
}
