/*
 * Owns the auto-walk parts for one map and shares two static flags with the toggle button: isopen
 * means the server confirmed auto mode, and requestOpen means it was requested. paint shows the
 * blinking caption while requested. run lazily builds the AutoWalk, AutoWalkControl and
 * AutoWalkStar set on the first tick with auto open. It advances them only while isend is set and
 * no easy battle screen is up, and drops them when auto closes.
 */
package npc.autowalk;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.RoleManage;

/*
 *管理组件
 */
public class AutoWalkManage {

    private AutoWalkControl autocontrol;
    private AutoWalkStar autostar;
    private AutoWalk autowalk;
    private AutoFilm film;
    private Map map;
    private RoleManage rolemg;
    private boolean isend;
    /**
     * Static, so every manager instance and the button see the same state.
     */
    private static boolean isopen = false;
    private static boolean requestOpen = false;

    public AutoWalkManage(Map map, RoleManage rolemg) {
        this.map = map;
        this.rolemg = rolemg;
    }

    /**
     * Leaves map and rolemg null, so run must not reach the build step on such an instance.
     */
    public AutoWalkManage() {
    }

    public void paint(Graphics g) {
        if (isRequest()) {//启动自动
            if (film == null) {
                film = new AutoFilm("● 自动战斗");
            }
            film.paint(g);
        } else {
            // Dropping the caption restarts its blink cycle on the next request.
            film = null;
        }
    }

    public void run() {
        if (isAuto()) {//启动自动
            if (autowalk == null) {
                // The role's own A* path and map target are cleared and the rocker is stopped, so
                // manual movement does not compete with auto-walk.
                rolemg.clearAstar();
                rolemg.clearMapAim();
                if (rolemg.getRocker() != null) {
                    rolemg.getRocker().stopno();
                }
                autowalk = new AutoWalk();
                autocontrol = new AutoWalkControl(map, rolemg);
                autostar = new AutoWalkStar(map, autocontrol);
                autowalk.setMap(map);
                autowalk.setData(autostar);
                film = new AutoFilm("● 自动战斗");
                // The role's current cell becomes the first compare cell for runaftermove.
                autowalk.setCompareRowCol(MapManage.role.row, MapManage.role.col);
            }
            if (isend && MapManage.easyBattleScreen == null) {
                autowalk.runaftermove();
            }
        } else {
            closeAuto();
        }
    }

    /**
     * Nulling the parts makes the next auto start rebuild them from scratch.
     */
    public void closeAuto() {
        autowalk = null;
        autostar = null;
        autocontrol = null;
    }

    public void clearpath() {
        if (autostar != null) {
            autostar.clearpath();
        }
    }

    public static boolean isAuto() {
        return isopen;
    }

    public static void setOpen(boolean flag) {
        isopen = flag;
    }

    public static boolean isRequest() {
        return requestOpen;
    }

    public static void setRequest(boolean flag) {
        requestOpen = flag;
    }

    public void setCompareRowCol(int r, int c) {
        if (autowalk != null) {
            autowalk.setCompareRowCol(r, c);
        }
    }

    /**
     * isend gates stepping in run: runaftermove is called only while it is true.
     */
    public void setend(boolean e) {
        isend = e;
    }

    public boolean getisend() {
        return isend;
    }
}
