/*
 * A crop map cell that draws its map unit, a flashing white star above it and, if given text, a
 * name label. Collision cell and collect type are stored for callers to read through the getters.
 */
package map.cellobj;

import HD.data.ItemData;
import HD.effect.connect.StarFlashEffect;
import HD.tool.CString;
import HD.tool.Config;

import Object.Eff_Smoke;
import Object.Eff_Star;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CropObject extends innerObj implements CellObjConnect {
	private Eff_Smoke smoke;
	public short collidex, collidey;

	private byte caiType;
	private Eff_Star star;

	private StarFlashEffect starflash; // 白光闪动

	private CString csname;

	public CropObject(MapShell ms, int _objcol, int _objrow, String _strkey, int _collidecol, int _collidery, int _type,
			byte _caiType, String str) {
		super(ms, _objcol, _objrow, _strkey, _type);
		collidex = (short) _collidecol;
		collidey = (short) _collidery;
		caiType = _caiType;

		// The star flash starts at construction, so it animates from the first paint.
		starflash = new StarFlashEffect(3, 40, 40);
		starflash.start();

		// The label is built only for non-empty text, and paint skips it otherwise.
		if (str != null && str.length() > 0) {
			csname = new CString(Config.FONT_20, str);
			// Text color comes from the item level color table for level 0, variant 2.
			csname.setInsideColor(ItemData.getLevelColorInt((byte) 0, 2));
		}
	}

	@Override
	public void paint(Graphics g) {
		ms.paint(g, sx, sy);
		// The star is centred 34 pixels above the bottom of the map unit.
		starflash.position(ms.getMiddleX(), ms.getBottom() - 34, Graphics.VCENTER | Graphics.HCENTER);
		starflash.paint(g);

		if (csname != null) {
			// The label's bottom edge sits 3 pixels above the unit's top, centred horizontally.
			csname.position(ms.getMiddleX(), ms.getTop() - 3, Graphics.BOTTOM | Graphics.HCENTER);
			csname.paint(g);
		}
	}

	@Override
	public short getCldCol() {
		return collidex;
	}

	@Override
	public short getCldRow() {
		return collidey;
	}

	public byte getCaiType() {
		return caiType;
	}

	public void clearSmoke() {
		if (smoke != null) {
			smoke.setStable(false);
		}
	}

	public Eff_Smoke getSmoke() {
		return smoke;
	}

	@Override
	public Image getImage() {
		if (ms.objects.image != null) {
			return ms.objects.image;
		}
		return null;
	}

}
