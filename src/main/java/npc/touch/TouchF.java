/*
 * Stores the role, path finder, NPC and map, and takes its target cell from the NPC's row and
 * column at construction; initdata aims the finder there with the NPC bound, sets mode 5 and
 * searches. Input callbacks do nothing.
 */
package npc.touch;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

public class TouchF implements TouchBase {
	private AKStar akstar;
	private Role role;
	public ControlZhu cz;
	private Map map;
	private int aimCol; // 目标格子
	private int aimRow; // 目标格子
	private Npc npc;

	public TouchF(Role role, AKStar akstar,Npc npc, ControlZhu conrollzhu, Map map) {
		this.role = role;
		this.akstar = akstar;
		cz = conrollzhu;
		this.map = map;
		this.npc=npc;
		aimCol=npc.col;
		aimRow=npc.row;
	}

	private void initdata() {
		akstar.setAim(aimRow, aimCol);
		akstar.setStarNpc(npc);
		akstar.setMode(5);
		akstar.aStar();
	}

	public void close() {

	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {

	}

	public void pointerRealsed(int x, int y) {

	}

	public void run() {

	}

	public void setmark(byte value) {

	}

}
