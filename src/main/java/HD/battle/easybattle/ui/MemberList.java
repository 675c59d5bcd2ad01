/*
 * Lays out one side's team as flag frames, at most five per row, anchored to the edge facing the
 * centre. Five or fewer members form one row at mid-height; more go in two rows, the first five
 * above and the rest below.
 */
package HD.battle.easybattle.ui;

import HD.battle.data.BattleRoleData;
import HD.ui.map.player.FlagFrame;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 成员列表
 */
public class MemberList extends JObject {
	
	public static final byte SITE_LEFT = 0;
	public static byte SITE_RIGHT = 1;

	private final byte LINE_LIMIT = 5;
	private final int DELAY_WIDTH = 84, DELAY_HEIGHT = 96;

	private Vector<FlagFrame> list;
	private byte site; // 方位

	public MemberList(byte s) {
		this.site = s;
		list = new Vector<FlagFrame>();
		// The area is 5 × 84 = 420 wide and 2 × 96 = 192 tall.
		initialization(x, y, LINE_LIMIT * DELAY_WIDTH, 2 * DELAY_HEIGHT, anchor);
	}

	public void add(BattleRoleData role) {
		list.add(new FlagFrame(role));
	}
 
	public void paint(Graphics g) {
		int count = list.size();

		if (count <= LINE_LIMIT) {
			for (int i = 0; i < count; i++) {
				FlagFrame temp = list.elementAt(i);
				if (site == SITE_LEFT) {
					temp.position(getRight() - i * DELAY_WIDTH,
							getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				} else if (site == SITE_RIGHT) {
					temp.position(getLeft() + i * DELAY_WIDTH,
							getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				}
				temp.paint(g);
			}
		} else {
			for (int i = 0; i < count; i++) {
				FlagFrame temp = list
						.elementAt(i);
				int yshift;

				// With height 192, the upper row is centred at top + 48 and the lower at bottom -
				// 48. i % LINE_LIMIT restarts the columns from the sixth member, so member 5 sits
				// under member 0, and member 10 would fall on member 5's spot.
				if (i < LINE_LIMIT) {
					yshift = getTop() + getHeight() / 4;
				} else {
					yshift = getBottom() - getHeight() / 4;
				}
				if (site == SITE_LEFT) {
					temp.position(getRight()
							- (i % LINE_LIMIT) * DELAY_WIDTH, yshift, Graphics.RIGHT | Graphics.VCENTER);
				} else if (site == SITE_RIGHT) {
					temp.position(getLeft()
							+ (i % LINE_LIMIT) * DELAY_WIDTH, yshift, Graphics.LEFT | Graphics.VCENTER);
				}
				temp.paint(g);
			}
		}
	}
}
