/*
 * Touch handler that only stores the objects and target cell it is given, then switches the shared
 * path finder to mode 1 once its empty initData has run; its input and lifecycle callbacks do
 * nothing.
 */
package npc.touch;

import java.util.Vector;

public class TouchB implements TouchBase {
	private int aimRow; // 目标格子
	private int aimCol; // 目标格子
	private Vector Objvec;
	private AKStar astar;

	public TouchB(Vector Objvec, AKStar astar, int aimrow, int aimcol) {
		this.Objvec = Objvec;
		this.astar = astar;
		aimRow = aimrow;
		aimCol = aimcol;
		initData();
		astar.setMode(1);
	}

	public void close() {

	}

	public void initData() {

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
