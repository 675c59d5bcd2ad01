/*
 * Reads an item's title data and builds a 40-pixel-high header: a coloured name, a star rating, an
 * icon and a divider line. Items that ItemData.isLegend accepts also get a light effect under the
 * icon, and their name is recoloured from EquipColorful on every paint.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import streamPack.GameDataInputStream;

public class TitleDescribe implements PropDescribeConnect {
	private String titleName;
	private byte grade;
	private byte itemtype;
	private byte createWayType;
	private int icon;

	private int serical;


	/**
	 * Wire order is a UTF title, an int icon number, a grade byte and an item type byte. One more
	 * byte follows only for item type 7; serical stays 0 otherwise.
	 */
	public void read(GameDataInputStream dis) {
		try {
			titleName = dis.readUTF();
			icon = dis.readInt();
			// 等级
			grade = dis.readByte();
			itemtype = dis.readByte();
			if (itemtype == 7) {
				serical = dis.readByte();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(TitleDescribe.class + " 读取错误");
		}
	}

	public JObject getObject(int w) {
		return new Title();
	}

	private class Title extends JObject {

		private CString name;
		private StarLevel lv;
		private ImageObject icon, line;
		private EquipColorful colorful;

		private ReincarnationLightEffect artifactEffect;

		public Title() {
			// The manufacture suffix and colour apply only when createWayType is 1 and the item
			// type is 7. Otherwise the colour comes from the item type and grade.
			if (createWayType == 1 && itemtype == 7) {
				name = new CString(Config.FONT_20, titleName
						+ ItemData.getManufactureSuffix(grade));
				name.setInsideColor(ItemData.getManufactureColorInt());
			} else {
				name = new CString(Config.FONT_20, titleName);
				name.setInsideColor(ItemData.getLevelColorInt(itemtype, grade));
			}
			lv = new StarLevel(ItemData.getGradeStar(grade));
			// The image name is the icon number plus ".png"; for example, icon 305 loads
			// "305.png".
			icon = new ImageObject(getImage(TitleDescribe.this.icon + ".png",
					2));
			line = new ImageObject(getImage("line6.png", 5));
			colorful = new EquipColorful();

			if (ItemData.isLegend(serical, titleName)) {
				artifactEffect = new ReincarnationLightEffect(4);
			}
			// The width is the divider width plus 48 pixels, leaving room for the icon 24 pixels
			// in from the left and the stars 16 pixels in from the right.
			initialization(x, y, line.getWidth() + 48, 40, anchor);
		}

		@Override
		public void paint(Graphics g) {

			// The line is centred on the bottom edge. The icon is centred 24 pixels in from the
			// left and hangs 6 pixels below the bottom.
			line.position(getMiddleX(), getBottom(), Graphics.HCENTER
					| Graphics.BOTTOM);
			line.paint(g);

			icon.position(getLeft() + 24, getBottom() + 6, Graphics.HCENTER
					| Graphics.BOTTOM);
			icon.paint(g);

			if (artifactEffect != null) {
				artifactEffect.position(icon.getMiddleX(), icon.getBottom()+16,
						Graphics.HCENTER | Graphics.BOTTOM);
				artifactEffect.paint(g);
			}
			// Legend names take their colour from EquipColorful on each paint, overriding the
			// colour set in the constructor.
			if (ItemData.isLegend(serical, titleName)) {
				name.setInsideColor(colorful.getColorful());
			}
			name.position(line.getMiddleX(), line.getTop() - 2,
					Graphics.HCENTER | Graphics.BOTTOM);
			name.paint(g);

			if (lv != null) {
				// The stars are centred 16 pixels in from the right edge and 12 pixels above the
				// name's bottom.
				lv.position(getRight() - 16, name.getBottom() - 12,
						Graphics.HCENTER | Graphics.VCENTER);
				lv.paint(g);
			}

		}
	}

	public int getType() {
		return 1;
	}
}
