/*
 * Finds a four-way path over a grid of Map.Block cells, where a cell is walkable when its collide
 * value is 0 and an optional overlay grid placed at an offset overrides the main map wherever it
 * has a block. setMap sizes openList and closeList from the main map; setMap2 can be set
 * separately and is read on every passability check. searchPath clears the lists, opens the start
 * and runs aStar, which closes the current cell, opens or re-parents its four neighbours and
 * rescans the grid for the cheapest open cell until the target is chosen or nothing is open. Only
 * a chosen target produces a path.
 */
package npc;

import java.lang.reflect.Array;
import java.util.Vector;

import map.Map;

/**
 * The suppression covers the raw Vector used to collect path entries.
 */
@SuppressWarnings("unchecked")
public class AStar2 {
	/**
	 * One path entry: a cell and the DIR_ byte for the step out of it.
	 */
	private class Position {
		int x, y;
		byte dir;

		public Position(int x, int y, int dir) {
			this.x = x;
			this.y = y;
			this.dir = (byte) dir;
		}
	}

	private static final byte NOT_EXIST = 0;

	private static final byte EXIST = 1;

	/**
	 * These five index the per-cell ints in openList: open flag, step cost, distance, ranking cost
	 * and entering direction.
	 */
	private static final byte ISEXIST = 0;

	private static final byte EXPENSE = 1;

	private static final byte DISTANCE = 2;

	private static final byte COST = 3;

	private static final byte FATHER_DIR = 4;

	/**
	 * Entering directions stored under FATHER_DIR; DIR_NULL means no parent and ends the walk in
	 * position.
	 */
	private static final byte DIR_NULL = 0;

	private static final byte DIR_DOWN = 1;

	private static final byte DIR_LEFT = 2;

	private static final byte DIR_RIGHT = 3;

	private static final byte DIR_UP = 4;

	/**
	 * 主地图障碍
	 */
	private Map.Block[][] map;
	/**
	 * 当前地图相对于地图的x坐标
	 */
	private int map2x;
	/**
	 * 当前地图相对于地图的y坐标
	 */
	private int map2y;

	/**
	 * Overlay grid indexed map2[row][column], whose cell (0,0) sits at main cell (map2x, map2y);
	 * null turns the overlay off.
	 */
	private Map.Block[][] map2;

	private int map_width;

	private int map_height;

	private int[][][] openList;

	private boolean[][] closeList;

	/**
	 * Count of cells flagged EXIST; aStar stops when it reaches 0.
	 */
	private int openListLength;

	private int path[][];

	/**
	 * Picks the scan direction that breaks ties between equally cheap open cells.
	 */
	private boolean negative;

	public void negative(boolean negative) {
		this.negative = negative;
	}

	/**
	 * The grid size comes from the main map only. The lists are sized only here, and searchPath
	 * clears them before each search.
	 */
	public void setMap(Map.Block[][] map) {
		this.map = map;
		map_width = map[0].length;
		map_height = map.length;
		closeList = (boolean[][]) Array.newInstance(boolean.class,
				new int[] { map_height, map_width });
		openList = (int[][][]) Array.newInstance(int.class, new int[] {
				map_height, map_width, 5 });
		openListLength = 0;
		path = null;
	}

	/**
	 * Keeps the overlay reference and its top-left offset in main-map cells. Overlay cells outside
	 * the main map are never consulted, because isCanPass checks bounds against the main map
	 * first.
	 */
	public void setMap2(Map.Block[][] map2, int x, int y) {
		this.map2 = map2;
		this.map2x = x;
		this.map2y = y;
	}

