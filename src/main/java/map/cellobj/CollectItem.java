/*
 * A collectable map cell that draws its map unit, a flashing star and a head marker while it can
 * be collected. Each paint call also advances any collecting in progress. Owners attach a CaiJin
 * bar, with optional smoke and a Collect_Up. Once the bar fills, a three-step select sequence
 * (smoke, one idle frame, cleanup) drops the bar and removes its table keys, while failure sends
 * strfailure as a message instead. zhitype picks between this collect path (0) and the clearing
 * path in chan() (1). Type 7 items count down a lifetime through CalTime on every paint, and an
 * attached crop plate is positioned and queued for drawing each frame.
 */
package map.cellobj;

import HD.effect.connect.StarFlashEffect;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ShowConnect;

import crop.frame.CalTime;
import crop.frame.CropPlate;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.MapManage;

import menu.list.function.dialog.NpcDialogConnect;

import other.GameConfig;

public class CollectItem extends innerObj implements CellObjConnect {
	private CaiJin caijin;
	public short collidex, collidey;
	private byte caiType;
	private byte select;
	private byte chanselect;
	private Eff_Smoke smoke;
	private Collect_Up collectname;
	private byte zhitype; // 0是 开垦，1是铲除
	private boolean startchan;
	private String strfailure = "";
	private ObjectHeadShow objshow;
	private Map map;
	private NpcDialogConnect cropcon;
	private StarFlashEffect starflash; //白光闪动
	
	private String objname = "";
	private String npcname = "";
	private long shengtime;// 存活时间
	private CalTime caltime;
	private byte objlev = 1;
	public CollectItem(MapShell ms, int _x, int _y, String _name, int _collidex, int _collidey, int _maxy, byte _type,
			Map imap) {
		super(ms, _x, _y, _name, _maxy);
		collidex = (short) _collidex;
		collidey = (short) _collidey;
		caiType = _type;
		map = imap;
		starflash = new StarFlashEffect(3, 40, 40);
		starflash.start();
	}
	/**
	 * 带物品名、NPC名、存活时间和等级的采集物
	 */
	public CollectItem(MapShell ms, int _x, int _y, String _name, int _collidex, int _collidey, int _maxy, byte _type,
			Map imap,String objname,String npcname,long time, byte lev) {
		super(ms, _x, _y, _name, _maxy);
		collidex = (short) _collidex;
		collidey = (short) _collidey;
		caiType = _type;
		map = imap;
		starflash = new StarFlashEffect(3, 40, 40);
		starflash.start();
		
		this.objname = objname;
		this.npcname = npcname;
		this.shengtime = time;
		this.objlev   = lev;
		// A negative lifetime is clamped to 0.
		if(this.shengtime<0){
			this.shengtime = 0;
		}
		// Only type 7 gets a countdown. Other types report the stored value from getShengTimeL()
		// and "00:00:00" from getShengTime().
		if(getType() == 7&&caltime==null){
			caltime = new CalTime(shengtime);
		}

	}
	
	public void setShengTime(long time){
		this.shengtime = time;
		if(this.shengtime<0){
			this.shengtime = 0;
		}
		// For type 7 this builds a fresh CalTime, so the countdown restarts from the new value.
		if(getType() == 7){
			caltime = new CalTime(shengtime);
		}
	}
	public String getNpcName(){
		return npcname;
	}
	public String getObjName(){
		return objname;
	}
	public long getShengTimeL(){
		// Returns the remaining countdown time if one exists, otherwise the raw stored lifetime.
		if(caltime!=null){
			return caltime.gettime(); 
		}
		return shengtime;
	}
	public String getShengTime(){
		if(caltime!=null){
			return caltime.getStringTime();
		}
		
		return "00:00:00";
	}
	public byte getobjlev(){
		return objlev;
	}
	public void setPlateCon(NpcDialogConnect con) {
		// The previous plate is told to end before it is replaced, so only one plate stays
		// attached.
		if (cropcon != null) {
			cropcon.willend();
		}
		cropcon = con;
	}

	public void setMapShell(MapShell mapshl) {
		ms = mapshl;
	}

