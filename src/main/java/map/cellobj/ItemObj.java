/*
 * A dropped item drawn as an icon, loaded by number as "<iconn>.png" from the image manager, at
 * its cell's screen position.
 */
package map.cellobj;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemObj extends innerObj {
	public int key;
	private Image img_icon;
	private int iconn;

	public ItemObj(int _objcol, int _objrow, int _key, String _strkey, short _iconn, int _type, ImageManage im) {
		objcol = _objcol;
		objrow = _objrow;
		// The depth value matches the item's row.
		maxY = objrow;
		key = _key;
		strkey = _strkey;
		img_icon = im.getImage(_iconn + ".png");
		type = (byte) _type;
		iconn = _iconn;

	}

	public void paint(Graphics g) {
		// The icon's bottom centre is placed 12 pixels right of and 9 pixels above the cell's
		// screen point.
		g.drawImage(img_icon, sx + 12, sy + 15 - 24, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0x000000);

	}

}
