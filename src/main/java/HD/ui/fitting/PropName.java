/*
 * Item name plate. The name is centred on a fixed background, with the font size chosen by its
 * length and the colour by the item's type and grade. Legend items cycle through EquipColorful
 * colours, and selected switches between a highlight colour and the default.
 */
package HD.ui.fitting;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropName extends JObject {

	private Image bg;
	private CString context;
	private Prop p;
	private int defaultColor;
	private EquipColorful colorful;

	public PropName(Prop data) {

		p = data;
		bg = getImage("rect11.png", 5);

		// Names whose Tool.getLength exceeds 11 use the 12-size font.
		if (Tool.getLength(data.getName()) > 11) {
			context = new CString(Config.FONT_12, data.getName());

		} else {
			context = new CString(Config.FONT_16, data.getName());
		}

		defaultColor = ItemData
				.getLevelColorInt(p.getType(), p.getGrade());
		context.setInsideColor(defaultColor);
		colorful = new EquipColorful();

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
		// Legend items get a new colour on every paint, which overrides the colour that selected
		// set.
		if (ItemData.isLegend(p)) {
			context.setInsideColor(colorful.getColorful());
		}

		context.position(getMiddleX(), getMiddleY(), 3);
		context.paint(g);

	}

	public void selected(boolean b) {
		context.setInsideColor(b ? 0xffcc33 : defaultColor);
	}

}
