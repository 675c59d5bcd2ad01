/*
 * Draws a collectable box that stays open once collected and can be collected again. When the
 * attached CaiJin finishes with a Collect_Up set, paint steps select through the smoke and a swap
 * to the opened shell. It then discards the collection effect and resets select to 0. isopen
 * records the opening and keeps the head indicator hidden from then on. A failed collection only
 * discards the effect. run, called from paint every frame, handles the removal blink that ItemDel
 * starts.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ObjectManage;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import npc.LevelUP;

public class BoxObject2 extends innerObj implements CellObjConnect {

	public short collidex, collidey;
	private Eff_Smoke smoke;
	private CaiJin caijin;
	private Collect_Up collectname, collect_up;
	private byte timeMax, time, count;
	private byte select;
	private LevelUP levup;
	private int path;
	private String itemname;
	private ObjectManage objManage;
	private byte select2;
	private boolean isshow;
	private boolean isopen;// 宝箱是否打开
	public byte boxType;
	private ObjectHeadShow objshow;
	private Map map;
	private String strfailure = "";

	public BoxObject2(MapShell ms, int bottomY, int drawpointAnchor,
			String key, int collidex, int collidey, int pathID, int openType,
			ObjectManage manage, Map map) {
		super(ms, drawpointAnchor, bottomY, key, pathID);
		this.collidex = (short) collidex;
		this.collidey = (short) collidey;
		boxType = (byte) openType;
		this.objManage = manage;
		this.map = map;
		isshow = true;
	}

	public void paint(Graphics g) {
		if (isshow) {
			this.ms.paint(g, sx, sy);
		}
		// isopen keeps the indicator off after the first opening, even though select is reset.
		if (cancollect && caijin == null && !isopen) {
			if (objshow == null) {
				objshow = new ObjectHeadShow(13);
			}
			if (ms.objects.image != null
					&& !map.getValHash().containsKey("caijin")) {
				objshow.position(ms.getMiddleX(), sy - 55, 33);
				objshow.paint(g);
			}
		} else {
			if (objshow != null) {
				objshow.clear();
				objshow = null;
			}
		}
		if (caijin != null) {
			caijin.position(sx + 24, sy - 75, 33);
			caijin.renderobj(g);
		}
		if (caijin != null && caijin.getfinish()) {
			if (collectname != null) {
				caijin.setshow(false);
				switch (select) {
				case 0:
					if (smoke != null) {
						smoke.paint(g, sx, sy + 8);
						if (smoke.getisfinish()) {
							smoke.clear();
							smoke = null;
							select = 1;
						}
					}
					break;
				case 1:
					OpenBox();
					select = 2;
					isopen = true;
					break;
				// Teardown ends with select 0, so a CaiJin attached later runs the sequence again.
				case 2:
					caijin.removeHash("caijin");
					caijin.clear();
					caijin = null;
					collectname = null;
					if (objshow != null) {
						objshow.clear();
						objshow = null;
					}
					select = 0;
				default:
					break;
				}
			} else {
				if (caijin.getCaifailure()) {

					caijin.removeHash("caijin");
					caijin.clear();
					caijin = null;
				}
			}

		}
		run();

	}

	public void setLevelUP(LevelUP levup) {
		this.levup = levup;
	}

	public void runLevel() {
		if (levup != null) {
			levup.run();
			if (levup.getDelay() == 0) {
				levup = null;
			}
		}
	}

	public void run() {
		switch (select2) {
		// Same flicker as in BoxObject: with 10 and 10 the box waits 10 frames, then toggles
		// visibility every frame for 10 frames.
		case 3:
			if (time < timeMax) {
				time++;
			} else {
				isshow = !isshow;
				count--;
				timeMax--;
				if (timeMax <= 0 || count <= 0) {
					select2 = 4;
				}
			}
			break;
		// Stage 4 stays set once reached, so the key is removed from the map's value table on
		// every later frame.
		case 4:
			if (objshow != null) {
				objshow.clear();
				objshow = null;
			}
			map.getValHash().remove(getKey());
		default:
			break;
		}
	}

	public short getCldCol() {
		return collidex;
	}

	public short getCldRow() {
		return collidey;
	}

	public byte getBoxType() {
		return boxType;
	}

	public void addSmoke(Eff_Smoke smoke) {
		this.smoke = smoke;
	}

	public void addJin(CaiJin caijin) {
		this.caijin = caijin;
	}

	public CaiJin getcaijin() {
		return caijin;
	}

	public void addCollectup(Collect_Up collectname) {
		this.collectname = collectname;
	}

	public void setCaifailure(boolean caifailure) {
		if (caijin != null) {
			caijin.setCaifailure(caifailure);
		}
	}

	public void addstrfailure(String failure) {
		strfailure = failure;
	}

	/**
	 * Adds object 249 to the manager and draws the box with that shell from then on.
	 */
	public void OpenBox() {
		objManage.AddIntoObject(249);
		ms = null;
		ms = (MapShell) objManage.getObj(String.valueOf(249));
	}

	/**
	 * Arguments come row first but are stored column first.
	 */
	public void setCldRC(int row, int col) {
		collidex = (short) col;
		collidey = (short) row;
	}

	public void setPath(int path, String itemname) {
		this.path = path;
		this.itemname = itemname;
	}

	public boolean isfinish() {
		if (select == 4) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Image getImage() {
		if (ms.objects.image != null) {
			return ms.objects.image;
		}
		return null;
	}

	public void ItemDel() {
		select2 = 3;
		timeMax = 10;
		count = 10;
	}

	public boolean isOpen() {
		return isopen;
	}
}
