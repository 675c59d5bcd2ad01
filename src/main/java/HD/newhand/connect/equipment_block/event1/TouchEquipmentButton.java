/*
 * Tutorial step over one button of the bottom bar of manage.manage. Only presses and releases
 * inside both the button and the highlight are passed to the screen underneath, so the real button
 * handles them. A matching release also removes this step.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/** 点击装备按钮 */
public class TouchEquipmentButton implements NewHandConnect {

	private boolean ininfinish;

	private JObject targetArea;

	private Shadow shadow;

	private EquipmentTeachScreen1 manage;

	public TouchEquipmentButton(EquipmentTeachScreen1 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// Element 1 of the bar's fm array is the button being taught.
		targetArea = manage.manage.bottomArea.bar.fm[1];

		int x = targetArea.getLeft();
		int y = targetArea.getTop();
		int width = targetArea.getWidth();
		int height = targetArea.getHeight();

		shadow = new Shadow(
				"点击“装备”按钮，进入人物装备界面。装备界面的功能是装备或卸载道具，装备了道具之后能够大幅提升玩家自身的属性，是游戏中非常重要的一环。",
				x, y, width, height, NewHandManage.BG_WIDTH,
				NewHandManage.BG_HEIGHT);

		ininfinish = true;
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (targetArea != null && targetArea.collideWish(x, y)) {
			if (shadow != null && shadow.collideWish(x, y)) {
				// Passing the press through lets the underlying button register its pressed state;
				// presses elsewhere are not forwarded.
				manage.manage.pointerPressed(x, y);
			}
		}

		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (targetArea != null && targetArea.collideWish(x, y)) {
			if (shadow != null && shadow.collideWish(x, y)) {
				// The step is removed before the release is forwarded, so the underlying screen
				// handles the release after this step is already gone.
				manage.remove(TouchEquipmentButton.this);
				manage.manage.pointerReleased(x, y);
			}
		}

		// Always forwarded so the overlay's exit button can still complete a press and release.
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
