/*
 * Draws a fixed-height status panel with the current player's bonus, point and prestige from
 * MapScreenUI.cp, each label and number sitting above one of four divider lines. Every paint
 * re-reads the three values while cp is non-null. Otherwise it keeps the last numbers shown, which
 * start at "0". The later labels and numbers are aligned to the bonus label and bonus number, so
 * paint must position those first.
 */
package HD.screen.sports;

import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class SportsStatus extends JObject {
	// 顶部的线
	private ImageObject lineLong1;
	// 用于显示prestige的底部的线
	private ImageObject lineLong2;
	// 用于显示bonus的线
	private ImageObject lineShort1;
	// 用于显示point的线
	private ImageObject lineShort2;
	// bonus的文字
	private ImageObject wordBonus;
	// point的文字
	private ImageObject wordPoint;
	// prestige的文字
	private ImageObject wordPrestige;
	// point的数值
	private NumberC point;
	// bonus的数值
	private NumberC bonus;
	// prestige的数值
	private NumberC prestige;

	public SportsStatus() {
		this.lineLong1 = new ImageObject(this.getImage("line5.png", 5));
		this.lineLong2 = new ImageObject(this.getImage("line5.png", 5));
		this.lineShort1 = new ImageObject(this.getImage("line6.png", 5));
		this.lineShort2 = new ImageObject(this.getImage("line6.png", 5));
		this.wordBonus = new ImageObject(this.getImage("word_bonus.png", 7));
		this.wordPoint = new ImageObject(this.getImage("word_point.png", 7));
		this.wordPrestige = new ImageObject(this.getImage("word_prestige_count.png", 7));
		this.point = new NumberC("0");
		this.bonus = new NumberC("0");
		this.prestige = new NumberC("0");
		// The width comes from the long line and the height is fixed at 84. The short lines
		// therefore land at top + 28 (84 / 3) and top + 56 (84 * 2 / 3).
		this.initialization(x, y, lineLong1.getWidth(), 84, anchor);
	}

	public void paint(Graphics g) {
		lineLong1.position(this.getMiddleX(), this.getTop(), Graphics.HCENTER | Graphics.TOP);
		lineLong1.paint(g);
		lineShort1.position(this.getMiddleX(), this.getTop() + this.getHeight() / 3, Graphics.HCENTER | Graphics.TOP);
		lineShort1.paint(g);
		// The label is right/bottom anchored 32 px into the short line and 4 px below its top, so
		// it overlaps the line slightly.
		wordBonus.position(lineShort1.getLeft() + 32, lineShort1.getTop() + 4, Graphics.RIGHT | Graphics.BOTTOM);
		wordBonus.paint(g);
		// When cp is null the previous number stays, so a missing player never clears the display.
		if (MapScreenUI.cp != null) {
			this.bonus.setNumber(String.valueOf(MapScreenUI.cp.getBonus()));
		}
		this.bonus.position(this.lineShort1.getRight() - 24, this.lineShort1.getTop() - 3, Graphics.RIGHT | Graphics.BOTTOM);
		this.bonus.paint(g);
		lineShort2.position(this.getMiddleX(), this.getTop() + this.getHeight() * 2 / 3, Graphics.HCENTER | Graphics.TOP);
		lineShort2.paint(g);
		// Point and prestige labels share a right edge 3 px left of the bonus label's right edge,
		// which paint set just above.
		wordPoint.position(this.wordBonus.getRight() - 3, lineShort2.getTop() + 4, Graphics.RIGHT | Graphics.BOTTOM);
		wordPoint.paint(g);
		if (MapScreenUI.cp != null) {
			this.point.setNumber(String.valueOf(MapScreenUI.cp.getPoint()));
		}
		// Point and prestige numbers are right-aligned to the bonus number's right edge, so they
		// line up in one column.
		this.point.position(this.bonus.getRight(), this.lineShort2.getTop() - 3, Graphics.RIGHT | Graphics.BOTTOM);
		this.point.paint(g);
		// The second long line is bottom-anchored to the panel's bottom, and its top then places
		// the prestige label and number.
		this.lineLong2.position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		this.lineLong2.paint(g);
		this.wordPrestige.position(this.wordBonus.getRight() - 3, this.lineLong2.getTop() + 4, Graphics.RIGHT | Graphics.BOTTOM);
		this.wordPrestige.paint(g);
		if (MapScreenUI.cp != null) {
			this.prestige.setNumber(String.valueOf(MapScreenUI.cp.getPrestige()));
		}
		this.prestige.position(this.bonus.getRight(), this.lineLong2.getTop() - 3, Graphics.RIGHT | Graphics.BOTTOM);
		this.prestige.paint(g);

	}
}
