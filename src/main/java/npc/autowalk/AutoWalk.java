/*
 * Drives automatic wandering by picking random targets and handing them to an AutoWalkStar. Each
 * tick, when the role's step state is true and the star has no path, a random screen point is
 * converted by aimValue into a map block's row and column, set as the aim, and a path search is
 * run. runaftermove only re-aims when the role stands on the compare cell given by
 * setCompareRowCol; otherwise, with no queued steps, it snaps the role back to that cell. Both
 * tick methods then let the star advance.
 */
package npc.autowalk;

import HD.tool.Tool;

import engineModule.GameCanvas;

import map.Map;
import map.MapManage;

public class AutoWalk {

    private AutoWalkStar autostar;
    private Map map;
    private boolean openmission;
    private boolean openbattle;
    private byte haveValue;

    /**
     * Target cell read from the map block chosen by aimValue and passed to setAim.
     */
    private short aimRow, aimCol;
    /**
     * Cell the role must occupy before runaftermove picks a new target.
     */
    private short comparerow, comparecol;
    private int areaType;

    public void setData(AutoWalkStar autostar) {
        this.autostar = autostar;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setOpenMission(boolean o) {
        openmission = o;
    }

    public void setOpenBattle(boolean o) {
        openbattle = o;
    }

    public boolean getOpenMission() {
        return openmission;
    }

    public boolean getOpenBattle() {
        return openbattle;
    }

    public void run()
    {
        if ((autostar != null) && (MapManage.role.cz != null)) {
            if (MapManage.role.getStepState()) {
                if (autostar.getPath() == null) {
                    aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
                    autostar.setAim(aimRow, aimCol);
                    autostar.aStar();
                }
            }
            // Runs even when no new aim was set, so an existing path keeps advancing.
            autostar.run();
        }
    }

    public void runaftermove() {
        if ((autostar != null) && (MapManage.role.cz != null)) {
            if (MapManage.role.getStepState()) {
                if (autostar.getPath() == null) {
                    // A new target is chosen only once the role has reached the compare cell.
                    if ((MapManage.role.row == comparerow)
                            && (MapManage.role.col == comparecol)) {
                        aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
                        autostar.setAim(aimRow, aimCol);
                        autostar.aStar();
                    } else {
                        // 无待走步时把角色坐标复位到比较点
                        if (MapManage.role.walkset.size() == 0) {
                            MapManage.role.isException = true;
                            MapManage.role.row = comparerow;
                            MapManage.role.col = comparecol;
                            MapManage.role.npcx = MapManage.role.col * 48;
                            MapManage.role.npcy = MapManage.role.row * 48;
                            MapManage.role.offsetx = 0;
                            MapManage.role.offsety = 0;
                            MapManage.role.walkset.removeAllElements();
                        }
                    }
                }
            }
            autostar.run();
        }
    }

    public void setCompareRowCol(int r, int c) {
        comparerow = (short) r;
        comparecol = (short) c;
    }

    /**
     * Maps a screen point to a block index, with the first block index taken from y and the second
     * from x, each as pixel/48 plus 3; y=200 gives 200/48+3=7. Indices are clamped to the block
     * array bounds before the block's own row and col are read.
     */
    private void aimValue(int x, int y) {
        try {
            byte thiscol = (byte) ((y / 48) + 3);
            byte thisrow = (byte) ((x / 48) + 3);
            if (thiscol < 0) {
                thiscol = 0;
            }
            if (thisrow < 0) {
                thisrow = 0;
            }
            // Clamping only covers the top and left edges and the array sizes, so a narrower inner
            // row can still throw.
            if (thiscol > map.block.length - 1) {
                thiscol = (byte) (map.block.length - 1);
            }
            if (thisrow > map.block[0].length - 1) {
                thisrow = (byte) (map.block[0].length - 1);
            }
            aimCol = (short) map.block[thiscol][thisrow].col;
            aimRow = (short) map.block[thiscol][thisrow].row;
        } catch (Exception e) {
            // On any exception it retries with a new random point, recursing until a lookup
            // succeeds.
            aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
            e.printStackTrace();

        }
    }
}
