/*
 * An abstract column of six category labels; subclasses supply action to react when a label
 * becomes current. updata sets each label's item count, and init picks the last label by default
 * and fires action. A press followed by a release on the same pushed label, with no long drag,
 * switches the selection and fires action once.
 */
package HD.screen.component;

import HD.order.ORDER_PACK;
import HD.tool.Config;

import JObject.PreciseList;

import java.util.Vector;

public abstract class PackLabelList extends PreciseList {
	private String context[] = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
	private Label selected;

	/**
	 * Both constructors add the labels in the same order. updata relies on indices 0 to 5 mapping
	 * to WEAPON, ARMAR, CONSUMABLE, MATERIAL, SPECIAL and ALL.
	 */
	public PackLabelList(int x, int y) {
		super(x, y);
		for (int i = 0; i < context.length; i++) {
			addOption(new Label(context[i]));
		}
	}

	public PackLabelList(int x, int y, int width, int height, int rowDes) {
		super(x, y, width, height, rowDes);
		for (int i = 0; i < context.length; i++) {
			addOption(new Label(context[i]));
		}
	}

	/**
	 * Only the last label also gets the limit. For example, 12 items with a limit of 40 gives
	 * setSize(12, 40); the other labels get 0 as their second value.
	 */
	public void updata(ORDER_PACK data) {
		((Label) elementAt(0)).setSize(data.getPropOfSide(ORDER_PACK.WEAPON).size(), 0);
		((Label) elementAt(1)).setSize(data.getPropOfSide(ORDER_PACK.ARMAR).size(), 0);
		((Label) elementAt(2)).setSize(data.getPropOfSide(ORDER_PACK.CONSUMABLE).size(), 0);
		((Label) elementAt(3)).setSize(data.getPropOfSide(ORDER_PACK.MATERIAL).size(), 0);
		((Label) elementAt(4)).setSize(data.getPropOfSide(ORDER_PACK.SPECIAL).size(), 0);
		((Label) elementAt(5)).setSize(data.getPropOfSide(ORDER_PACK.ALL).size(), data.getLimit());
	}

	public void init() {
		// An existing selection is kept, so calling init again after a refresh re-fires action for
		// the current tab.
		if (selected == null) {
			selected = (Label) lastElement();
			selected.selected(true);
		}
		action(selected);
	}

	public Label getSelected() {
		return selected;
	}

	public abstract void action(JLabel label);

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (isDragged()) {
			Label label = (Label) getObject(x, y);
			if (label != null) {
				label.push(true);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// No selection happens after a long drag. Tapping the label that is already selected does
		// not fire action again.
		if (!overDraggedHeight(y)) {
			Label label = (Label) getObject(x, y);
			if (label != null && label.ispush()) {
				if (selected != label) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					label.selected(true);
					selected = label;
					action(label);
				}
			}
		}
		// Every label is unpushed after any release, including releases outside the labels.
		Vector vec = getOptions();
		for (int i = 0, size = vec.size(); i < size; i++) {
			Label lb = (Label) vec.elementAt(i);
			lb.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (overDraggedHeight(y)) {
			if (selected != null) {
				selected.push(false);
			}
		}
	}

	private class Label extends JLabel {

		public Label(String context) {
			super(Config.FONT_22BLODIT, context);
		}
	}
}