	@Override
	public void paint(Graphics g) {
		ms.paint(g, sx, sy);// 地图单元

		starflash.position(ms.getMiddleX(), ms.getBottom() - 34, Graphics.VCENTER | Graphics.HCENTER);
		starflash.paint(g);

		// The head marker shows only while the item can be collected and no bar is attached.
		if (cancollect && caijin == null) {
			if (objshow == null) {
				objshow = new ObjectHeadShow(4);

			}
			// The marker is also hidden while any bar is registered under "caijin" in the map
			// table, or when the unit has no image.
			if (ms.objects.image != null && !map.getValHash().containsKey("caijin")) {
				objshow.position(ms.getMiddleX(), sy - 55, Graphics.BOTTOM | Graphics.HCENTER);
				objshow.paint(g);
			}

		} else {
			if (objshow != null) {
				objshow.clear();
				objshow = null;
			}
		}

		if (caijin != null) {
			caijin.position(ms.getMiddleX() - 3, sy - 75, Graphics.BOTTOM | Graphics.HCENTER);
			caijin.renderobj(g);
		}
		if (zhitype == 0) {
			if (caijin != null && caijin.getfinish()) {
				// A non-null Collect_Up marks success. Each paint advances at most one step, so
				// cleanup happens at least three paints after the bar finishes.
				if (collectname != null) {
					caijin.setshow(false);
					switch (select) {
					case 0:
						if (smoke != null) {
							smoke.paint(g, sx , sy);// 烟雾
							if (smoke.getisfinish()) {
								smoke.clear();
								smoke = null;
								select = 1;
							}
						} else {
							// With no smoke attached, step 0 moves straight on to step 1.
							select = 1;
							System.out.println("烟雾是空");
						}
						break;
					case 1:
						select = 2;
						break;
					case 2:
						// The caikey entry is removed only when the bar's delete flag is set,
						// while "caijin" is always removed.
						if (caijin.getcaidel()) {
							caijin.removeHash("" + caijin.getcaikey());
						}
						caijin.removeHash("caijin");
						caijin.clear();
						caijin = null;
						collectname = null;
						if (objshow != null) {
							objshow.clear();
							objshow = null;
						}
						select = 0;
						break;
					}
				} else if (caijin.getCaifailure()) {
					if (caijin.getcaidel()) {
						caijin.removeHash("" + caijin.getcaikey());
					}
					caijin.removeHash("caijin");
					caijin.clear();
					caijin = null;
					GameConfig.addsendNOP(strfailure, 0, true);
					if(getType() == 7){
						map.rolemg.chanCheck();
					}
				}
			}
		}
		// The lifetime countdown ticks once per paint call.
		if (caltime != null) 
			caltime.reducetime();


		// The clearing path runs on every paint but only acts when zhitype is 1.
		chan(g);
		// 开垦
		if (cropcon != null) {
			// The plate must implement ShowConnect for positioning and be a CropPlate for
			// clearing.
			ShowConnect connect = (ShowConnect) cropcon;
			// Screen x is (column - map.x - 3) * 48 + offsetx. For example, column 10 with map.x 5
			// and offset 0 gives 96. The y formula uses row - map.y - 2 in the same way.
			connect.setsx((connect.getObjCol() - map.x - 3) * 48 + map.offsetx);
			connect.setsy((connect.getObjRow() - map.y + 1 - 3) * 48 + map.offsety);
			map.drawobj.Add(connect);
			// The plate is cleared and detached once the role's step state turns false.
			if (!MapManage.role.getStepState()) {
				((CropPlate) cropcon).clear();
				cropcon = null;
			}

		}
	}

	/**
	 * Clearing path. Step 0 waits for the smoke to finish, or moves on at once if there is none.
	 */
	public void chan(Graphics g) {
		// 铲除草地
		if (zhitype == 1) {
			if (caijin != null && caijin.getfinish()) {
				// The success path needs setStarchanEff(true). Without it, only a failure flag
				// ends the bar.
				if (startchan) {
					caijin.setshow(false);
					switch (chanselect) {
					case 0:
						if (smoke != null) {
							smoke.paint(g, sx , sy + 15);// 烟雾
							if (smoke.getisfinish()) {
								smoke.clear();
								smoke = null;
								chanselect = 1;
							}
						} else {
							chanselect = 1;
						}
						break;
					case 1:
						chanselect = 2;
						break;
					case 2:
						if (caijin.getcaidel()) {
							caijin.removeHash("" + caijin.getcaikey());
						}
						// The clearing path uses the "caijinchan" key and resets zhitype to 0, so
						// later paints return to the collect path.
						caijin.removeHash("caijinchan");
						caijin.clear();
						caijin = null;
						startchan = false;
						zhitype = 0;
						chanselect = 0;
						break;
					}
				} else if (caijin.getCaifailure()) {
					if (caijin.getcaidel()) {
						caijin.removeHash("" + caijin.getcaikey());
					}
					caijin.removeHash("caijinchan");
					caijin.clear();
					caijin = null;
					zhitype = 0;
					if(getType() == 7){
						map.rolemg.chanCheck();
					}
				}
			}
		}
	}

	public NpcDialogConnect getcon() {
		return cropcon;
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

	public void addSmoke(Eff_Smoke _smoke) {
		smoke = _smoke;
	}

	public void addJin(CaiJin _caijin) {
		caijin = _caijin;
	}

	public CaiJin getcaijin() {
		return caijin;
	}

	public void addCollectup(Collect_Up collectname) {
		this.collectname = collectname;
	}

	public void setCaifailure(boolean caifailure) {
		// With no bar attached, the failure flag is dropped.
		if (caijin != null) {
			caijin.setCaifailure(caifailure);
		}
	}

	public void addstrfailure(String failure) {
		strfailure = failure;
	}
	public void setStarchanEff(boolean b){
		startchan = b;
	}
	public void setchantype(int type){
		zhitype = (byte)type;
	}
	public byte getzhitype(){
		return zhitype;
	}
	@Override
	public Image getImage() {
		if (ms.objects.image != null) {
			return ms.objects.image;
		}
		return null;
	}
	/**
	 * Releases the marker, smoke and bar, but removes no table keys and leaves starflash and the
	 * crop plate in place.
	 */
	public void clear(){
		if(objshow!=null){
			objshow.clear();
			objshow =null;
		}
		if(smoke!=null){
			smoke.clear();
			smoke = null;
		}
		if(caijin!=null){
			caijin.clear();
			caijin = null;
		}
	}

}
