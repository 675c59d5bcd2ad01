/*
 * Map region tied to a RoleConnect. It stores the role and its bounds, and its paint draws
 * nothing.
 */
package HD.ui.map.buff;

import HD.battle.connect.RoleConnect;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 地图Buff区域，主要显示地图Buff
 */
public class BuffArea extends JObject implements UIConnect {

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics gl) {
	}

	private RoleConnect role;

	/*
	 * 构造函数
	 */
	public BuffArea(RoleConnect rc, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		role = rc;
	}

	/**
	 * Places the area at the origin with a top-left anchor.
	 */
	public BuffArea(RoleConnect rc, int w, int h) {
		this(rc, 0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}
}
