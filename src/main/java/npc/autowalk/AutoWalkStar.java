/*
 * Moves the player's role along a grid route toward a chosen cell, one step at a time. setAim
 * stores the target. aStar builds a route with AStar over the map's grid; if that gives no route
 * or only a single entry, it retries on the grid from astartarrayauto. run is called repeatedly.
 * Each time the role's current step is done and the controller allows action, it reads the
 * direction in the current route entry, checks the next cell with canwalk, issues the move and
 * advances the index. The route and index are shared by these methods and cleared whenever a step
 * is refused.
 */
package npc.autowalk;

import Object.ShowConnect;

import java.util.Enumeration;

import map.Map;
import map.MapManage;

import npc.AStar;

public class AutoWalkStar {
  /**
   * Route entries; column 2 of each entry holds the direction code that run dispatches: 1 down, 2
   * left, 3 right, 4 up.
   */
  private int[][] path;
  private int pathindex;
  /**
   * -1 until setAim is called; the aim is stored as short, so values outside the short range wrap.
   */
  private short aimCol = -1;
  private short aimRow = -1;
  private Map gameMap;

  private AutoWalkControl autocontrol;

  public AutoWalkStar(Map map, AutoWalkControl npcst) {
    gameMap = map;
    autocontrol = npcst;
  }

  public int[][] getPath() {
    return path;
  }

  public void setAim(int row, int col) {
    aimRow = (short) row;
    aimCol = (short) col;
  }

  public synchronized void aStar() {
    AStar am = new AStar();
    byte[][] maps = gameMap.astartarray();
    // If no grid is available the earlier route is kept unchanged.
    if (maps == null)
      return;
    am.setMap(maps);
    // 设置终点
    int trowpos = (int) aimRow - gameMap.gety() - 3;
    int tcolpos = (int) aimCol - gameMap.getx() - 3;
    // A target the search object rejects drops any route, so run does nothing until the next
    // search.
    if (!am.setMapVale(trowpos, tcolpos, 0)) {
      path = null;
      return;
    }
    path = null;
    pathindex = 0;
    if (MapManage.role.row > aimRow) {
      am.negative(false);
    } else {
      am.negative(true);
    }

    am.searchPath(MapManage.role.col - gameMap.getx() - 3,
        MapManage.role.row - gameMap.gety() - 3, tcolpos, trowpos);

    path = am.getPath(); // 寻路完成，得到路线
    // A single-entry route is treated like no route, because run discards a path as soon as
    // pathindex reaches its last entry.
    if (path == null || (path != null && path.length == 1)) {
      secondStar();
    }
  }

  private void secondStar() {
    AStar am = new AStar();
    // Fallback search with the same steps as aStar but on the grid from astartarrayauto; it makes
    // no further retry.
    byte[][] maps = gameMap.astartarrayauto();
    if (maps == null)
      return;
    am.setMap(maps);
    // 设置终点
    int trowpos = (int) aimRow - gameMap.gety() - 3;
    int tcolpos = (int) aimCol - gameMap.getx() - 3;
    if (!am.setMapVale(trowpos, tcolpos, 0)) {
      path = null;
      return;
    }
    path = null;
    pathindex = 0;
    if (MapManage.role.row > aimRow) {
      am.negative(false);
    } else {
      am.negative(true);
    }
    am.searchPath(MapManage.role.col - gameMap.getx() - 3, MapManage.role.row
        - gameMap.gety() - 3, tcolpos, trowpos);
    path = am.getPath(); // 寻路完成，得到路线
  }

  public void run() {
    if (path != null) {
      // The route ends when the step is done and the index sits on the last entry, so that final
      // entry is never dispatched.
      if (MapManage.role.getStepState() && // 当前动作结束
          path != null && pathindex >= path.length - 1) {
        path = null;
        pathindex = 0;
      }
    }
    if (path != null) {
      switch (path[pathindex][2]) {
        case 1: // 下
          // Moves are only issued between step animations, so each call moves at most one cell,
          // and a busy role waits for a later call.
          if (MapManage.role.getStepState() && autocontrol.canAction()) { // 当前动作结束,并可以行走
            if (canwalk(1)) {
              autocontrol.setNpcDown();
              // 继续走
              pathindex++;
            } else {
              // A refused step drops the whole route; walking resumes only after a new aStar.
              pathindex = 0;
              path = null;
            }
          }
          break;
        case 2: // 左
          if (MapManage.role.getStepState() && autocontrol.canAction()) {
            if (canwalk(2)) {
              autocontrol.setNpcLeft();
              pathindex++;
            } else {
              pathindex = 0;
              path = null;
            }
          }
          break;
        case 3: // 右
          if (MapManage.role.getStepState() && autocontrol.canAction()) {
            if (canwalk(3)) {
              autocontrol.setNpcright();
              pathindex++;
            } else {
              pathindex = 0;
              path = null;
            }
          }
          break;
        case 4: // 上
          if (MapManage.role.getStepState() && autocontrol.canAction()) {
            if (canwalk(4)) {
              autocontrol.setNpcUP();
              pathindex++;
            } else {
              pathindex = 0;
              path = null;
            }
          }
          break;
      }
    }
  }

  /**
   * Finds the neighbour of the role's current cell for dir, where 5 to 8 mean the same as 1 to 4;
   * an unknown dir leaves the cell at row 0, column 0.
   */
  private boolean canwalk(int dir) {
    int nextRow = 0;
    int nextCol = 0;
    switch (dir) {
      case 1:
      case 5: // 下
        nextRow = MapManage.role.row + 1;
        nextCol = MapManage.role.col;
        break;
      case 2:
      case 6: // 左
        nextRow = MapManage.role.row;
        nextCol = MapManage.role.col - 1;
        break;
      case 3:
      case 7: // 右
        nextRow = MapManage.role.row;
        nextCol = MapManage.role.col + 1;
        break;
      case 4:
      case 8: // 上
        nextRow = MapManage.role.row - 1;
        nextCol = MapManage.role.col;
        break;
    }

    // 区域类型不同则不能行走
    if (MapManage.role.mapType == 0
        && !gameMap.SameMapAreaType(nextRow, nextCol, MapManage.role.getAreaType())) {
      // When mapType is 0, the next cell must have the same area type as the role.
      return false;
    }
    ShowConnect connect;
    // A connection object of type 2 on the next cell clears the route here and blocks the step.
    Enumeration connHash = gameMap.getValHash().elements();
    while (connHash.hasMoreElements()) {
      connect = (ShowConnect) connHash.nextElement();
      if (connect.getObjRow() == nextRow && connect.getObjCol() == nextCol) {
        if (connect.getType() == 2) {
          pathindex = 0;
          path = null;
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Stops any walk in progress; the aim is kept, so aStar can rebuild a route toward it.
   */
  public void clearpath() {
    pathindex = 0;
    path = null;
  }
}
