/*
 * Draws a collectable box on the map and runs its opening sequence. Callers attach a CaiJin
 * collection effect, a smoke effect and a Collect_Up. Once the CaiJin reports finished, paint
 * steps select through the smoke, a swap to the opened shell, a blink and teardown. On a failed
 * collection that asks for deletion, ItemDel starts a second blink in run, which paint calls every
 * frame; it ends with the box's key removed from the map's value table.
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

public class BoxObject extends innerObj implements CellObjConnect {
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
	public byte boxType;
	private ObjectHeadShow objshow;
	private Map map;
	private String strfailure ="";
	public BoxObject(MapShell ms, int bottomY, int drawpointAnchor,
			String key, int collidex, int collidey, int pathID, int openType,
			ObjectManage manage, Map map) {
		super(ms, drawpointAnchor, bottomY, key, pathID);
		this.collidex = (short) collidex;
		this.collidey = (short) collidey;
		boxType = (byte) openType;
		this.objManage = manage;
		this.map =map;
		isshow =true;
	}
	public void paint(Graphics g){
		if(isshow){
			this.ms.paint(g, sx, sy);
		}
		// The head indicator shows only while the box can be collected, no CaiJin is attached and
		// the map's value table has no "caijin" entry.
		if (cancollect && caijin ==null) {
			if(objshow ==null){
				objshow = new ObjectHeadShow(10);
			}
			if(ms.objects.image !=null && !map.getValHash().containsKey("caijin")){
				objshow.position(ms.getMiddleX(), sy - 55, 33);
				objshow.paint(g);
			}
		}else{
			if(objshow !=null){
				objshow.clear();
				objshow =null;
			}
		}
		if (caijin != null) {
			caijin.position(sx + 24, sy - 75, 33);
			caijin.renderobj(g);
		}
		if (caijin != null && caijin.getfinish()) {
			if (collectname != null) {
				caijin.setshow(false);
				// Each paint advances at most one step. select stays 4 afterwards, which is what
				// isfinish reports.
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
					break;
				case 2:
					select = 3;
					timeMax =10;
					count=10;
					break;
				// time counts up to timeMax; after that, each frame toggles isshow and shrinks
				// timeMax. With 10 and 10 the box waits 10 frames, then flickers for 10 frames and
				// ends visible. time is never reset and is shared with run's blink.
				case 3:
					if (time < timeMax) {
						time++;
					} else {
						isshow =!isshow;
						count--;
						timeMax--;
						if (timeMax <= 0 || count<=0) {
							select = 4;
						}
					}
					break;
				case 4:
					caijin.removeHash(caijin.getcaikey()+"");
					caijin.removeHash("caijin");
					caijin.clear();
					caijin =null;
					collectname = null;
					if(objshow !=null){
						objshow.clear();
						objshow =null;
					}
				default:
					break;
				}
			} else {
				// Without a Collect_Up, only a failed collection is handled. When deletion is
				// requested, the box is opened and its removal blink started; the effect is
				// discarded either way.
				if(caijin.getCaifailure()){
					if(caijin.getcaidel()){
						OpenBox();
						ItemDel();
					}
					caijin.removeHash("caijin");
					caijin.clear();
					caijin =null;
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

	/**
	 * Stage 4 stays set once reached, so it removes the "caijin" entry and this box's key again on
	 * every frame.
	 */
	public void run() {
			switch(select2){
			case 3:
				if (time < timeMax) {
					time++;
				} else {
					isshow =!isshow;
					count--;
					timeMax--;
					if (timeMax <= 0 || count<=0) {
						select2 = 4;
					}
				}
				break;
			case 4:
				if(objshow !=null){
					objshow.clear();
					objshow =null;
				}
				if(map.getValHash().containsKey("caijin")){
					System.out.println("有采集CAIJIN");
				}else{
					System.out.println("没采集CAIJIN");
				}
				
				if(caijin!=null){
					caijin.removeHash("caijin");
					caijin.clear();
					caijin =null;
				}else{
					map.getValHash().remove("caijin");
				}
				
				
				map.getValHash().remove(getKey());
			default:break;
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
	
	public CaiJin getcaijin(){
		return caijin;
	}

	public void addCollectup(Collect_Up collectname) {
		this.collectname = collectname;
	}
	
	public void setCaifailure(boolean caifailure){
		if(caijin !=null){
			caijin.setCaifailure(caifailure);
		}
	}
	public void addstrfailure(String failure){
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
		if(ms.objects.image !=null){
			return ms.objects.image;
		}
		return null;
	}
	public void ItemDel(){
		select2 = 3;
		timeMax=10;
		count =10;
	}
}
