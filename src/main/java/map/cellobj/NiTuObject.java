/*
 * A soil cell that draws an attached CaiJin bar. Once the bar fills with startcrop set, it steps
 * through smoke, then puts the bar's ShowConnect into the map table under that object's key, then
 * drops the bar and the "caijinzhi" key. A failure flag drops the bar and key without those steps.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;

public class NiTuObject extends innerObj {
	private CaiJin caijin;
	private byte select;
	private Eff_Smoke smoke;
	private boolean startcrop;

	public NiTuObject(MapShell ms, int _objcol, int _objrow, String _strkey, int _type) {
		super(ms, _objcol, _objrow, _strkey, _type);
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (caijin != null) {
			caijin.position(sx + 24 , sy - 75, Graphics.BOTTOM | Graphics.HCENTER);
			caijin.renderobj(g);
		}
		if (caijin != null && caijin.getfinish()) {
			// startcrop must be set through setStarEff(true) for the success steps to run.
			if (startcrop) {
				caijin.setshow(false);
				switch (select) {
				case 0:
					// If no smoke is attached, select stays 0 and the steps never advance, so
					// addSmoke() must come before the bar finishes.
					if (smoke != null) {
						smoke.paint(g, sx , sy + 15);// 烟雾
						if (smoke.getisfinish()) {
							smoke.clear();
							smoke = null;
							select = 1;
						}
					}
					break;
				case 1:
					select = 2;

					// The bar's ShowConnect is stored under its own key and then detached.
					if (caijin.getShowCon() != null) {
						caijin.getMapHash().put(caijin.getShowCon().getKey(), caijin.getShowCon());
						caijin.setShowCon(null);
					}

					break;
				case 2:
					// The caikey entry is removed only if the bar's delete flag is set.
					if (caijin.getcaidel()) {
						caijin.removeHash("" + caijin.getcaikey());
					}
					caijin.removeHash("caijinzhi");
					caijin.clear();
					caijin = null;
					startcrop = false;
					select = 0;
					break;
				}
			} else if (caijin.getCaifailure()) {
				caijin.removeHash("caijinzhi");
				caijin.clear();
				caijin = null;
			}
		}

	}

	public void addSmoke(Eff_Smoke _smoke) {
		smoke = _smoke;
	}

	public void addJin(CaiJin _caijin) {
		caijin = _caijin;
	}

	public CaiJin getcaijin() {
		return caijin;
	}

	public void setStarEff(boolean start) {
		this.startcrop = start;
	}

	public void setCaifailure(boolean caifailure) {
		if (caijin != null) {
			caijin.setCaifailure(caifailure);
		}
	}
}
