/*
 * Moves the role one cell in a direction while auto-walking. Each move method checks the map edge
 * and the role's step state, refuses with false while OpenKey is positive, and returns true
 * without moving when the target cell collides. Otherwise it sends packet 25 with a direction code
 * and appends the {row, col, direction} step to the role's walk queue. It then either sets the
 * step directly or routes it through TeamLian when the role has a team or teammer, and updates the
 * camera.
 */
package npc.autowalk;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;

import npc.RoleManage;

public class AutoWalkControl {

    private Map map;
    private RoleManage rolemg;

    public AutoWalkControl(Map map, RoleManage rolemg) {
        this.map = map;
        this.rolemg = rolemg;
    }

    public boolean setNpcUP() {
        // Already on the top row or not ready to step: nothing happens and true is returned.
        if (MapManage.role.row > 0) {
            if (MapManage.role.getStepState()) {
                // false is the only signal that the move was refused rather than blocked or
                // skipped.
                if (MapManage.role.OpenKey > 0) {
                    return false;
                }
                // Collision cells are indexed relative to the map's gety/getx origin, here one row
                // above the role.
                if (MapManage.role.iscollide(map.getcollide(MapManage.role.row - map.gety() - 1, MapManage.role.col - map.getx()))) {
                    return true;
                }
                // Step layout is {target row, target col, direction}, and up uses direction 4.
                int step[] = {MapManage.role.row - 1, MapManage.role.col, 4};
                try {
                    // The server is told the direction before the step is queued locally; a send
                    // failure is only printed, and the local move still happens.
                    GameManage.net.sendData((byte) 25, (byte) 4);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                MapManage.role.walkset.addElement(step);
                // Solo roles step directly with their step number; any team or teammer link goes
                // through TeamLian instead.
                if (MapManage.role.team == null
                        && MapManage.role.teammer == null) {
                    MapManage.role.setStep(step[0],
                            step[1],
                            step[2],
                            MapManage.role.getStepNum());
                } else {
                    MapManage.role.TeamLian(step[0],
                            step[1],
                            step[2]);
                }
                setCamMap();
            }
        }
        return true;
    }

    public boolean setNpcDown() {
        // Lower bound is mapRow-1; down uses direction code 1 and checks the row below.
        if (MapManage.role.row < map.mapRow - 1) {
            if (MapManage.role.getStepState()) {
                if (MapManage.role.OpenKey > 0) {
                    return false;
                }
                if (MapManage.role.iscollide(map.getcollide(MapManage.role.row - map.gety() + 1, MapManage.role.col - map.getx()))) {
                    return true;
                }
                int step[] = {MapManage.role.row + 1, MapManage.role.col, 1};
                try {
                    GameManage.net.sendData((byte) 25, (byte) 1);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                MapManage.role.walkset.addElement(step);
                if (MapManage.role.team == null
                        && MapManage.role.teammer == null) {
                    MapManage.role.setStep(step[0],
                            step[1],
                            step[2],
                            MapManage.role.getStepNum());
                } else {
                    MapManage.role.TeamLian(step[0],
                            step[1],
                            step[2]);
                }
                setCamMap();
            }
        }
        return true;
    }

    public boolean setNpcLeft() {
        // Left stops at column 0, uses direction code 2 and checks the cell one column left.
        if (MapManage.role.col > 0) {
            if (MapManage.role.getStepState()) {
                if (MapManage.role.OpenKey > 0) {
                    return false;
                }
                if (MapManage.role.iscollide(map.getcollide(MapManage.role.row - map.gety(), MapManage.role.col - map.getx() - 1))) {
                    return true;
                }
                int step[] = {MapManage.role.row, MapManage.role.col - 1, 2};
                try {
                    GameManage.net.sendData((byte) 25, (byte) 2);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                MapManage.role.walkset.addElement(step);
                if (MapManage.role.team == null
                        && MapManage.role.teammer == null) {
                    MapManage.role.setStep(step[0],
                            step[1],
                            step[2],
                            MapManage.role.getStepNum());
                } else {
                    MapManage.role.TeamLian(step[0],
                            step[1],
                            step[2]);
                }
                setCamMap();
            }
        }
        return true;
    }

    public boolean setNpcright() {
        // Right stops at mapCol-1 and uses direction code 3.
        if (MapManage.role.col < map.mapCol - 1) {
            if (MapManage.role.getStepState()) {
                if (MapManage.role.OpenKey > 0) {
                    return false;
                }
                // Each move checks collision. The indices are relative to map.gety() and
                // map.getx(), and point one column right of the role.
                if (!MapManage.role.iscollide(map.getcollide(MapManage.role.row - map.gety(), MapManage.role.col - map.getx() + 1))) {
                    int step[] = {MapManage.role.row, MapManage.role.col + 1, 3};
                    try {
                        GameManage.net.sendData((byte) 25, (byte) 3);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    MapManage.role.walkset.addElement(step);
                    if (MapManage.role.team == null
                            && MapManage.role.teammer == null) {
                        MapManage.role.setStep(step[0],
                                step[1],
                                step[2],
                                MapManage.role.getStepNum());
                    } else {
                        MapManage.role.TeamLian(step[0],
                                step[1],
                                step[2]);
                    }
                    setCamMap();
                }
            }
        }
        return true;
    }

    /**
     * Recentres the camera and applies the role's pixel offsets to the map.
     */
    private void setCamMap() {
        //设置偏移量
        map.setCam();
        map.setmapoffset(MapManage.role.getoffsetx(), MapManage.role.getoffsety());
        // When both map offsets are zero, MapManage.smp's contents are cleared and its image is
        // rebuilt from the role's cell, map type and the NPC and value tables.
        if ((map.offsetx == 0) && (map.offsety == 0)) {
            MapManage.smp.clearVec();
            MapManage.smp.createImage(rolemg.role.row, rolemg.role.col, rolemg.role.mapType, map.rolemg.getNpcHash(), map.getValHash().elements(), rolemg.getNpcSmap());
        }
    }

    public boolean canAction() {
        return rolemg.canAction();
    }
}
