/*
 * Tutorial step that highlights the map screen's head area and waits for a press on it. init reads
 * the area from manage and builds the Shadow over it. A press inside both the area and the
 * highlight removes the step from manage and opens the figure screen.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.screen.figure.screen.FigureScreen;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/** 打开人物属性界面 */
public class TouchHead implements NewHandConnect {

	private boolean ininfinish;

	private JObject targetArea;

	private Shadow shadow;

	private EquipmentTeachScreen0 manage;

	public TouchHead(EquipmentTeachScreen0 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		targetArea = manage.manage.mapScreenUI.headArea.getLocal();
		
		int x = targetArea.getLeft();
		int y = targetArea.getTop();
		int width = targetArea.getWidth();
		int height = targetArea.getHeight();

		shadow = new Shadow(
				"点击左上方人物头像，进入人物属性界面。",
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
		// Both tests must pass, so a press outside the target does nothing here;
		// shadow.collideWish also excludes the highlight's edges.
		if (targetArea != null && targetArea.collideWish(x, y)) {
			if (shadow != null && shadow.collideWish(x, y)) {
				// The step is handed back to manage before the new module is loaded.
				manage.remove(TouchHead.this);
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new FigureScreen());
			}
		}

		// Forwarded on every press so the overlay's exit button keeps working.
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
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
