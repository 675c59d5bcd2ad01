/*
 * Handles a tap on a map object. The constructor aims the shared path finder at the tapped cell,
 * binds the first element of the object vector as the item, searches, and may fire the item's
 * function at once. The vector must hold a ShowConnect at index 0; input callbacks do nothing.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Vector;

public class TouchC implements TouchBase {
	private int aimRow; // 目标格子
	private int aimCol; // 目标格子
	private Vector Objvec;
	private AKStar astar;

	public TouchC(Vector Objvec, AKStar astar, int aimrow, int aimcol) {
		this.astar = astar;
		aimRow = aimrow;
		aimCol = aimcol;
		this.Objvec = Objvec;
		initData();
	}

	public void close() {

	}

	public void initData() {
		ShowConnect sc = (ShowConnect) Objvec.elementAt(0);
		astar.setAim(aimRow, aimCol);
		astar.setItem(sc);
		astar.aStar();
		sendFunction(sc);
	}

	private void sendFunction(ShowConnect sc) {
		/** 无路径或路径只有两格时，若角色与目标相邻则直接触发 */
		if (astar.getPath() == null
				|| (astar.getPath() != null && astar.getPath().length == 2)) {
			switch (sc.getType()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 13:
			case 15:
			case 16:
				// The Manhattan distance must be 1: a role at row 5 col 4 with target 5,5 gives 1
				// + 0 = 1, while a diagonal neighbour gives 2 and nothing fires.
				if (Math.abs(astar.getRole().col - aimCol)
						+ Math.abs(astar.getRole().row - aimRow) == 1) {
					try {
						astar.clearPath();
						astar.modifyDir(aimRow, aimCol);
						astar.sendItemFun();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				break;
			}

		}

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
