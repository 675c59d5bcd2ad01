/*
 * Moves the player's role along grid paths toward an NPC, item or cell, and starts the matching
 * interaction when the role arrives. A caller sets the target with setStarNpc or setItem, setAim
 * and setMode, then builds a path with aStar, aStar2 or aStarBig. After that, run is called
 * repeatedly, and each call hands at most one step of the path to cz through DraggedWalk. way
 * checks, per mode, whether the role is close enough to stop and talk, collect or use the target,
 * and RunTrace re-plans when a traced NPC moves. The path, its index and the step counters are
 * shared state that the path builders reset together.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;
import map.cellobj.unioncell.UnionA;

import npc.AStar;
import npc.AStar2;
import npc.ControlZhu;
import npc.Npc;
import npc.Role;

import other.GameConfig;

import streamPack.GameDataOutputStream;

public class AKStar implements TouchBase {
	private Npc npc;
	private ShowConnect target;
	/**
	 * Each row is one step: column, row and a direction code (1 down, 2 left, 3 right, 4 up, per
	 * the switch in DraggedWalk); null means no walk is in progress.
	 */
	private int[][] path;
	/**
	 * Index of the next step DraggedWalk will issue; it advances only on ticks where the role
	 * reports it is ready for a step.
	 */
	private int pathindex;
	private byte LRstep; // 横向标记 0中间 >0向左 <0向右
	private byte UDstep; // 竖向标记 0中间 >0向上 <0向下
	/**
	 * Picks the arrival behaviour in way: 0 talk to an NPC, 1 follow, 2 and 3 items, 4 collect,
	 * TRACE trace.
	 */
	private byte mode;
	private AStar2 astar;
	private Hashtable npcHash;
	private Role role;
	private Map map;
	private boolean nitutest;
	/**
	 * Start time of a pause set by stop; 0 means no pause is active.
	 */
	private long scoretime;
	/**
	 * Pause length in milliseconds; 1000 until stop supplies another value.
	 */
	private int needtime;
	/**
	 * Counts DraggedWalk calls while nitutest is set; see checkNitu.
	 */
	private int nitucount;
	public final byte TRACE = 5;
	/**
	 * Turn-before-walk state: 0 means no turn has been tried for this path yet, 1 means the role
	 * was just turned toward the first step, 2 means stepping has begun.
	 */
	private byte waitone;
	public ControlZhu cz;
	/**
	 * Target cell; -1 until setAim is called.
	 */
	private short aimCol=-1;
	private short aimRow=-1;

	public AKStar() {
		needtime = 1000;
	}

	public AKStar(Role role, ControlZhu cz, Map map) {
		needtime = 1000;
		this.role = role;
		this.cz = cz;
		this.map = map;
	}

	public void setStarNpc(Npc npc) {
		this.npc = npc;
	}

	public void setItem(ShowConnect item) {
		target = item;
	}

	public void setAim(int row, int col) {
		aimRow = (short) row;
		aimCol = (short) col;
	}

	/**
	 * Builds path from the role to (aimRow, aimCol). An adjacent target skips the search and gets
	 * a one-step path from checkmodifyDir. Otherwise the search runs on the local array, whose
	 * indices are map coordinates minus map.getx() or gety() minus 3; e.g. with getx() at 20,
	 * column 27 becomes index 4. If the array is missing or setMapVale returns false, the method
	 * returns and the old path stays.
	 */
	public synchronized void aStar() {
		if (Math.abs(role.col - aimCol)
				+ Math.abs(role.row - aimRow) == 1) {
			path = null;
			pathindex = 0;
			UDstep = 0;
			LRstep = 0;
			byte[][] b=map.astartarray();
			checkmodifyDir(aimRow, aimCol,b); 
			return;
		}
		AStar astar = new AStar(); 
		byte[][] b=map.astartarray();
		if (b == null) {
			return;
		}
		astar.setMap(b); 
		if (!astar.setMapVale(aimRow - map.gety() - 3, aimCol - map.getx() - 3, 0)) {
			return;
		}
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
		// The search direction flag depends on whether the role's row is greater than the aim's
		// row.
		if (role.row > aimRow) {
			astar.negative(false);
		} else {
			astar.negative(true);
		}
		astar.searchPath(role.col - map.getx() - 3, role.row - map.gety() - 3,
				aimCol - map.getx() - 3, aimRow - map.gety() - 3); 
		path = astar.getPath(); 
	}
	
	/**
	 * Builds a one-step path to an adjacent cell and returns whether path was set. It returns
	 * false and leaves path untouched when the role already stands on the cell or the cell's entry
	 * in b is above 0; a cell that is not adjacent sets path to null. Example: role at column 5
	 * row 8 and target at column 6 row 8 give direction 3.
	 */
	public boolean checkmodifyDir(int row, int col,byte[][] b) {
		
		if (role.col == col && role.row == row) {
			return false;
		}

		if (b != null) {
			if (b[row - map.gety() - 3][col - map.getx() - 3] > 0) {
				return false;
			}
		}
		int[][] pathB=null;
		if (Math.abs(role.col - col)
				+ Math.abs(role.row - row) == 1) {
			// Row 0 holds the role's own cell and the direction; row 1 is filled only for a
			// vertical move and otherwise stays all zeros.
			pathB = new int[2][3];
			pathB[0][0] = role.col;
			pathB[0][1] = role.row;
			if (role.col == col) {// x,相等，通过y差值来调整空间
				pathB[1][0] = col;
				pathB[1][1] = row;
				if (role.row < row) { // 在下--|
					pathB[0][2] = 1;
				} else {
					pathB[0][2] = 4;
				}
			} else if (role.row == row) {// y,相等，通过x差值来调整空间
				if (role.col < col) { // 在右边
					pathB[0][2] = 3;
				} else {
					pathB[0][2] = 2;
				}
			} 
		}
		path = pathB;
		return path != null;
	}

	/**
	 * Searches directly in map coordinates, using localMap plus block shifted by the map origin,
	 * rather than the offset array that aStar uses.
	 */
	public synchronized void aStar2() { 
		astar = new AStar2();
		astar.setMap(map.localMap);
		astar.setMap2(map.block, map.getx(), map.gety());
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
		if (role.row > aimRow) {
			astar.negative(false);
		} else {
			astar.negative(true);
		}
		astar.searchPath(role.col, role.row, aimCol, aimRow);
		path = astar.getPath();
		astar = null;
		
		if(path==null){
			try {
				way();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the same search as aStar2, but keeps the searcher in a local variable and makes no
	 * follow-up call when the search fails.
	 */
	public synchronized void aStarBig() {
		AStar2 astar = new AStar2();
		astar.setMap(map.localMap);
		astar.setMap2(map.block, map.getx(), map.gety());
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
		if (role.row > aimRow) {
			astar.negative(false);
		} else {
			astar.negative(true);
		}
		astar.searchPath(role.col, role.row, aimCol, aimRow);
		path = astar.getPath();

	}

	/**
	 * Pauses walking: canwalk returns false until needtime ms have passed since this call.
	 */
	public void stop(int needtime) {
		scoretime = System.currentTimeMillis();
		this.needtime = needtime;
	}

	/**
	 * Once the pause has run out it clears scoretime, so later calls return true without reading
	 * the clock.
	 */
	public boolean canwalk() {
		if (scoretime != 0 && System.currentTimeMillis() - scoretime < needtime) {
			return false;
		}
		if (scoretime != 0) {
			scoretime = 0;
		}
		return true;
	}

	public void clearPath() {
		path = null;
	}

	public Npc getNpc() {
		return npc;
	}

	public int[][] getPath() {
		return path;
	}

	/**
	 * One tick of walking. First the path is refreshed: if the followed NPC has left the aim cell,
	 * the aim moves and the path is re-planned. If the role is ready for a step, way runs its
	 * arrival checks, and a path at its last index is dropped along with the map aim marker. Then
	 * at most one step from path is issued.
	 */
	public void DraggedWalk() throws IOException {
		checkNitu();
		if (!canwalk()) {
			return;
		}
		if (!MapManage.role.CanControl()) {
			return;
		}
		if (path != null) {
			if (npc != null && (npc.row != aimRow || npc.col != aimCol)) {
				setAim(npc.row, npc.col);
				aStar();
			}
			if (role.getStepState()) {
				way();
				if (path != null) {
					// With a 3-row path, index 2 or more means the last entry has already been
					// issued, so the walk ends here.
					if (pathindex >= path.length - 1) {// 到达时再点击原地不走
						path = null;
						pathindex = 0;
						if (map.rolemg.mapaim != null) {
							map.rolemg.mapaim.setShow(false);
						}
						GameCanvas.keyPressedRepeat(0);
					}
				}
			}
		}else{
			// No path: reset the turn state so that the next path starts with a turn check.
			waitone=0;
		}

		if (path != null) {
			// On map types other than 0, 3 and 4, stepping waits while role.walkset holds more
			// than two entries.
			if (role.mapType != 0
					&& role.mapType != 3
					&& role.mapType != 4
					&& role.walkset.size() > 2) {
				return;
			}
			// Before the first step, the role turns to face it and this tick is spent on the turn;
			// a role already facing the step's direction, or that value plus 4, skips the turn.
			// Example: first step 3 and role.dir 7 start walking at once.
			if(waitone==0){
				if(role.getStepState() && pathindex==0){
					if( role.dir != path[pathindex][2] && role.dir != path[pathindex][2] + 4){
						role.setDir(path[pathindex][2]);
						waitone=1;
						return;
					}
				}
			}
			// Each case sends the move to cz only when both cz and role.cz are set, but it
			// advances pathindex and the LR/UD counters whenever the role is ready, so the
			// counters sum the steps issued from this path.
			waitone=2;
			switch (path[pathindex][2]) {
			case 1:// 向下
				if (role.getStepState()) {
					if (cz != null && role.cz != null) {
						if (path[pathindex][0] + LRstep == role.col
								- map.getx() - 3
								&& path[pathindex][1] + UDstep == role.row
										- map.gety() - 3) {
							cz.setNpcDown();
						} else {
							cz.setNpcDown();
						}
					}
					UDstep--;
					pathindex++;
				}
				break;
			case 2:// 向左
				if (role.getStepState()) {
					if (cz != null && role.cz != null) {
						if (path[pathindex][0] + LRstep == role.col
								- map.getx() - 3
								&& path[pathindex][1] + UDstep == role.row
										- map.gety() - 3) {
							cz.setNpcLeft();
						} else {
							cz.setNpcLeft();
						}
					}
					LRstep++;
					pathindex++;
				}
				break;
			case 3:// 向右
				if (role.getStepState()) {
					if (cz != null && role.cz != null) {
						if (path[pathindex][0] + LRstep == role.col
								- map.getx() - 3
								&& path[pathindex][1] + UDstep == role.row
										- map.gety() - 3) {
							cz.setNpcright();
						} else {
							cz.setNpcright();
						}
					}
					LRstep--;
					pathindex++;
				}
				break;
			case 4:// 向上--|
				if (role.getStepState()) {
					if (cz != null && role.cz != null) {
						if (path[pathindex][0] + LRstep == role.col
								- map.getx() - 3
								&& path[pathindex][1] + UDstep == role.row
										- map.gety() - 3) {
							cz.setNpcUP();
						} else {
							cz.setNpcUP();
						}
					}
					UDstep++;
					pathindex++;
				}
				break;
			}
		}
	}

	/**
	 * Arrival checks, run before a step is issued. Each mode has its own distance test, and on
	 * success modes 0, 1, 2 and 4 turn the role, clear path and start the interaction.
	 */
	public synchronized void way() throws IOException {
		if (path == null) {
			return;
		}
		if (path == null && target == null && npc == null) {
			return;
		} else {
			switch (mode) {
			case 0:// NPC，可能需要增加功能
				// The near-end test fires at the second-to-last index or on a one-row path; e.g. a
				// 5-row path is checked at index 3.
				if (pathindex == path.length - 2 || path.length == 1) {
					if (npc != null
							&& Math.abs(role.col - npc.col)
									+ Math.abs(role.row - npc.row) <= 1) {
						modifyDirNpc(npc.row, npc.col, npc);
						runNpcFun();
					}
				}
				break;
			case 1:// 跟随
				// Following checks the distance on every tick, not only near the end of the path.
				if (npc != null) {
					if (Math.abs(role.col - npc.col)
							+ Math.abs(role.row - npc.row) <= 1) {
						modifyDirNpc(npc.row, npc.col, npc);
						runNpcFun();
					}
				}
				break;
			case 2: // 物品--上面的
				if (target != null
						&& Math.abs(role.col - aimCol)
								+ Math.abs(role.row - aimRow) == 1) {
					pathindex = 0;
					path = null;
					modifyDir(aimRow, aimCol);
					sendItemFun();
				}
				break;
			case 3: // 物品--下面的
				// Lower items accept a Manhattan distance of up to 3 and need no turn.
				if (target != null
						&& Math.abs(role.col - aimCol)
								+ Math.abs(role.row - aimRow) <= 3) {
					pathindex = 0;
					path = null;
					sendItemFun();
				}
				break;
			case 4:// 采集
				if (pathindex == path.length - 2) {

					if (target != null) {
						if (target != null
								&& Math.abs(role.col - aimCol)
										+ Math.abs(role.row - aimRow) == 1) {
							modifyDir(aimRow, aimCol);
							pathindex = 0;
							path = null;
							runNpcFun();
						}
					}
				}
				break;
			case TRACE:// 跟踪,不需要调方向
				// Tracing only stops the walk next to the NPC; it neither turns nor talks.
				if (pathindex == path.length - 2 || path.length == 1) {
					if (npc != null
							&& Math.abs(role.col - npc.col)
									+ Math.abs(role.row - npc.row) <= 1) {
						pathindex = 0;
						path = null;
					}
				}
				break;
			}
		}
	}

	/**
	 * Starts the interaction for target according to its type and, unless a branch returns early,
	 * sends packet 92 carrying the numeric key. The key string must parse as an int, otherwise
	 * parseInt throws before anything is sent. Type 5, an empty type-7 plot, an unripe type-7 crop
	 * and a type 16 whose isshowUP is true all return without sending.
	 */
	public void sendItemFun() throws IOException {
		map.objkey = Integer.parseInt(target.getKey());
		if (target.getType() == 4) {
			map.rolemg.caiEff(target);
		} else if (target.getType() == 10 || target.getType() == 13 || target.getType() == 15) {
			map.rolemg.OpenBox(target);
		} else if (target.getType() == 16) {// 魔方机关
			if (((UnionA) target).isshowUP()) {
				return;
			}
		} else if (target.getType() == 5) {
			map.rolemg.flicFun();
			return;
		} else if (target.getType() == 7) {// 可种植
			// Empty plot: release any other plot still holding a crop plate, then open planting
			// for this one.
			if (((CollectItem) target).getcon() == null) {
				checkCropPlate();
				CollectItem sc = (CollectItem) target;
				map.rolemg.addzhiwuFun(Integer.parseInt(target.getKey()),
						sc.getObjName(), sc.getNpcName(), sc.getobjlev(),
						sc.getShengTimeL(), sc.getObjRow(), sc.getObjCol());
				return;
			}
			CollectItem sc = (CollectItem) target;
			// A crop with growing time left is only reported; a ripe one has its plate cleared and
			// is harvested.
			if (sc.getShengTimeL() != 0) {
				GameConfig.addsendNOP("植物尚未成熟!", 0, true);
				return;
			} else {
				sc.setPlateCon(null);
				map.rolemg.caiEff(target);
			}
		}
		GameConfig.addsendNOP("", 2, false);
		 GameManage.net.sendData((byte) 92,transOrder(map.objkey));
	}
	
	/**
	 * Clears the plate of the first type-7 item found holding one, so at most one plot is cleared
	 * per call; the Hashtable's enumeration order decides which one.
	 */
	private void checkCropPlate(){
		Enumeration enu=map.getValHash().elements ();
		ShowConnect c;
		while(enu.hasMoreElements()){
			c=(ShowConnect) enu.nextElement();
			if(c.getType()!=7){
				continue;
			}
			CollectItem cc=(CollectItem) c;
			if(cc.getcon()!=null){
				cc.setPlateCon(null);
				break;
			}
		}
	}

	/**
	 * While nitutest is set, counts calls; on the 80th it drops the flag and clears the role's
	 * planting action and crop status.
	 */
	private void checkNitu() {
		if (nitutest) {
			nitucount++;
			if (nitucount >= 80) {
				nitutest = false;
				nitucount = 0;
				// 清种植状态
				map.rolemg.ChanZhiWu();
				MapManage.role.setSAction(null);
				MapManage.role.setCropStatus(null);
			}
		}
	}

	public void setMode(int mode) {
		this.mode = (byte) mode;
	}

	/**
	 * Ends the walk and opens the NPC's function. The NPC is looked up in the role manager's table
	 * by key, and the request is sent only if its function is not already running and no dialog is
	 * open; after that the role loses control. Mode 4 takes the key from target, other modes from
	 * npc, which must then be set. npc is cleared at the end in every case.
	 */
	public void runNpcFun() throws IOException {// task模块
		pathindex = 0;
		path = null;
		if (mode != 4) {
			if (map.rolemg.getNpcHash().containsKey(String.valueOf(npc.key))) {
				Npc sc = (Npc) map.rolemg.getNpcHash().get(
						String.valueOf(npc.key));
				if (!sc.getnpcfunction() && sc.getDialogCon() == null) {
					sc.setnpcfunction(true);
					sc.setnpcfuning(true);
					sc.createNpcAim();
					MapManage.role.setControl(false);
					GameManage.net.sendData((byte) 28, transOrder(npc.key));
				}
			}

		} else {
			if (map.rolemg.getNpcHash().containsKey(target.getKey())) {
				Npc sc = (Npc) map.rolemg.getNpcHash().get(target.getKey());
				if (!sc.getnpcfunction() && sc.getDialogCon() == null) {
					sc.setnpcfunction(true);
					sc.setnpcfuning(true);
					sc.createNpcAim();
					MapManage.role.setControl(false);
					GameManage.net.sendData((byte) 28, transOrder(Integer.parseInt(target.getKey())));
				}
			}
		}
		this.setStarNpc(null);
	}

	/**
	 * Per-tick entry point: a walking step first, then trace re-planning.
	 */
	public void run() {
		try {
			DraggedWalk();
			RunTrace();
		} catch (IOException e) {
			e.printStackTrace();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In TRACE mode, re-plans whenever the traced NPC has moved off the aim cell; if no path is
	 * found, the trace is dropped and a centred 200 by 80 message is shown.
	 */
	private void RunTrace() {
		if (mode == TRACE) {
			if (npc != null && (npc.row != aimRow || npc.col != aimCol)) {
				setAim(npc.row, npc.col);
				aStar();
				if (path == null) {
					String name = npc.name;
					npc = null;
					GameManage.loadModule(new MessageShow("不能跟随”" + name
							+ "“", GameCanvas.width / 2, GameCanvas.height / 2,
							200, 80, 3));
				}
			}
		}
	}

	/**
	 * Serialises one int with GameDataOutputStream to use as a packet body.
	 */
	private byte[] transOrder(int a) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(baos);
		try {
			dos.writeInt(a);
		} catch (Exception e) {
		}
		return baos.toByteArray();
	}

	public void pointerRealsed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	/**
	 * Turns the role toward an adjacent NPC, sets the NPC to the paired code (1 with 8, 4 with 5,
	 * 3 with 6, 2 with 7) and reports the role's new direction. Cells that share neither row nor
	 * column change nothing.
	 */
	public void modifyDirNpc(int row, int col, Npc npc) {
		if (role.col == col && role.row == row) {
			return;
		}
		if (role.col == col) {// x,相等，通过y差值来调整空间
			if (role.row < row) { // 在下--|
				role.setDir(1);
				npc.setDir(8);
				sendDirOrder((byte) 1);
			} else {
				role.setDir(4);
				npc.setDir(5);
				sendDirOrder((byte) 4);
			}
		} else if (role.row == row) {// y,相等，通过x差值来调整空间
			if (role.col < col) { // 在右边
				role.setDir(3);
				npc.setDir(6);
				sendDirOrder((byte) 3);
			} else {
				role.setDir(2);
				npc.setDir(7);
				sendDirOrder((byte) 2);
			}
		}
	}

	/**
	 * Works like modifyDirNpc without the NPC and without the same-cell check: a role standing on
	 * the cell falls into the vertical branch and gets direction 4.
	 */
	public void modifyDir(int row, int col) {
		if (role.col == col) {// x,相等，通过y差值来调整空间
			if (role.row < row) { // 在下--|
				role.setDir(1);
				sendDirOrder((byte) 1);
			} else {
				role.setDir(4);
				sendDirOrder((byte) 4);
			}
		} else if (role.row == row) {// y,相等，通过x差值来调整空间
			if (role.col < col) { // 在右边
				role.setDir(3);
				sendDirOrder((byte) 3);
			} else {
				role.setDir(2);
				sendDirOrder((byte) 2);
			}
		}
	}

	/**
	 * Sends packet 20 with the direction; an IOException is printed, not rethrown.
	 */
	private void sendDirOrder(byte a) {
		try {
			GameManage.net.sendData((byte) 20, a);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
	}

	public void setmark(byte mark) {
	}

	public Role getRole() {
		return role;
	}

}
