/*
 * Holds six equipment slots in a fixed top-to-bottom order, each with a place label and a side
 * code, and tracks at most one selected slot. A press on a new slot selects it. A press on the
 * slot that is already selected reports twiceTouch. A release over the selected slot reports
 * onceTouch, so pressing one slot twice fires onceTouch, then twiceTouch, then onceTouch.
 * Equipment is added, removed and looked up by side code, not by row index.
 */
package HD.screen.figure;

import HD.data.prop.Equipment;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class EquipmentList extends JObject {
	private final int DELAY = 47;
	private EquipmentItem[] equip;
	private EquipmentItem selected;
	private EquipmentListEventConnect event;

	public EquipmentList() {
		String[] place = { "武器", "副手", "头盔", "盔甲", "靴子", "饰品" };
		// This maps row to side code: row 1 holds side 3, row 2 side 1 and row 3 side 2, so
		// addEquipment(e, 3) fills the second row.
		byte[] side = { 0, 3, 1, 2, 4, 5 };
		equip = new EquipmentItem[6];
		for (int i = 0; i < equip.length; i++) {
			equip[i] = new EquipmentItem(place[i], side[i]);
		}
		// The height is 6 × 47 = 282, and each row's top is i × 47 below the list's top.
		initialization(x, y, equip[0].getWidth(), equip.length * DELAY, anchor);
	}

	public void reset() {
		if (selected != null)
			selected.push(false);
		selected = null;
	}

	public void setEvent(EquipmentListEventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		for (int i = 0; i < equip.length; i++) {
			equip[i].position(getMiddleX(), getTop() + i * DELAY, HCENTER + TOP);
			equip[i].paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		boolean has = false;
		for (int i = 0; i < equip.length; i++) {
			if (equip[i].collideWish(x, y)) {
				has = true;
				// A press on the already-selected slot calls twiceTouch. It is skipped when no
				// event is set.
				if (selected == equip[i]) {
					if (event != null)
						event.twiceTouch(selected);
				} else {
					if (selected != null) {
						selected.push(false);
					}
					equip[i].push(true);
					selected = equip[i];
				}
				break;
			}
		}
		// A press outside every slot un-pushes and drops the current selection.
		if (!has) {
			if (selected != null) {
				selected.push(false);
				selected = null;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Only the selected slot is tested, so releasing over a different slot does nothing.
		if (selected != null && selected.collideWish(x, y)) {
			if (event != null)
				event.onceTouch(selected);
		}
	}

	public EquipmentItem getEquipmentItem(int side) {
		for (int i = 0; i < equip.length; i++) {
			if (equip[i].getSide() == side) {
				return equip[i];
			}
		}
		// Returns null when no slot has that side; valid sides are 0 to 5.
		return null;
	}

	public EquipmentItem getSelected() {
		return selected;
	}

	public void addEquipment(final Equipment e, final int side) {
		// Sides outside 0 to 5 and a null item are ignored. The side codes cover exactly 0 to 5,
		// so every accepted side matches one row.
		if (e == null || side < 0 || side > equip.length - 1)
			return;
		for (int i = 0; i < equip.length; i++) {
			if (equip[i].getSide() == side) {
				equip[i].set(e);
				break;
			}
		}
	}

	public void removeEquipment(final int side) {
		if (side < 0 || side > equip.length - 1)
			return;
		for (int i = 0; i < equip.length; i++) {
			if (equip[i].getSide() == side) {
				equip[i].remove();
				break;
			}
		}
	}

	public void removeAllEquipments() {
		for (int i = 0; i < equip.length; i++) {
			equip[i].remove();
		}
	}

	public void released() {
		for (int i = 0; i < equip.length; i++) {
			equip[i].clear();
		}
	}
}
