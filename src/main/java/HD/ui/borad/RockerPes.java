/*
 * Keeps a floating joystick anchor that follows the finger, plus a protection window after
 * release, and publishes the anchor through RockerStatic. Dragged moves the anchor and returns a
 * direction angle. pointerReleased turns on RockerStatic.RockerProtected and starts a 2-second
 * window. Once that window ends, run calls reset, which restores the home point and clears
 * protection.
 */
package HD.ui.borad;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

public class RockerPes {

    private int rx, ry;
    private int ox, oy;
    private int leftw, rightw, uph, bottomh;
    private long currentrocktime;
    /**
     * Last direction angle; -1 until a drag has moved at least 10 pixels from the anchor.
     */
    private int moveangle = -1;
    /**
     * Start of the current 100 ms re-anchor interval, or 0 when no drag is in progress.
     */
    private long movetime;
    /**
     * Last drag point seen, so an unchanged point skips the angle update.
     */
    private int scorex, scorey;

    public RockerPes(int x, int y) {
        rx = x;
        ry = y;
        ox = x;
        oy = y;
    }

    public void setX(int x) {
        rx = x;
    }

    public void setY(int y) {
        ry = y;
    }

    public int getX() {
        return rx;
    }

    public int getY() {
        return ry;
    }

    public void setwh(int leftw, int rightw, int uph, int bottomh) {
        this.leftw = leftw;
        this.rightw = rightw;
        this.uph = uph;
        this.bottomh = bottomh;
    }

    /**
     * Inclusive box around the anchor, extended by the four setwh extents.
     */
    public boolean collidePes(int x, int y) {
        if (x < rx - leftw) {
            return false;
        }
        if (x > rx + rightw) {
            return false;
        }
        if (y < ry - uph) {
            return false;
        }
        if (y > ry + bottomh) {
            return false;
        }
        return true;
    }

    public void reset() {
        rx = ox;
        ry = oy;
        RockerStatic.RockerProtected = false;
        RockerStatic.rockx = rx;
        RockerStatic.rocky = ry;
    }

    public void paint(Graphics g) {
    }

    public int Dragged(int x, int y) {
        if (movetime == 0) {
            movetime = System.currentTimeMillis();
        }
        // Every 100 ms, an anchor left 30 or more pixels behind jumps to the finger. Right after a
        // jump the distance is 0, so the angle below keeps its previous value.
        if ((System.currentTimeMillis() - movetime) >= 100) {
            movetime = System.currentTimeMillis();
            int r = getmoveR(rx, ry, x, y);
            if (r >= 30) {
                rx = x;
                ry = y;
            }
        }
        if (scorex != x || scorey != y) {
            scorex = x;
            scorey = y;
            int r = getmoveR(rx, ry, x, y);
            if (r >= 10) {
                moveangle = Triangle.angle(rx, ry, x, y);
            }
        }
        RockerStatic.rockx = rx;
        RockerStatic.rocky = ry;
        return moveangle;
    }

    public int getProAngle(int x, int y) {
        return Triangle.angle(rx, ry, x, y);
    }

    private int getmoveR(int x1, int y1, int x2, int y2) {
        int x = x1 - x2;
        int y = y1 - y2;
        return (int) Math.sqrt((x) * (x) + (y) * (y));
    }

    public void pointerReleased(int x, int y) {
        RockerStatic.RockerProtected = true;
        currentrocktime = System.currentTimeMillis();
        movetime = 0;
    }

    /**
     * Strictly more than 2000 ms; also true if pointerReleased was never called, since
     * currentrocktime starts at 0.
     */
    public boolean ProStatetime() {
        if (System.currentTimeMillis() - currentrocktime > 2000) {
            return true;
        }
        return false;
    }

    public boolean getAllState(int x, int y) {
        if (collidePes(x, y)) {
            if (!ProStatetime()) {
                return true;
            }
        }
        return false;
    }

    public void run() {
        if (RockerStatic.RockerProtected) {
            if (ProStatetime()) {
                reset();
            }
        }
    }

    /**
     * Takes the last published anchor and starts a new protection window, as if released.
     */
    public void ExitBattle() {
        rx = RockerStatic.rockx;
        ry = RockerStatic.rocky;
        pointerReleased(0, 0);
    }
}
