/*
 * Panel of map function buttons kept in insertion order, painted two per row from the right edge,
 * with the panel height growing as buttons are added. A press marks the first button under the
 * pointer. A release fires a pushed button's action only if the release is still inside it, then
 * clears every press. At most one boss transport button is kept, added or updated through
 * addBossTransport.
 */
package HD.ui.map.mapfunction;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地图功能
 */
public class MapFunction extends JObject implements UIConnect {

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics gl) {
		for (int i = 0; i < list.size(); i++) {
			JButton btn = list.elementAt(i);
			// Index 3 lands in column 1, row 1: topY is getRight() minus 64 and left is getTop()
			// plus 64. A pushed button moves one pixel right and down.
			int topY = getRight() - (i % LINE_LIMIT) * DELAY_WIDTH;
			int left = getTop() + (i / LINE_LIMIT) * DELAY_HEIGHT;
			if (btn.ispush()) {
				topY++;
				left++;
				btn.position(topY, left, Graphics.TOP | Graphics.RIGHT);
			} else {
				btn.position(topY, left, Graphics.TOP | Graphics.RIGHT);
			}
			btn.paint(gl);
		}
	}

	private final byte LINE_LIMIT = 2;// 一行放置几个

	private final byte DELAY_WIDTH = 64;// 偏移宽度

	private final byte DELAY_HEIGHT = 64;// 偏移高度

	private Vector<JButton> list;// 功能列表

	public MapFunction() {
		list = new Vector<JButton>();
		initialization(x, y, DELAY_WIDTH * LINE_LIMIT, 0, anchor);
	}

	private void resetRect() {
		// Rows are rounded up: three buttons give two rows, so the height is 128.
		int height = list.size() % LINE_LIMIT == 0 ? list.size() / LINE_LIMIT * DELAY_HEIGHT : (list.size() / LINE_LIMIT + 1) * DELAY_HEIGHT;
		initialization(x, y, getWidth(), height, anchor);
	}

	public void add(JButton btn) {
		list.add(btn);
		resetRect();
	}

	public void remove(JButton btn) {
		list.remove(btn);
		resetRect();
	}

	private MapFunctionBossTransportBtn mapFunctionBossTransportBtn;

	/**
	 * 增加地图传送按钮
	 * @param times 次数
	 */
	public void addBossTransport(int times) {
		if (mapFunctionBossTransportBtn == null) {
			mapFunctionBossTransportBtn = new MapFunctionBossTransportBtn(times);
			add(mapFunctionBossTransportBtn);
		} else {
			// 如果有相同的就去改变次数
			mapFunctionBossTransportBtn.setTimes(times);
		}
	}

	/**
	 * 删除BOSS传送的按钮
	 */
	public void removeBossTransport() {
		if (mapFunctionBossTransportBtn != null) {
			remove(mapFunctionBossTransportBtn);
			// Clearing the field lets a later addBossTransport create a fresh button.
			mapFunctionBossTransportBtn = null;
		}
	}

	/**
	 * 触碰事件
	 */
	@Override
	public void pointerPressed(int x, int y) {
		Enumeration<JButton> e = list.elements();
		while (e.hasMoreElements()) {
			JButton btn = e.nextElement();
			if (btn.collideWish(x, y)) {
				btn.push(true);
				return;
			}
		}
	}

	/**
	 * 松开事件
	 */
	@Override
	public void pointerReleased(int x, int y) {
		Enumeration<JButton> e = list.elements();
		while (e.hasMoreElements()) {
			JButton btn = e.nextElement();
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) {
					btn.action();
				}
			}
			btn.push(false);
		}
	}
}
