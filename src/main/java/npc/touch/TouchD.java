/*
 * Drives free movement toward a tapped or joystick point. Pixel coordinates become a target cell
 * through the map's block grid, the shared path finder searches to it, and a marker shown there is
 * pushed to the front of the role manager's marker list. scoreRow/scoreCol hold the last searched
 * cell. When a joystick search fails, the mark picks a one-cell step, unless checkobject finds an
 * object in a neighbouring cell.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Enumeration;

import map.Map;
import map.MapAim;

import npc.Role;
import npc.RoleManage;

public class TouchD implements TouchBase {
	private Role role;
	private AKStar astar;
	private byte mark;
	private Map map;
	private short aimRow; // 目标格子
	private short aimCol; // 目标格子
	private short scoreRow;// 上次目标行
	private short scoreCol;// 上次目标列
	private MapAim mapaim;
	private int scoreX;
	private int scoreY;
	private RoleManage rolemg;

	public TouchD(RoleManage rolemg, Role role, AKStar akstar, Map map,
			int x, int y, int row,
			int col) {
		astar = akstar;
		this.map = map;
		this.role = role;
		scoreRow = (short) row;
		scoreCol = (short) col;
		scoreX = x;
		scoreY = y;
		this.rolemg=rolemg;
	}

	public void setMapAim(MapAim mapaim) {
		this.mapaim = mapaim;
	}

	public void run() {
		if (role.getStepState()) {
			aimValue(scoreX, scoreY);
			if (aimRow != role.row || aimCol != role.col) {
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				if (astar.getPath() != null) {
					// 自动寻路成功
					checkMapAim(aimRow, aimCol);
				} else {
					if (mapaim != null) {
						mapaim.setShow(false);
					}
				}
			}

		}
	}

	public void checkMapAim(int aimrow, int aimcol) {
		if (mapaim == null) {
			return;
		}
		mapaim.setShow(true);
		mapaim.resetframe();
		// Centres the marker in the cell: row 2 col 3 gives x = 3*48+24 = 168 and y = 2*48+24 =
		// 120.
		mapaim.setXY(aimcol * 48 + 24, aimrow * 48 + 24);
		if(rolemg.vecmapaim==null){
			return;
		}
		// An entry already at this pixel position is removed and a fresh one is put at index 0, so
		// no second entry is added for the same position; otherwise a new one goes to the front.
		if (!rolemg.vecmapaim.isEmpty()) {
			// 查找是否存在这个位置
			boolean isExrt = false;
			for (int i = rolemg.vecmapaim.size() - 1; i >= 0; i--) {
				MapAim mp = (MapAim) rolemg.vecmapaim.elementAt(i);
				if (mp.getx() == mapaim.getx() && mp.gety() == mapaim.gety()) {
					isExrt = true;
					MapAim mapaim2 = new MapAim(rolemg.vecmapaim);
					mapaim2.setXY(mapaim.getx(), mapaim.gety());
					rolemg.vecmapaim.removeElement(mp);
					rolemg.vecmapaim.insertElementAt(mapaim2, 0);
					mapaim2.setAlpha(254);
					break;
				}
			}
			if (!isExrt) {
				MapAim mapaim2 = new MapAim(rolemg.vecmapaim);
				mapaim2.setXY(mapaim.getx(), mapaim.gety());
				mapaim2.setAlpha(254);
				rolemg.vecmapaim.insertElementAt(mapaim2, 0);

			}

		} else {
			MapAim mapaim2 = new MapAim(rolemg.vecmapaim);
			mapaim2.setXY(mapaim.getx(), mapaim.gety());
			rolemg.vecmapaim.insertElementAt(mapaim2, 0);
			mapaim2.setAlpha(254);
		}
	}

	public void pointerDragged(int x, int y) {
		aimValue(x, y);
		if (role.getStepState()) {
			// Compared with the last searched cell, not the role's cell, so dragging within one
			// cell runs no new search.
			if (aimRow != scoreRow || aimCol != scoreCol) {
				scoreRow = aimRow;
				scoreCol = aimCol;
				astar.setAim(scoreRow, scoreCol);
				astar.aStar();
				checkMapAim(aimRow, aimCol);
				ControlCheck();
			}
		}
	}

	public void ControlDragged(int x, int y) {
		aimValue(x, y);
		if (role.getStepState()) {
			if (aimRow != role.row || aimCol != role.col) {
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				checkMapAim(aimRow, aimCol);
				ControlCheck();
			}

		}
	}

	private void aimValue(int x, int y) {
		scoreX = x;
		scoreY = y;
		// The row index comes from y and the column from x, each offset by 3: x=100, y=200 reads
		// block[7][5]. Indices are clamped to the array, and any exception keeps the previous
		// target.
		byte mapXi = (byte) (scoreY / 48 + 3);
		byte mapYj = (byte) (scoreX / 48 + 3);
		if (mapXi < 0) {
			mapXi = 0;
		}
		if (mapYj < 0) {
			mapYj = 0;
		}
		try {
			if (mapXi > map.block.length - 1) {
				mapXi = (byte) (map.block.length - 1);
			}
			if (mapYj > map.block[0].length - 1) {
				mapYj = (byte) (map.block[0].length - 1);
			}

			aimCol = (short) (map.block[mapXi][mapYj].col);
			aimRow = (short) (map.block[mapXi][mapYj].row);
		} catch (Exception e) {
		}
	}

	public void pointerPressed(int x, int y) {

	}

	public void pointerRealsed(int x, int y) {

	}

	public void setmark(byte value) {
		mark = value;
	}

	public void close() {

	}

	private void ControlCheck() {
		// Runs only when the last search found no path, a mark is set, and checkNextCell found no
		// object to face.
		if (role.getStepState() && astar.getPath() == null && mark > 0
				&& !checkNextCell()) {
			if (role.yinx + 48 + map.startx < GameCanvas.width
					&& role.yiny + 48 + map.starty < GameCanvas.height) {
				// Each mark pair moves the point one cell (48 px): 3/8 down, 1/6 right, 2/5 left,
				// 4/7 up. The search below reruns only if this gives a new cell.
				switch (mark) {
				case 8:
				case 3:
					aimValue(role.yinx, role.yiny + 48);
					break;
				case 6:
				case 1:
					aimValue(role.yinx + 48, role.yiny);
					break;
				case 5:
				case 2:
					aimValue(role.yinx - 48, role.yiny);
					break;
				case 4:
				case 7:
					aimValue(role.yinx, role.yiny - 48);
					break;
				}
				if (aimRow != scoreRow || aimCol != scoreCol) {
					scoreRow = aimRow;
					scoreCol = aimCol;
					astar.setAim(scoreRow, scoreCol);
					astar.aStar();
					checkMapAim(aimRow, aimCol);
				}
			}
		}
	}

	private boolean checkNextCell() {
		// Maps mark pairs to a facing (1/2 to 5, 3/4 to 6, 5/6 to 8, 7/8 to 7). An object that way
		// turns the role, and true stops ControlCheck.
		switch (mark) {
		case 1:
		case 2:
			if (checkobject((byte) 5)) {
				role.setDir(5);
				return true;
			}
			break;
		case 3:
		case 4:
			if (checkobject((byte) 6)) {
				role.setDir(6);
				return true;
			}
			break;
		case 5:
		case 6:
			if (checkobject((byte) 8)) {
				role.setDir(8);
				return true;
			}
			break;
		case 7:
		case 8:
			if (checkobject((byte) 7)) {
				role.setDir(7);
				return true;
			}
			break;
		}
		return false;
	}

	private boolean checkobject(byte mark) {
		// Locals shadow the target fields, so the tap target is untouched. Direction 1/5 checks
		// row+1, 2/6 col-1, 3/7 col+1 and 4/8 row-1.
		int aimRow = 0;
		int aimCol = 0;
		switch (mark) {
		case 1:
		case 5:
			aimRow = role.row + 1;
			aimCol = role.col;
			break;
		case 2:
		case 6:
			aimRow = role.row;
			aimCol = role.col - 1;
			break;
		case 3:
		case 7:
			aimRow = role.row;
			aimCol = role.col + 1;
			break;
		case 4:
		case 8:
			aimRow = role.row - 1;
			aimCol = role.col;
			break;

		}
		Enumeration them = map.getValHash().elements();
		while (them.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) them.nextElement();
			if (((sc.getCldRow() == aimRow && sc.getCldCol() == aimCol) || (sc
					.getObjRow() == aimRow && sc.getObjCol() == aimCol))) {
				byte t = sc.getType();
				switch (t) {
				case 4:
				case 8:
				case 10:
				case 13:
				case 15:
					return true;
				case 5:
					// Type 5 calls checkGuiTai only when the role is not already facing that way;
					// types 4, 8, 10, 13 and 15 just count as found.
					if(role.dir!=mark){
						rolemg.checkGuiTai(sc.getKey());
					}
					return true;
				}
			}
		}
		return false;
	}
}
