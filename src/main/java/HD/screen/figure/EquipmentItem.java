/*
 * Shows one equipment slot as a row. It has a background, the item icon, a name coloured by item
 * type and grade, and a star level. When the slot is empty, it shows the slot's place label
 * instead. set fills the row from an Equipment and remove empties it. While the row is pushed, a
 * flash rectangle is drawn over the background. side is the slot code that EquipmentList uses to
 * find the row.
 */
package HD.screen.figure;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.effect.EquipColorful;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EquipmentItem extends Component {
	private LinearClipObject bg;
	private FlashRectEffect eff;
	private Image icon;
	private CString name;
	private CString durable;
	private StarLevel lv;
	private EquipColorful colorful;
	private Equipment e;
	private String place;
	private byte side;

	public EquipmentItem(String place, byte side) {
		this.place = place;
		this.side = side;
		bg = new LinearClipObject(getImage("rect3.png", 5), 256);
		// The flash rectangle is 2 pixels narrower and 6 pixels taller than the background.
		eff = new FlashRectEffect(bg.getWidth() - 2, bg.getHeight() + 6);
		colorful = new EquipColorful();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void set(final Equipment e) {
		this.e = e;
		icon = e.getIcon();
		StringBuffer buf = new StringBuffer();
		buf.append(e.getName());
		// The slot count is added only when it is positive, in brackets after an inline colour
		// marker; for example, slot 2 gives the name followed by "[2]".
		if (e.getSlot() > 0) {
			buf.append("\u00a4c0c0c0");
			buf.append("[" + (int) e.getSlot() + "]");
		}
		name = new CString(Config.FONT_18, buf.toString());
		name.setInsideColor(ItemData.getLevelColorInt(e.getType(),
				e.getGrade()));
		durable = new CString(Config.FONT_14, Tool.getDurableString(
				e.getDurable(), e.getMaxDurable()));
		durable.setInsideColor(0xffffff);
		// The number of stars comes from the grade through ItemData.getGradeStar.
		lv = new StarLevel(ItemData.getGradeStar(e.getGrade()));
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT + TOP);
		bg.paint(g);
		if (ispush()) {
			eff.position(bg.getMiddleX() - 2, bg.getMiddleY() - 2, HCENTER
					+ VCENTER);
			eff.paint(g);
		}
		// A null icon means the slot is empty, either before set or after remove, so the place
		// label is drawn instead.
		if (icon != null) {
			g.drawImage(icon, bg.getLeft() + 32, bg.getMiddleY() - 4, HCENTER
					+ VCENTER);

			// For legend items, the grade colour set in set() is replaced on every paint by the
			// current value from colorful.
			if (ItemData.isLegend(e)) {
				name.setInsideColor(colorful.getColorful());
			}

			name.position(bg.getLeft() + 60, bg.getMiddleY() - 2, LEFT
					+ VCENTER);
			name.paint(g);
			lv.position(bg.getRight() - 12, bg.getMiddleY() - 1, RIGHT
					+ VCENTER);
			lv.paint(g);
		} else {
			g.setColor(0x929493);
			g.setFont(Config.FONT_20);
			// The label is centred: y is the middle minus 4 minus half the font height. The font
			// is restored to GameCanvas.font afterwards.
			g.drawString(place, bg.getMiddleX() - 1, bg.getMiddleY() - 4
					- (Config.FONT_20.getHeight() >> 1), HCENTER + TOP);
			g.setFont(GameCanvas.font);
		}
	}

	public void released() {
		if (bg != null) {
			bg.clear();
		}
		if (eff != null) {
			eff.clear();
		}
		if (lv != null) {
			lv.clear();
		}
	}

	public Equipment getEquipment() {
		return e;
	}

	public int getSide() {
		return side;
	}

	public void remove() {
		// Clearing icon is what switches paint to the label branch. The background and flash
		// effect are kept for reuse.
		e = null;
		icon = null;
		name = null;
		lv = null;
	}
}
