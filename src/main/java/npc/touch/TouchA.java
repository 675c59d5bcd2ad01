/*
 * Turns one touch on a cell holding NPCs into an action through a shared AKStar. A quick tap walks
 * to the cell; a press held for GameConfig.TOUCHTIME ms either opens a choice list for several
 * NPCs or walks to and talks with a single one. The constructor records the press, run polls the
 * hold time each tick, and pointerRealsed decides whether the press was a tap.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

public class TouchA implements TouchBase {
	/**
	 * Bit flags: 1 means pressed and 4 means the long press was already handled; release replaces
	 * them with 2.
	 */
	private byte Keypress;
	private long pressTime;
	private int time = 0;
	private Role role;
	private Vector Objvec;
	private RoleManage rolemg;
	private Map map;
	private AKStar astar;
	private int aimRow;
	private int aimCol;

	public TouchA(Role role, ControlZhu czhu, Map map, Hashtable npcHash,
			int row, int col, Vector npcVec, RoleManage rolemg, AKStar akstar) {
		this.role = role;
		Objvec = npcVec;
		this.rolemg = rolemg;
		this.map = map;
		astar = akstar;
		aimRow = row;
		aimCol = col;
		pressStatus();
		setTime(System.currentTimeMillis());
		time = GameConfig.TOUCHTIME;
	}

	public void setTime(long time) {
		pressTime = time;
	}

	public long getTime() {
		return pressTime;
	}

	public void pressStatus() {
		Keypress = 1;
	}

	public void riseStatus() {
		Keypress = 2;
	}

	public void run() {
		runPressWalk();
	}

	private void runPressWalk() {
		// The long press fires only once: bit 4 is set and pressTime is zeroed.
		if ((Keypress & 1) == 1) {
			if ((Keypress & 4) != 4) {// 按压状态
				if ((System.currentTimeMillis() - pressTime) >= time) {
					Keypress = (byte) (Keypress | 4);
					pressTime = 0;
					if (Objvec.size() > 1) {
						// A team member who is not the team's first NPC sees the list only when
						// the first object is adjacent; anyone else always sees it.
						if (role.team != null) {
							if (role.key != role.team.getTeamNpc(0).key) {
								if (Math.abs(role.col - ((Npc)Objvec.firstElement()).col)
									+ Math.abs(role.row - ((Npc)Objvec.firstElement()).row) <= 1) {
									astar.setAim(aimRow, aimCol);
									GameManage.loadModule(new NpcListScreen(
										Objvec, astar));
								}
							} else {
								astar.setAim(aimRow, aimCol);
								GameManage.loadModule(new NpcListScreen(Objvec,
										astar));
							}
						} else {
							astar.setAim(aimRow, aimCol);
							GameManage.loadModule(new NpcListScreen(Objvec,
									astar));
						}
					} else if (Objvec.size() == 1) {
						// A team member other than the first follows the NPC (mode 1).
						if (role.team != null) {
							if (role.key != role.team.getTeamNpc(0).key) {
								astar.setMode(1);
							}
						}
						astar.setStarNpc((Npc) Objvec.elementAt(0));
						astar.setAim(aimRow, aimCol);
						astar.aStar();
						// No path: at distance 2 the role turns and talks from where it stands;
						// farther away, SecondStar retries with a neighbouring cell chosen from
						// the NPC's direction.
						if (astar.getPath() == null) {
							int s = Math.abs(role.col - astar.getNpc().col)
									+ Math.abs(role.row - astar.getNpc().row);
							if (s == 2) {
								try {
									astar.modifyDir(astar.getNpc().row, astar
											.getNpc().col);
									astar.runNpcFun();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else if (s > 2) {
								SecondStar();
							}
						}
					}
				}
			}
		}
	}

	public void pointerRealsed(int x, int y) {
		riseStatus();
		if (Keypress == 2) {
			// A release counts as a tap only before the hold threshold; after a long press
			// pressTime is 0, so the elapsed time is huge and no walk starts.
			if ((System.currentTimeMillis() - pressTime) < time) {
				astar.setAim(aimRow, aimCol);
				astar.aStar();
			}
		}
	}

	/**
	 * Shifts the aim one cell by the NPC's direction and, if the first item at that cell has type
	 * 5, walks there in collect mode with the NPC as the item; the shifted aim stays in the
	 * fields.
	 */
	private void SecondStar() {
		byte[] b = getRowCol((Npc) Objvec.elementAt(0));
		aimRow = aimRow + b[0];
		aimCol = aimCol + b[1];
		Vector tmp = new Vector();
		map.checkItemPoint(tmp, role, aimRow, aimCol);
		if (!tmp.isEmpty()) {
			if (((ShowConnect) tmp.elementAt(0)).getType() == 5) {
				astar.setStarNpc(null);
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				astar.setMode(4);
				astar.setItem((Npc) Objvec.elementAt(0));
			}
		} else {
			GameManage.System_Out_Println("isEmpty");
		}
	}

	/**
	 * Returns a row and column offset: directions 1 and 5 give row +1, 4 and 8 give row -1, 2 and
	 * 6 give column -1, 3 and 7 give column +1, and any other gives 0,0. Example: direction 6 with
	 * aim column 9 gives column 8.
	 */
	public byte[] getRowCol(Npc npc) {
		GameManage.System_Out_Println(npc.dir + "_npc.dir");
		byte[] a = { 0, 0 };
		switch (npc.dir) {
		case 1:
		case 5:
			a[0] = 1;
			break;
		case 4:
		case 8:
			a[0] = -1;
			break;
		case 2:
		case 6:
			a[1] = -1;
			break;
		case 3:
		case 7:
			a[1] = 1;
			break;

		}
		return a;
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void close() {
	}

	public void setmark(byte mark) {
	}

}
