/*
 * Draws one status plate built from a role's info and passes touch events to it. There is no plate
 * until loadData gets a role with info, and every method checks for that.
 */
package HD.ui.statusarea;

import HD.Leader;
import HD.ui.PlayerStatusPlate;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The stats of the chosen role, as of the last loadData.
 */
public class StatusPanel extends ComprehensiveArea.InfoPanel {

	private PlayerStatusPlate plate;

	protected Image getTitle(boolean on) {
		return getImage(on ? "word_comprehensive_state_on.png" : "word_comprehensive_state_off.png", 7);
	}

	public void loadData(Leader leader) {
		// A null leader or missing info keeps the old plate, so the panel goes on showing the last
		// role that had info.
		if (leader == null || leader.info == null) {
			return;
		}
		// The previous plate is cleared before it is replaced, so it can release what it holds.
		if (plate != null) {
			plate.clear();
		}
		plate = new PlayerStatusPlate(leader.info);
	}

	public void paint(Graphics g) {
		if (plate != null) {
			plate.position(getMiddleX(), getTop(), TOP | HCENTER);
			plate.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if (plate != null && plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (plate != null) {
			plate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (plate != null) {
			plate.pointerDragged(x, y);
		}
	}

	protected void released() {
		if (plate != null) {
			plate.clear();
		}
	}
}
