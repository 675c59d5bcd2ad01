/*
 * Routes pointer and joystick input to one active touch handler kept in base. A press first checks
 * map items at the tapped cell (TouchC), then NPCs under the point (TouchA), and otherwise falls
 * back to free movement (TouchD); haveValue records which one. If the role cannot step yet, the
 * free-move target waits in scoreX/scoreY until run builds the TouchD. Release passes the event on
 * and drops base.
 */
package npc.touch;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import map.Map;
import map.MapAim;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;

import other.Tools;

public class TouchManage {
	/** 0 无对象 1 点中角色 2 点中物件 */
	private byte haveValue;
	private AKStar astar;
	private TouchBase base;
	private MapAim mapaim;
	private Map map;
	Hashtable npcHash;
	private Role role;
	private int scoreX;
	private int scoreY;
	private short aimRow; // 目标格子
	private short aimCol; // 目标格子
	private boolean ispush;
	private Vector Objvec;
	private RoleManage rolemg;
	ControlZhu cz;

	public TouchManage(Role role, ControlZhu conrolzhu, Map map,RoleManage rolemg,Hashtable npcHas,Vector objvec) {
		this.map = map;
		cz = conrolzhu;
		this.role = role;
		npcHash = npcHas;
		Objvec=objvec;
		this.rolemg=rolemg;
	}

	public void setData(AKStar akstar) {
		astar = akstar;
	}

	public void setMapAim(MapAim mapaim) {
		if (this.mapaim != null && mapaim == null) {
			this.mapaim.setShow(false);
		}
		this.mapaim = mapaim;
	}

	public void pointerPressed(int x, int y) {
		// 角色点击判断使用屏幕坐标
		int screenX = x;
		int screenY = y;
		x-=map.startx;
		y-=map.starty;
		aimValue(x, y);
		Objvec.removeAllElements();
		/** 放物品的判断 */
		if(role.cz!=null){
			map.checkItemPoint(Objvec, role, aimRow, aimCol);
		}
		
		haveValue = 0;
		scoreX = 0;
		scoreY = 0;
		// Clears the NPC and item left on the shared finder by the previous tap.
		if (astar != null) {
			astar.setStarNpc(null);
			astar.setItem(null);
		}
		if (Objvec.isEmpty()) {
			checkNpcPoint(Objvec, screenX, screenY);
			if (Objvec.size() == 0 && role.cz != null) {

				if (!role.getStepState()) {
					// 暂存目标，等可行走时再寻路
					scoreX = x;
					scoreY = y;
				} else {
					base = new TouchD(rolemg,role, astar, map, x, y, aimRow, aimCol);
					((TouchD) base).setMapAim(mapaim);
				}
			} else {// 有对象
				
				if (Objvec.size() > 0) {
					base = new TouchA(role, cz, map, npcHash, aimRow,aimCol, Objvec,rolemg,astar);
					haveValue = 1;
					if (mapaim != null) {
						mapaim.setShow(false);
					}
				}
			}
		} else {
			// Mode 2 must be set first because TouchC's constructor runs its search immediately.
			astar.setMode(2);
			base = new TouchC( Objvec, astar,aimRow, aimCol);
			haveValue = 2;
			if (mapaim != null) {
				mapaim.setShow(false);
			}
		}

		ispush = true;
	}

	public void pointerRealsed(int x, int y) {
		x-=map.startx;
		y-=map.starty;
		if (haveValue == 0 || haveValue == 1 || haveValue == 2) {
			if (base != null) {
				base.pointerRealsed(x, y);
			}
			base = null;
		}
		ispush = false;
	}

	public void pointerDragged(int x, int y) {
		x-=map.startx;
		y-=map.starty;
		if (haveValue == 0) {
			if (base != null) {
				base.pointerDragged(x, y);
			}
		}

	}

