/*
 * Holds the map's right-side buttons in a grid that fills from the right edge leftwards, then
 * downwards. The location button is always present, the ad button only on some SDK channels, and
 * the quick-battle button is added or removed on request. Touch input is routed to the children: a
 * press marks the first button hit, and a release fires a button only if it is still pressed and
 * under the pointer.
 */
package HD.ui.map.rightsidearea;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class RightSideArea extends JObject implements UIConnect {
	private AdBtn adBtn;
	private QuickBattleBtn qbBtn;

	private final int LINE_WIDTH_LIMIT = 151; // 行宽度上限

	private final byte DELAY_WIDTH = 50;
	private final byte DELAY_HEIGHT = 50;

	private int line_limit; // 每行上限
	private Vector<JButton> list;

	public RightSideArea(int x, int y, int anchor) {
		list = new Vector<JButton>();
		list.add(new MapInfoBtn());
		// Ad button for channels 0 and 111, and for 98 unless its sub-channel is 1; other channels
		// get none.
		switch (GameActivity.getSDK().getChannelID()) {
		case 0:
		case 111:
			list.add(adBtn = new AdBtn());
			break;
		case 98:
			if(GameActivity.getSDK().getSubChannelID()!=1)
				list.add(adBtn = new AdBtn());
			break;
		default:
			break;
		}
		resetRect(x, y, anchor);
	}

	public void add(JButton btn) {
		list.add(btn);
	}

	public void remove(JButton btn) {
		list.remove(btn);
	}

	/** 添加简战按钮 */
	public void addQuickBattleBtn() {
		// Creates and appends the button when none exists (first call, or after
		// removeQuickBattleBtn); when it already exists, the ad button is dropped instead and the
		// quick-battle button is appended only if absent.
		if (qbBtn == null) {
			qbBtn = new QuickBattleBtn();
		} else {
			list.remove(adBtn);
		}

		if (qbBtn != null && list.indexOf(qbBtn) == -1)
			list.add(qbBtn);
	}

	/** 移除简战按钮 */
	public void removeQuickBattleBtn() {
		if (qbBtn != null) {
			list.remove(qbBtn);
			qbBtn = null;
		}
	}

	public int getLimitWight() {
		return LINE_WIDTH_LIMIT;
	}

	private void resetRect(int x, int y, int anchor) {
		int w = Math.min(LINE_WIDTH_LIMIT, list.size() * DELAY_WIDTH);
		// 151 / 50 = 3 buttons per row. With 4 buttons: w = min(151, 200) = 151, rows = 4/3 + 1 =
		// 2, h = 100. Bounds use the list size at construction only.
		line_limit = LINE_WIDTH_LIMIT / DELAY_WIDTH;
		int h = (list.size() % line_limit == 0) ? (list.size() / line_limit)
				: (list.size() / line_limit + 1);
		h *= DELAY_HEIGHT;
		initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < list.size(); i++) {
			JButton jb = list.elementAt(i);
			// Button i sits in column i % 3 counted from the right and in row i / 3; for example i
			// = 4 is centred at right - 75, top + 75.
			jb.position(getRight() - DELAY_WIDTH / 2 - i % line_limit * DELAY_WIDTH, getTop()
					+ DELAY_HEIGHT / 2 + i / line_limit * DELAY_HEIGHT, Graphics.VCENTER | Graphics.HCENTER);
			jb.paint(g);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		for (int i = 0; i < list.size(); i++) {
			if (list.elementAt(i).collideWish(x, y))
				return true;
		}
		return false;
	}

	@Override
	public void pointerPressed(int x, int y) {
		JButton jb;
		for (int i = 0; i < list.size(); i++) {
			jb = list.elementAt(i);
			if (jb.collideWish(x, y)) {
				jb.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		JButton jb;
		for (int i = 0; i < list.size(); i++) {
			jb = list.elementAt(i);
			if (jb.ispush()&&jb.collideWish(x, y)) {
				jb.action();
			}
			// Every button is released, so a press dragged off its button clears without firing.
			jb.push(false);
		}
	}

}
