/*
 * One step of the item-use tutorial: it dims the screen around the Use button with a prompt and
 * lets only a touch on that button through. init reads the button from the outer manager's button
 * area and builds the Shadow over its rectangle. Presses and releases are forwarded to the outer
 * manager only when they land on both the button and the shadow's hit area, and a qualifying
 * release also removes this step.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public class TouchUseButton implements NewHandConnect{
	private UseItemEventScreen2 manage;
	
	/**
	 * Stays false when the button is absent, so initFinish never reports this step as ready.
	 */
	private boolean ininfinish;
	private Shadow shadow;
	private JButton useButton;
	
	public TouchUseButton(UseItemEventScreen2 manage){
		this.manage = manage;
	}

	@Override
	public void init() {
		// If the button is missing, the step takes itself off the queue.
		useButton = manage.manage.context.btnArea.useBtn;
		if(useButton != null){
			int x = useButton.getLeft();
			int y = useButton.getTop();
			int w = useButton.getWidth();
			int h = useButton.getHeight();
			shadow = new Shadow("点击“使用”按钮，使用物品物品。", x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			ininfinish = true;
		}else{
			manage.remove(this);
		}
	}
	
	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics graphics) {
		if (shadow != null) {
			shadow.paint(graphics);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {	}

	@Override
	public void pointerPressed(int x, int y) {
		if (useButton != null && useButton.collideWish(x, y)) {
			if (shadow != null && shadow.collideWish(x, y)) {
				manage.manage.pointerPressed(x, y);
			}
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (useButton != null && useButton.collideWish(x, y)) {
			if (shadow != null && shadow.collideWish(x, y)) {
				manage.remove(this);
				manage.manage.pointerReleased(x, y);
			}
		}
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