	/**
	 * Reads the main cell's collide value, then lets the overlay decide when (x, y) lies in its
	 * rectangle and its block there is non-null. With offset (10,4) and an overlay 3 wide and 2
	 * tall, x 10 to 12 and y 4 to 5 are covered and (11,5) reads map2[1][1]. Any exception, such
	 * as a null main cell, is printed and the cell counts as blocked.
	 */
	private boolean isMapCanMove(int x, int y) {
		try {
			byte v = map[y][x].collide;
			// the overlay map, where it covers this cell, decides the collision
			if(map2!=null && map2[0]!=null && x>=map2x && x<map2[0].length+map2x && y>=map2y && y<map2.length+map2y){
				if(map2[y-map2y][x-map2x]!=null){
					v = map2[y-map2y][x-map2x].collide;
				}
			}
			
			return (v == 0);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	private int getDistance(int x, int y, int x2, int y2) {
		return (Math.abs(x - x2) + Math.abs(y - y2));
	}

	private int getCost(int x, int y) {
		return openList[y][x][COST];
	}

	/**
	 * Coordinates must lie inside the main map. An unreachable target stores no path, so getPath
	 * is null.
	 */
	public void searchPath(int startX, int startY, int endX, int endY) {
		path = null;
		initOpenList(endX, endY);
		addOpenList(startX, startY);
		aStar(startX, startY, endX, endY);
	}

	/**
	 * Rows of {x, y, dir} from start to target, dir being the step out of that cell and DIR_NULL
	 * on the last row; null after a search that missed the target.
	 */
	public int[][] getPath() {
		return path;
	}

	/**
	 * Follows FATHER_DIR from (x, y) to the parent cell, adds it with that direction, and recurses
	 * until a cell with DIR_NULL, which is the start.
	 */
	private void position(Vector path, int x, int y) {
		Position p;
		switch (openList[y][x][FATHER_DIR]) {
		case DIR_DOWN:
			p = new Position(x, y - 1, DIR_DOWN);
			break;
		case DIR_LEFT:
			p = new Position(x + 1, y, DIR_LEFT);
			break;
		case DIR_RIGHT:
			p = new Position(x - 1, y, DIR_RIGHT);
			break;
		case DIR_UP:
			p = new Position(x, y + 1, DIR_UP);
			break;
		case DIR_NULL:
		default:
			return;
		}
		path.addElement(p);
		position(path, p.x, p.y);
		return;
	}

	/**
	 * When the open list empties before the target is chosen, path stays null.
	 */
	private void aStar(int nowX, int nowY, int endX, int endY) {
		int oldX = nowX;
		int oldY = nowY;
		while ((nowX != endX || nowY != endY) && openListLength != 0) {

			removeOpenList(nowX, nowY);
			addCloseList(nowX, nowY);
			oldX = nowX;
			oldY = nowY;
			addNewOpenList(oldX, oldY, nowX, nowY - 1, DIR_UP);
			addNewOpenList(oldX, oldY, nowX, nowY + 1, DIR_DOWN);
			addNewOpenList(oldX, oldY, nowX - 1, nowY, DIR_LEFT);
			addNewOpenList(oldX, oldY, nowX + 1, nowY, DIR_RIGHT);
			// Picks the lowest COST among open cells; the strict > keeps the first tie in scan
			// order, top-left first unless negative is set.
			int min = Integer.MAX_VALUE;

			if (negative) {
				for (int y = map_height - 1; y >= 0; y--) {
					for (int x = map_width - 1; x >= 0; x--) {
						if (isOpenListExist(x, y) && min > getCost(x, y)) {
							min = getCost(x, y);
							nowX = x;
							nowY = y;
						}
					}
				}
			} else {
				for (int y = 0; y < map_height; y++) {
					for (int x = 0; x < map_width; x++) {
						if (isOpenListExist(x, y) && min > getCost(x, y)) {
							min = getCost(x, y);
							nowX = x;
							nowY = y;
						}
					}
				}
			}

		}

		// Copying the Vector from its back turns the target-to-start walk into rows ordered start
		// to target.
		if (nowX == endX && nowY == endY) {
			Vector path = new Vector();
			path.addElement(new Position(endX, endY, DIR_NULL));

			position(path, endX, endY);
			int pathLength = path.size();

			int temp[][] = new int[pathLength][3];
			int i = 0;
			while (i < temp.length) {
				Position p = (Position) path.elementAt(path.size() - i - 1);
				temp[i][0] = p.x;
				temp[i][1] = p.y;
				temp[i][2] = p.dir;

				i++;
			}
			this.path = temp;
		}

		return;
	}

	private void aStars(int nowX, int nowY, int endX, int endY) {
		if (nowX == endX && nowY == endY) {
			Vector path = new Vector();
			path.addElement(new Position(endX, endY, DIR_NULL));

			position(path, endX, endY);

			this.path = new int[path.size()][3];
			int i = 0;
			while (i < this.path.length) {
				Position p = (Position) path.elementAt(path.size() - i - 1);
				this.path[i][0] = p.x;
				this.path[i][1] = p.y;
				this.path[i][2] = p.dir;
				i++;
			}
			return;
		}
		if (openListLength == 0) {
			return;
		}
		removeOpenList(nowX, nowY);
		addCloseList(nowX, nowY);

		addNewOpenList(nowX, nowY, nowX, nowY - 1, DIR_UP);
		addNewOpenList(nowX, nowY, nowX, nowY + 1, DIR_DOWN);
		addNewOpenList(nowX, nowY, nowX - 1, nowY, DIR_LEFT);
		addNewOpenList(nowX, nowY, nowX + 1, nowY, DIR_RIGHT);

		int min = Integer.MAX_VALUE;

		if (negative) {
			for (int y = map_height - 1; y >= 0; y--) {
				for (int x = map_width - 1; x >= 0; x--) {
					if (isOpenListExist(x, y) && min > getCost(x, y)) {
						min = getCost(x, y);
						nowX = x;
						nowY = y;
					}
				}
			}
		} else {
			for (int y = 0; y < map_height; y++) {
				for (int x = 0; x < map_width; x++) {
					if (isOpenListExist(x, y) && min > getCost(x, y)) {
						min = getCost(x, y);
						nowX = x;
						nowY = y;
					}
				}
			}
		}
		aStar(nowX, nowY, endX, endY);
	}

	/**
	 * New passable neighbours get this cell as parent; open ones are re-parented only when this
	 * cell's EXPENSE plus 1 is smaller than theirs, e.g. 3 + 1 = 4 beats 5.
	 */
	private void addNewOpenList(int oldX, int oldY, int nowX, int nowY,
			byte FatherDir) {
		if (isCanPass(nowX, nowY)) {
			if (!isOpenListExist(nowX, nowY)) {

				addOpenList(nowX, nowY);
				setFatherDir(nowX, nowY, FatherDir);
				setCost(nowX, nowY, oldX, oldY);
			} else if (((openList[oldY][oldX][EXPENSE] + getMapExpense()) < openList[nowY][nowX][EXPENSE])) {
				setFatherDir(nowX, nowY, FatherDir);
				setCost(nowX, nowY, oldX, oldY);
			}
		}
	}

	/**
	 * The parent is adjacent, so DISTANCE becomes 1 and COST becomes EXPENSE plus 1.
	 */
	private void setCost(int x1, int y1, int x2, int y2) {
		// 当前节点的花费由移动花费作为基础花费，在加上与父级节点的花费
		openList[y1][x1][EXPENSE] = openList[y2][x2][EXPENSE]
				+ getMapExpense();
		// 设置与父级节点的距离
		openList[y1][x1][DISTANCE] = getDistance(x1, y1, x2, y2);
		 openList[y1][x1][COST] =	openList[y1][x1][EXPENSE]+	openList[y1][x1][DISTANCE] ;
	}

	private void setFatherDir(int nowX, int nowY, byte FatherDir) {
		openList[nowY][nowX][FATHER_DIR] = FatherDir;
	}

	/**
	 * Closed, blocked and off-map cells are refused, the bounds test coming first so later lookups
	 * stay inside the arrays.
	 */
	private boolean isCanPass(int x, int y) {
		if (x >= 0 && x < map_width && y >= 0 && y < map_height) {
			if (!isMapCanMove(x, y)) {
				return false;
			}
			if (isInCloseList(x, y)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Only a set flag is cleared, so openListLength never drops below the true count.
	 */
	private void removeOpenList(int x, int y) {
		if (isOpenListExist(x, y)) {
			setOpenListExist(x, y, NOT_EXIST);
			openListLength--;
		}
	}

	private void removeCloseList(int x, int y) {
		if (closeList[y][x] == true) {

			closeList[y][x] = false;
		}
	}

	private boolean isInCloseList(int x, int y) {
		if (closeList[y][x] == true) {
			return true;
		}
		return false;
	}

	private void addCloseList(int x, int y) {
		if (closeList[y][x] == false) {

			closeList[y][x] = true;
		}
	}

	private void addOpenList(int x, int y) {
		if (!isOpenListExist(x, y)) {

			setOpenListExist(x, y, EXIST);
			openListLength++;
		}
	}

	private void setOpenListExist(int x, int y, byte e) {
		openList[y][x][ISEXIST] = e;
	}

	private boolean isOpenListExist(int x, int y) {
		return (openList[y][x][ISEXIST] == EXIST);
	}

	/**
	 * Resets every cell: not open, not closed, no parent, EXPENSE 1, DISTANCE and COST measured to
	 * the target.
	 */
	private void initOpenList(int endX, int endY) {
		openListLength = 0;
		for (int y = 0; y < map_height; y++) {
			for (int x = 0; x < map_width; x++) {
				closeList[y][x] = false;
				openList[y][x][ISEXIST] = NOT_EXIST;
				openList[y][x][EXPENSE] = getMapExpense();
				openList[y][x][DISTANCE] = getDistance(x, y, endX, endY);
				openList[y][x][COST] = (openList[y][x][EXPENSE] + openList[y][x][DISTANCE]);
				openList[y][x][FATHER_DIR] = DIR_NULL;
			}
		}
	}

	/**
	 * Step cost of 1, the same value as the EXPENSE index.
	 */
	private int getMapExpense() {
		return EXPENSE;
	}

}
