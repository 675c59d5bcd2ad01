/*
 * Draws a tile holding a prop's icon and count, with an optional checkbox for choosing tiles.
 * Everything is placed relative to the background image, so the icon and count appear only after
 * add. select and hasSelected do nothing until choiceInit creates the checkbox.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class MaterialRect extends Component implements PropShellConnect {

	private ImageObject bg;
	public Prop prop;
	private ImageObject icon;
	private NumberH amounts;

	private ChoiceBlock cb;

	/**
	 * The component takes its size from the background image, so hit tests match the drawn tile.
	 */
	public MaterialRect() {
		bg = new ImageObject(getImage("rect5.png", 5));
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void add(Prop prop) {
		this.prop = prop;
		icon = new ImageObject(prop.getIcon());
		amounts = new NumberH(String.valueOf(prop.getAmounts()));
	}

	public void paint(Graphics g) {
		// While pressed, the background shifts one pixel right and down, and the icon, count and
		// checkbox move with it because they are placed from bg.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		}
		bg.paint(g);
		if (icon != null) {
			icon.position(bg.getMiddleX() - 2, bg.getMiddleY() - 2, Graphics.VCENTER | Graphics.HCENTER);
			icon.paint(g);
		}
		// A count of zero stays hidden; prop is set whenever amounts is, because add assigns both.
		if (amounts != null && prop.getAmounts() > 0) {
			amounts.position(bg.getRight() - 8, bg.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
			amounts.paint(g);
		}
		if (cb != null) {
			cb.position(bg.getRight() - 8, bg.getTop() + 3, Graphics.TOP | Graphics.RIGHT);
			cb.paint(g);
		}
	}

	public Prop getProp() {
		return prop;
	}

	public void choiceInit() {
		cb = new ChoiceBlock(16, 16, 16, 16);
	}

	public void choiceClear() {
		cb = null;
	}

	public void select(boolean select) {
		if (cb != null)
			cb.select(select);
	}

	/**
	 * Before choiceInit, or after choiceClear, the tile reports that it is not selected.
	 */
	public boolean hasSelected() {
		if (cb != null)
			return cb.hasSelected();
		return false;
	}
}