	public void ControlDragged(int x, int y, byte mark) {
		x-=map.startx;
		y-=map.starty;
		if (haveValue == 0) {
			if (base != null) {
				((TouchD) base).ControlDragged(x, y);
				// Stored after the drag is handled, so ControlCheck in this call used the previous
				// mark.
				base.setmark(mark);
			} else if (role.getStepState()&&base==null) {
				// With no handler yet, the first walkable joystick drag only creates a TouchD,
				// without a marker.
				base = new TouchD(rolemg,role, astar, map, x, y, aimRow, aimCol);
				((TouchD) base).setMapAim(null);
			}

		}

	}

	public void ControlPressed(int x, int y) {
		x-=map.startx;
		y-=map.starty;
		aimValue(x, y);
		Objvec.removeAllElements();
		haveValue = 0;
		scoreX = 0;
		scoreY = 0;
		if (!role.getStepState()) {
			// 暂存目标，等可行走时再寻路
			scoreX = x;
			scoreY = y;
		} else {
			base = new TouchD(rolemg,role, astar, map, x, y, aimRow, aimCol);
			((TouchD) base).setMapAim(null);
		}
	}

	public void run() {
		if (base != null) {
			base.run();
		} else if ((scoreX > 0 || scoreY > 0) && role.getStepState()) {
			aimValue(scoreX, scoreY);
			base = new TouchD(rolemg,role, astar, map, scoreX, scoreY, aimRow, aimCol);
			scoreX = 0;
			scoreY = 0;
			((TouchD) base).setMapAim(mapaim);
			base.run();
			// If the pointer is already released, a deferred target gets a single search and then
			// the handler is dropped.
			if (!ispush) {
				base = null;
			}
		}

	}

	private void checkNpcPoint(Vector vecd, int x, int y) {
		Enumeration them = npcHash.elements();
		while (them.hasMoreElements()) {
			Npc npc = (Npc) them.nextElement();
			// Skips the role itself and NPCs of type 9; the hit box is 48 px wide and 96 px tall
			// from posx, posy.
			if (npc.key != role.key && npc.getTypeEng() != 9) {
				if (Tools.pointCollideWish(x, y, npc.posx, npc.posy,
						npc.posx + 48,
						npc.posy + 96)) {
					vecd.addElement(npc);
				}
			}
		}
	}

	private void aimValue(int x, int y) {
		// Same cell lookup as TouchD but unclamped: x=100, y=200 reads block[7][5], and an
		// out-of-range index is caught, leaving aimRow/aimCol as before.
		byte mapXi = (byte) (y / 48 + 3);
		byte mapYj = (byte) (x / 48 + 3);
		try {
			aimCol = (short) map.block[mapXi][mapYj].col;
			aimRow = (short) map.block[mapXi][mapYj].row;
		} catch (Exception e) {
		}
	}

	public void clearpath() {
		if (astar != null) {
			astar.clearPath();
		}
	}

	public void reset() {
		scoreX = 0;
		scoreY = 0;
		ispush = false;
		base = null;
	}

	/**
	 * 同行或同列时让角色与NPC相对
	 * 
	 * @param chuanrow
	 * @param chuancol
	 */
	public void modifyDir(int chuanrow, int chuancol, Npc n) {
		// Does nothing when the cells coincide or share neither row nor column. For example, an
		// NPC at a larger row in the same column sets the role to 1 and the NPC to 8.
		if (role.col == chuancol && role.row == chuanrow) {
			return;
		}
		// 上下
		if (role.col == chuancol) {
			if (role.row < chuanrow) {
				role.setDir(1);
				n.setDir(8);
			} else {
				role.setDir(4);
				n.setDir(5);
			}
		}
		// 左右
		else if (role.row == chuanrow) {
			if (role.col < chuancol) {
				role.setDir(3);
				n.setDir(2);
			} else {
				role.setDir(2);
				n.setDir(7);
			}
		}
	}

	public void close() {

	}
}
